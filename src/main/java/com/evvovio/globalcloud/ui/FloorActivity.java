/*
 * Shows the page at the company info's getWapurl address in a WebView, with a five-button bar for
 * home, back, forward, reload and more. The title colour comes from the app theme. Once a page
 * finishes loading, this activity becomes the WebView's touch listener. A vertical drag of over
 * 100 pixels then asks HostActivity to hide its navigation bar, slides this bar in, and sets
 * GrobalVar.isWeb. Tapping the first or fifth button slides the bar out and, after delays, asks
 * HostActivity.handler to restore its navigation bar and switch to the home or more-info page.
 */
package com.evvovio.globalcloud.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.globalcloud.object.CompanyInfo;
import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

/**
 * web显示阻装
 * 
 */
public class FloorActivity extends Activity implements OnTouchListener,
		OnClickListener {
	private LinearLayout webBar;
	/**
	 * The five bar buttons and their labels, indexed 0 to 4 in the order that showSelect and
	 * onClick use.
	 */
	private LinearLayout[] web = new LinearLayout[5];
	private TextView[] text = new TextView[5];
	private WebView wv;
	/**
	 * Y position of the last ACTION_DOWN, which onTouch uses to measure how far a drag has moved.
	 */
	private float startY;
	private ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floor);
		pb = (ProgressBar) findViewById(R.id.contactus_progress);
		// Message 2 attaches the drag listener. It is sent only when a load completes, so drags
		// are ignored until the first page has finished.
		handlerPro = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pb.setVisibility(View.VISIBLE);
						break;
					case 1:
						pb.setVisibility(View.GONE);
						break;
					case 2:
						wv.setOnTouchListener(FloorActivity.this);
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}

		};

		// The order matters. init finds webBar before onCallBack colours it. onCallBack sets url
		// and initWeb sets wv, and loadurl needs both.
		init();
		onCallBack();
		setListener();
		initWeb();
		loadurl(wv, url);
	}

	private void init() {
		webBar = (LinearLayout) findViewById(R.id.host_group2);
		web[0] = (LinearLayout) findViewById(R.id.web_lay1);
		web[1] = (LinearLayout) findViewById(R.id.web_lay2);
		web[2] = (LinearLayout) findViewById(R.id.web_lay3);
		web[3] = (LinearLayout) findViewById(R.id.web_lay4);
		web[4] = (LinearLayout) findViewById(R.id.web_lay5);
		text[0] = (TextView) findViewById(R.id.web_tv1);
		text[1] = (TextView) findViewById(R.id.web_tv2);
		text[2] = (TextView) findViewById(R.id.web_tv3);
		text[3] = (TextView) findViewById(R.id.web_tv4);
		text[4] = (TextView) findViewById(R.id.web_tv5);
	}

	ThemeInfo theme;
	private String url;
	private Handler handlerPro;

	/**
	 * Reads the shared theme and company info from BaseApplication. Without a theme, webBar keeps
	 * its layout colour. Without company info or a wap address, url stays unset.
	 */
	private void onCallBack() {
		theme = BaseApplication.getInstance().getAppTheme();
		// 获取主题并处理
		if (theme != null) {
			if ((theme.getTitlebgcolor() != null)
					&& !theme.getTitlebgcolor().equals("")) {
				// Color.parseColor throws IllegalArgumentException for text it cannot parse, so
				// the theme value must be a colour string such as #RRGGBB.
				webBar.setBackgroundColor(Color.parseColor(theme
						.getTitlebgcolor()));

			} else {
				webBar.setBackgroundColor(Color
						.parseColor(GrobalVar.titleColor));
			}
		}
		// 获取企业信息并处理
		CompanyInfo result = BaseApplication.getInstance().getAppCInfo();
		if (result != null && result.getWapurl() != null) {
			url = result.getWapurl();
		}

	}

	private void setListener() {
		web[0].setOnClickListener(this);
		web[1].setOnClickListener(this);
		web[2].setOnClickListener(this);
		web[3].setOnClickListener(this);
		web[4].setOnClickListener(this);
	}

	public void initWeb() {
		wv = (WebView) findViewById(R.id.contactus_web);
		wv.getSettings().setJavaScriptEnabled(true);// 支持JavaScript
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				/* 加载新的url */
				return true; // 返回true,代表事件已处理,事件流到此终止
			}
		});

		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {

					// At 100 percent the bar is hidden first, then the drag listener is enabled.
					handlerPro.sendEmptyMessage(1);
					handlerPro.sendEmptyMessage(2);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	public void loadurl(final WebView view, final String url) {
		handlerPro.sendEmptyMessage(0);
		view.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		// Back first walks the WebView history, and only at the first page does the press count
		// toward leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// GrobalVar.PressBack_num is shared with HomePageActivity. The first press at 0 shows
			// a toast and raises it to 1. The next press resets it to 0, clears isWeb and
			// finishes.
			if (GrobalVar.PressBack_num != 1) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				GrobalVar.PressBack_num++;
			} else {
				GrobalVar.PressBack_num = 0;
				GrobalVar.isWeb = false;
				finish();
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Drags are watched only while the bar is down. Once the bar is shown, isWeb is true and
		// touches pass straight to the WebView.
		if (!GrobalVar.isWeb) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Either direction counts. With startY at 300, a move to 420 (+120) or 180 (-120)
				// triggers, while 350 (+50) does not.
				if ((event.getY() - startY > 100)
						| (event.getY() - startY < -100)) {
					webBar.setVisibility(View.VISIBLE);
					showSelect(0);
					display();
					// Host message 1 hides its navigation bar 250 ms later, while this bar's 500
					// ms slide-in is running.
					HostActivity.handler.sendEmptyMessageDelayed(1, 250);
					GrobalVar.isWeb = true;
				}
				break;
			case MotionEvent.ACTION_UP:

				break;
			}
		}
		// Returning false leaves every event to the WebView, so scrolling and link taps still
		// work.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_lay1:
			showSelect(0);
			// Host message 2 shows its navigation bar with item 0 selected after 300 ms. Message 4
			// then switches the host to HomePageActivity after 500 ms, which removes this page
			// from middleView.
			HostActivity.handler.sendEmptyMessageDelayed(2, 300);
			webBar.setVisibility(View.GONE);
			hide();
			GrobalVar.isWeb = false;
			HostActivity.handler.sendEmptyMessageDelayed(4, 500);
			break;
		case R.id.web_lay2:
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
		case R.id.web_lay5:
			showSelect(4);
			// Mirrors the first button but uses host messages 3 and 5, which select item 4 and
			// open MoreInfoActivity.
			HostActivity.handler.sendEmptyMessageDelayed(3, 300);
			webBar.setVisibility(View.GONE);
			hide();
			GrobalVar.isWeb = false;
			HostActivity.handler.sendEmptyMessageDelayed(5, 500);

			break;

		}

	}

	/**
	 * Gives button i a background alpha of 50 out of 255 and the select text colour, and dims the
	 * other four. Each button layout needs a background drawable for getBackground to return one.
	 */
	void showSelect(int i) {
		for (int j = 0; j < 5; j++) {
			if (j == i) {
				web[j].getBackground().setAlpha(50);
			} else {
				web[j].getBackground().setAlpha(0);
			}
		}
		for (int j = 0; j < 5; j++) {
			if (j == i) {
				text[j].setTextColor(Color.parseColor(GrobalVar.selectColor));
			} else {
				text[j].setTextColor(Color.parseColor(GrobalVar.unselectColor));
			}
		}
	}

	void display() {

		// Starts one full own height below its place and moves up to it, so the bar rises in over
		// 500 ms.
		TranslateAnimation showAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		showAction.setDuration(500);

		webBar.setAnimation(showAction);

	}

	void hide() {

		// The reverse of display: the bar slides from its place down by its own height over 500
		// ms.
		TranslateAnimation hideAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		hideAction.setDuration(500);

		webBar.setAnimation(hideAction);

	}

}
