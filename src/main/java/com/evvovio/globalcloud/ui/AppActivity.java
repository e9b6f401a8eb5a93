/*
 * Lists recommended apps fetched from the server. init looks up the views and starts an
 * asynchronous GET with os=android. onCallBack colours the title and background from the
 * application theme. onSucess later fills the list through AppAdapter and hides the progress bar.
 * The request is started before the colouring, and the list is filled only when the answer reaches
 * onSucess.
 */
package com.evvovio.globalcloud.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.globalcloud.object.AppList;
import com.evvovio.globalcloud.object.AppResult;
import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class AppActivity.
 */
public class AppActivity extends Activity implements HttpReqCallBackHandler {
	
	/** The list. */
	private ListView list;
	
	/** The pb. */
	private ProgressBar pb;
	
	/** The app_ title. */
	private RelativeLayout app_Title;
	
	/** The app_ title_text. */
	private TextView app_Title_text;
	
	/** The background. */
	private LinearLayout background;

	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app);
		init();
		onCallBack();
	}

	/**
	 * Inits the.
	 */
	private void init() {
		app_Title = (RelativeLayout) findViewById(R.id.app_title);
		app_Title_text = (TextView) findViewById(R.id.app_title_text);
		pb = (ProgressBar) findViewById(R.id.app_progress);
		background = (LinearLayout) findViewById(R.id.app);
		list = (ListView) findViewById(R.id.app_list);

		Map<String, String> map = new HashMap<String, String>();
		map.put("os", "android");
		// The task is asked for a JSON answer mapped to AppResult, the class passed as the last
		// argument, and reports back to this activity through the HttpReqCallBackHandler methods
		// below, where onSucess casts the result to AppResult.
		HttpAnsyncTask httpAnsyncTask = new HttpAnsyncTask("JSON", this);
		httpAnsyncTask.execute("http://appcloud.example/api/"
				+ "recommandapp.php?action=queryrecommandapps", "GET", map,
				null, AppResult.class);
	}

	/**
	 * On call back.
	 */
	private void onCallBack() {
		ThemeInfo theme = BaseApplication.getInstance().getAppTheme();
		// With no theme the layout keeps its own colours. A non-empty theme value must parse as a
		// colour, such as "#RRGGBB", or Color.parseColor throws.
		if (theme != null) {
			// 获取标题背景颜色
			if (theme.getTitlebgcolor() != null
					&& !theme.getTitlebgcolor().equals(""))
				app_Title.setBackgroundColor(Color.parseColor(theme
						.getTitlebgcolor()));
			else {
				app_Title.setBackgroundColor(Color
						.parseColor(GrobalVar.titleColor));
			}
			// 获取标题字体颜色
			if (theme.getTitlefontcolor() != null
					&& !theme.getTitlefontcolor().equals("")) {
				app_Title_text.setTextColor(Color.parseColor(theme
						.getTitlefontcolor()));
			} else {
				// The title text falls back to GrobalVar.backColor, the same value the background
				// falls back to below.
				app_Title_text.setTextColor(Color
						.parseColor(GrobalVar.backColor));
			}

			// 获取主界面背景颜色
			if (theme.getTextbgcolor() != null
					&& !theme.getTextbgcolor().equals("")) {
				background.setBackgroundColor(Color.parseColor(theme
						.getTextbgcolor()));
			} else {
				background.setBackgroundColor(Color
						.parseColor(GrobalVar.backColor));
			}
		}
	}

	/**
	 * On sucess.
	 *
	 * @param returnObj the return obj
	 */
	@Override
	public void onSucess(Object returnObj) {
		AppResult result = (AppResult) returnObj;
		List<AppList> msg = result.getApplist();
		// A null or empty list leaves the adapter unset and the progress bar showing. The same
		// holds after a failed request, because onFailure does nothing.
		if (msg != null && msg.size() != 0) {
			AppAdapter adapter = new AppAdapter(this, msg);
			list.setAdapter(adapter);
			pb.setVisibility(View.GONE);
		}
	}

	/**
	 * On failure.
	 *
	 * @param s the s
	 */
	@Override
	public void onFailure(String s) {

	}

	/**
	 * On begin.
	 */
	@Override
	public void onBegin() {

	}

	/**
	 * On progress update.
	 *
	 * @param progress the progress
	 */
	@Override
	public void onProgressUpdate(Integer progress) {

	}

}
