/*
 * Shows a web page in a WebView, taking its address from the "url" string inside the "bd" bundle
 * extra of the launching intent. Every load goes through loadurl, which posts message 0 to show
 * the progress bar before loading. The chrome client posts message 1 at 100 percent progress to
 * hide the bar, so both toggles run on the main thread through handlerPro. Links tapped in the
 * page stay in this WebView, and Back walks its history before closing the activity.
 */
package com.evvovio.globalcloud.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evvovio.tly.R;

public class DownLoadActivity extends Activity {
	private WebView web;
	private ProgressBar pb;
	private String url;
	private Handler handlerPro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		
		// Must exist before loadurl is first called at the end of onCreate, since loadurl posts to
		// it; what 0 shows the progress bar and 1 hides it.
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
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}

		};

		init();
		initWeb();
		loadurl(web, url);
	}

	private void init() {
		// getBundleExtra returns null when the intent carries no "bd" bundle, so the launcher must
		// always supply it.
		Bundle bd = getIntent().getBundleExtra("bd");
		url = bd.getString("url");
		pb = (ProgressBar) findViewById(R.id.down_progress);
	}

	public void initWeb() {
		web = (WebView) findViewById(R.id.download_web);
		web.getSettings().setJavaScriptEnabled(true);// 支持JavaScript
		web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		web.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps navigation inside this WebView, and
			// routing it through loadurl shows the progress bar again for the new page.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				return true;
			}
		});

		web.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {

					handlerPro.sendEmptyMessage(1);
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

		// Back goes to the previous page while history exists, and only finishes the activity at
		// the first page.
		if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
			web.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}
