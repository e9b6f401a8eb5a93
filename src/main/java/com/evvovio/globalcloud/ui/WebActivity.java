/*
 * Hosts a WebView that opens the "url" string from the launching Intent's "bd" bundle, with a
 * four-button bar for close, back, forward and reload. A Handler shows the progress bar when a
 * load starts and hides it when the page reports 100 percent. Every link the page follows goes
 * through loadurl, so the bar reappears for each page. showSelect highlights the pressed button by
 * raising its background alpha and switching its text between GrobalVar's select and unselect
 * colors.
 */
package com.evvovio.globalcloud.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

public class WebActivity extends Activity implements View.OnClickListener {
	private String url;
	private WebView wv;
	private LinearLayout webBar;
	private ProgressBar pb;
	private Handler handlerPro;
	/**
	 * Sized five, but only indexes 0 to 3 are filled and used.
	 */
	private TextView text[] = new TextView[5];
	private LinearLayout web[] = new LinearLayout[5];
	ThemeInfo theme;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		pb = (ProgressBar) findViewById(R.id.contactus_progress);
		// Created before the later steps because loadurl posts to it while onCreate is still
		// running.
		handlerPro = new Handler() {
			public void handleMessage(Message msg) {
					// Message 0 shows the bar and 1 hides it; any other code changes nothing.
					if (!Thread.currentThread().isInterrupted()) {
						switch (msg.what) {
						case 0:
							pb.setVisibility(View.VISIBLE);
							break;
						case 1:
							pb.setVisibility(View.GONE);
							break;
						}
					}
					super.handleMessage(msg);
				
			}
		};
		// init must run before onCallBack, which colors webBar. onCallBack must run before
		// loadurl, because it sets url.
		init();
		onCallBack();
		setListener();
		initWeb();
		// The first button starts highlighted.
		showSelect(0);
		loadurl(wv, url);
	}

	private void init() {
		webBar = (LinearLayout) findViewById(R.id.host_group2);
		web[0] = (LinearLayout) findViewById(R.id.web_lay1);
		web[1] = (LinearLayout) findViewById(R.id.web_lay2);
		web[2] = (LinearLayout) findViewById(R.id.web_lay3);
		web[3] = (LinearLayout) findViewById(R.id.web_lay4);
		// All backgrounds start fully transparent; showSelect raises the chosen one to 50 out of
		// 255.
		web[0].getBackground().setAlpha(0);
		web[1].getBackground().setAlpha(0);
		web[2].getBackground().setAlpha(0);
		web[3].getBackground().setAlpha(0);
		text[0] = (TextView) findViewById(R.id.web_tv1);
		text[1] = (TextView) findViewById(R.id.web_tv2);
		text[2] = (TextView) findViewById(R.id.web_tv3);
		text[3] = (TextView) findViewById(R.id.web_tv4);

	}

	private void onCallBack() {
		theme = BaseApplication.getInstance().getAppTheme();
		if(theme!=null){
			//标题背景颜色
			if(theme.getTitlebgcolor()!=null&&!theme.getTitlebgcolor().equals("")){
				webBar.setBackgroundColor(Color.parseColor(theme.getTitlebgcolor()));
			}else{
				webBar.setBackgroundColor(Color.parseColor(GrobalVar.titleColor));
			}
			
		}
		// The caller must put a bundle named "bd" holding "url" into the Intent; a bundle without
		// "url" leaves url null.
		Bundle bd=getIntent().getBundleExtra("bd");
		url=bd.getString("url");
	}

	private void setListener() {
		web[0].setOnClickListener(this);
		web[1].setOnClickListener(this);
		web[2].setOnClickListener(this);
		web[3].setOnClickListener(this);
	}

	/**
	 * 初始化WebView
	 */
	public void initWeb() {
		wv = (WebView) findViewById(R.id.contactus_web);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				return true;
			}
		});
		/** 进度条 */
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Only the value 100 hides the bar; earlier values leave it shown.
				if (progress == 100) {
					handlerPro.sendEmptyMessage(1);
					handlerPro.sendEmptyMessage(2);
				}
				super.onProgressChanged(view, progress);
			}
		});
	}

	public void loadurl(final WebView view, final String url) {
		handlerPro.sendEmptyMessage(0);
		view.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isEnable = true;
		// Back walks the WebView history first and closes the screen only when no history is left;
		// other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回WebView的上一页面
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			this.finish();
		} else {
			isEnable = super.onKeyDown(keyCode, event);
		}
		return isEnable;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The first button closes the screen.
		case R.id.web_lay1:
			showSelect(0);
			this.finish();
			break;
		case R.id.web_lay2:
			// Back and forward change the highlight only when there is history to move through, so
			// a press with no history leaves the old highlight.
			if (wv.canGoBack()) {
				showSelect(1);
				wv.goBack();
			}
			break;
		case R.id.web_lay3:
			if (wv.canGoForward()) {
				showSelect(2);
				wv.goForward();
			}
			break;
		case R.id.web_lay4:
			showSelect(3);
			wv.reload();
			break;
		}
	}

	/**
	 * Values 0 to 3 select one button; any other value clears every highlight.
	 */
	void showSelect(int i) {
		for (int j = 0; j < 4; j++) {
			if (j == i) {
				web[j].getBackground().setAlpha(50);
			} else {
				web[j].getBackground().setAlpha(0);
			}
		}
		for (int k = 0; k < 4; k++) {
			if (k==i) {
				text[k].setTextColor(Color.parseColor(GrobalVar.selectColor));
			} else {
				text[k].setTextColor(Color.parseColor(GrobalVar.unselectColor));
			}
		}
	}
}
