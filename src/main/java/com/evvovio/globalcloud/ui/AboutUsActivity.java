/*
 * Shows the about screen and, when the application holds a theme, colours its title bar, title
 * text and background from that theme. Each of these falls back to a colour in GrobalVar when the
 * theme's value is null or empty. init must run before onCallBack, because the colouring writes to
 * the views that init looks up.
 */
package com.evvovio.globalcloud.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

/**
 * The Class AboutUsActivity.
 */
public class AboutUsActivity extends Activity {
	
	/** The background. */
	private LinearLayout background;
	
	/** The about_text. */
	private TextView about_text;

	/** The aboutus_ title. */
	private RelativeLayout aboutus_Title;
	
	/** The aboutus_ title_text. */
	private TextView aboutus_Title_text;

	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		init();
		onCallBack();
	}

	/**
	 * Inits the.
	 */
	private void init() {
		aboutus_Title = (RelativeLayout) findViewById(R.id.aboutus_title);
		aboutus_Title_text = (TextView) findViewById(R.id.aboutus_title_text);
		background = (LinearLayout) findViewById(R.id.about);
		about_text = (TextView) findViewById(R.id.about_text);
	}
	/**
	 * On call back.
	 */
	private void onCallBack() {
		ThemeInfo theme = BaseApplication.getInstance().getAppTheme();
		// With no theme nothing is coloured and the layout's own colours stay. Any non-empty theme
		// string must be a colour Color.parseColor accepts, such as "#RRGGBB", or it throws.
		if (theme != null) {
			// 获取标题背景颜色
			if (theme.getTitlebgcolor() != null
					&& !theme.getTitlebgcolor().equals("")) {
				aboutus_Title
						.setBackgroundColor(Color
								.parseColor(theme.getTitlebgcolor()));
			} else {
				aboutus_Title.setBackgroundColor(Color
						.parseColor(GrobalVar.titleColor));
			}
			// 获取标题字体颜色
			if (theme.getTitlefontcolor() != null
					&& !theme.getTitlefontcolor().equals("")) {
				aboutus_Title_text.setTextColor(Color.parseColor(theme
						.getTitlefontcolor()));
			} else {
				// The title text falls back to GrobalVar.backColor, the same value the background
				// falls back to below.
				aboutus_Title_text.setTextColor(Color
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
			// The body text always takes GrobalVar.textColor, whatever the theme holds, but only
			// when a theme exists.
			about_text.setTextColor(Color
					.parseColor(GrobalVar.textColor));
		}
	}
}
