/*
 * Main shell that embeds one child activity at a time in middleView through the
 * LocalActivityManager. A five-item bottom navigation bar switches between the home, floor,
 * contact-us, map and more-info pages. The current tab index lives in GrobalVar.navigation_bar and
 * is set by showSelect, so tapping the already-selected item does nothing. The static handler lets
 * child pages such as FloorActivity change the bar and the page: 1 hides the bar, 2 and 3 show it
 * with item 0 or 4 selected, and 4 and 5 open the home or more-info page. Back presses are
 * forwarded to the current child.
 */
package com.evvovio.globalcloud.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.util.AsyncImageLoader;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

/**
 * 主功能类
 * 
 */
public class HostActivity extends ActivityGroup implements OnClickListener {
	/**
	 * 软件主显示界面
	 */
	public static FrameLayout middleView;
	private LinearLayout navigationView;
	private ImageView[] img = new ImageView[5];
	private TextView[] text = new TextView[5];
	private LinearLayout[] navigation = new LinearLayout[5];
	/**
	 * Assigned in onCreate; after that, child pages post to it through the class.
	 */
	public static Handler handler;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_host);
		init();
		// Runs after init because it colours navigationView and fills img. It ends with
		// showSelect(0), which also applies the menu text colours.
		setTheme();
		setListener();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 1:
					navigationView.setVisibility(View.GONE);
					break;
				case 2:
					navigationView.setVisibility(View.VISIBLE);
					showSelect(0);
					break;
				case 3:
					navigationView.setVisibility(View.VISIBLE);
					showSelect(4);
					break;
				case 4:
					switchActivity("HomePageActivity", new Intent(HostActivity.this,
							HomePageActivity.class));
					break;
				case 5:
					switchActivity("MoreInfoActivity", new Intent(HostActivity.this,
							MoreInfoActivity.class));
					break;
				}
				super.handleMessage(msg);
			}
		};
		switchActivity("HomePageActivity", new Intent(HostActivity.this, HomePageActivity.class));

	}

	private void init() {

		middleView = (FrameLayout) findViewById(R.id.host_content);
		navigationView = (LinearLayout) findViewById(R.id.host_group1);
		navigation[0] = (LinearLayout) findViewById(R.id.navigation_lay1);
		navigation[1] = (LinearLayout) findViewById(R.id.navigation_lay2);
		navigation[2] = (LinearLayout) findViewById(R.id.navigation_lay3);
		navigation[3] = (LinearLayout) findViewById(R.id.navigation_lay4);
		navigation[4] = (LinearLayout) findViewById(R.id.navigation_lay5);
		img[0] = (ImageView) findViewById(R.id.navigation_img1);
		img[1] = (ImageView) findViewById(R.id.navigation_img2);
		img[2] = (ImageView) findViewById(R.id.navigation_img3);
		img[3] = (ImageView) findViewById(R.id.navigation_img4);
		img[4] = (ImageView) findViewById(R.id.navigation_img5);
		text[0] = (TextView) findViewById(R.id.navigation_tv1);
		text[1] = (TextView) findViewById(R.id.navigation_tv2);
		text[2] = (TextView) findViewById(R.id.navigation_tv3);
		text[3] = (TextView) findViewById(R.id.navigation_tv4);
		text[4] = (TextView) findViewById(R.id.navigation_tv5);
	}

	ThemeInfo theme;

	/**
	 * Without a theme, the bar keeps its layout background and icons. showSelect(0) still marks
	 * item 0, but no text colour is applied.
	 */
	private void setTheme() {
		theme = BaseApplication.getInstance().getAppTheme();
		// 获取主题并处理
		if (theme != null) {
			if (theme.getTitlebgcolor() != null
					&& !theme.getTitlebgcolor().equals("")) {
				navigationView.setBackgroundColor(Color.parseColor(theme
						.getTitlebgcolor()));
			} else {
				navigationView.setBackgroundColor(Color
						.parseColor(GrobalVar.titleColor));
			}
			setimg(img[0], "one");
			setimg(img[1], "two");
			setimg(img[2], "three");
			setimg(img[3], "four");
			setimg(img[4], "five");
		}
		showSelect(0);
	}

	private void setimg(ImageView iv, String key) {
		// When no bitmap is stored under the key, the layout's own icon stays in place.
		Bitmap b = asyImg.useTheImage(key);
		if (b != null)
			iv.setImageBitmap(b);
	}

	private AsyncImageLoader asyImg = new AsyncImageLoader(
			new AsyncImageLoader.downOver() {

				@Override
				public void over() {

				}
			});

	private void setListener() {
		navigation[0].setOnClickListener(this);
		navigation[1].setOnClickListener(this);
		navigation[2].setOnClickListener(this);
		navigation[3].setOnClickListener(this);
		navigation[4].setOnClickListener(this);
	}

	/**
	 * 软件跳转方法
	 * 
	 * @param id
	 *            子Activity的id
	 * @param intent
	 *            改成希要跳转的Activity类名
	 */
	public void switchActivity(String id, Intent intent) {
		// The old child view is removed first, so only one page occupies middleView at a time.
		middleView.removeAllViews();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The id names the child inside the LocalActivityManager, and the decor view of the
		// returned window is what gets placed into middleView.
		Window window = getLocalActivityManager().startActivity(id, intent);
		View v = window.getDecorView();
		// 加载并调显示视图
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		v.setLayoutParams(param);
		middleView.addView(v);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_lay1:
			// Each branch is skipped when its index equals navigation_bar, so re-tapping the
			// current tab does not restart its page.
			if (GrobalVar.navigation_bar != 0) {
				showSelect(0);
				switchActivity("HomePageActivity", new Intent(HostActivity.this, HomePageActivity.class));
			}
			break;
		case R.id.navigation_lay2:
			if (GrobalVar.navigation_bar != 1) {
				showSelect(1);
				switchActivity("FloorActivity", new Intent(HostActivity.this, FloorActivity.class));
			}
			break;

		case R.id.navigation_lay3:
			if (GrobalVar.navigation_bar != 2) {
				showSelect(2);
				switchActivity("ContactUsActivity", new Intent(HostActivity.this,
						ContactUsActivity.class));
			}
			break;
		case R.id.navigation_lay4:
			if (GrobalVar.navigation_bar != 3) {
				showSelect(3);
				switchActivity("Map", new Intent(HostActivity.this, Map.class));
			}
			break;
		case R.id.navigation_lay5:
			if (GrobalVar.navigation_bar != 4) {
				showSelect(4);
				switchActivity("MoreInfoActivity", new Intent(HostActivity.this,
						MoreInfoActivity.class));
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to the visible child's onKeyDown, so that page's own handling applies,
			// such as the two-press exit in HomePageActivity or FloorActivity.
			return getLocalActivityManager().getCurrentActivity()
					.onKeyDown(keyCode, event);
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Item i gets background alpha 50 and the others 0. i is recorded in GrobalVar.navigation_bar
	 * only when it is between 0 and 4. Text colours change only when the theme gives both menu
	 * colours as non-empty strings.
	 */
	void showSelect(int i) {
		for (int j = 0; j < 5; j++) {
			if (j == i) {
				navigation[j].getBackground().setAlpha(50);
				GrobalVar.navigation_bar = i;
			} else
				navigation[j].getBackground().setAlpha(0);
		}

		if (theme != null) {
			if ((theme.getUnselmenucolor() != null)
					&& (theme.getSelmenucolor() != null)
					&& !(theme.getUnselmenucolor().equals(""))
					&& !(theme.getSelmenucolor().equals(""))) {
				for (int j = 0; j < 5; j++) {
					if (j == i) {
						text[j].setTextColor(Color.parseColor(theme
								.getSelmenucolor()));
					} else
						text[j].setTextColor(Color.parseColor(theme
								.getUnselmenucolor()));
				}
			}

		}
	}
}
