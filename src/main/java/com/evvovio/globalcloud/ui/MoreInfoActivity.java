/*
 * The more tab: opens the about, apps and messages screens, and switches push on and off. The push
 * state lives in the "tongzhi" preferences file under the key "tongzhi". A switch also copies it
 * into GrobalVar.tongZhi and NotificationService.isRunning. showPush re-reads the saved value, so
 * the label matches what was committed. Back uses the same shared two-press counter as Map.
 */
package com.evvovio.globalcloud.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.service.NotificationService;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

/**
 * The "more" tab: about us, recommended apps, messages, and push on/off.
 */
public class MoreInfoActivity extends Activity implements View.OnClickListener {
	private TextView push;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		ThemeInfo theme = BaseApplication.getInstance().getAppTheme();
		if (theme != null) {
			findViewById(R.id.more_title).setBackgroundColor(Color.parseColor(TextUtils.isEmpty(theme
					.getTitlebgcolor()) ? GrobalVar.titleColor : theme.getTitlebgcolor()));
			((TextView) findViewById(R.id.more_title_text)).setTextColor(Color.parseColor(TextUtils
					.isEmpty(theme.getTitlefontcolor()) ? GrobalVar.backColor : theme.getTitlefontcolor()));
		}
		push = (TextView) findViewById(R.id.more_push);
		findViewById(R.id.more_about).setOnClickListener(this);
		findViewById(R.id.more_app).setOnClickListener(this);
		findViewById(R.id.more_news).setOnClickListener(this);
		push.setOnClickListener(this);
		showPush();
	}

	/**
	 * Opened on every call; the platform caches SharedPreferences per name, so repeated calls
	 * return the same stored values.
	 */
	private SharedPreferences pref() {
		return getSharedPreferences("tongzhi", Context.MODE_PRIVATE);
	}

	private void showPush() {
		// Only the exact value "kai" counts as on; a missing value, an empty one or "guan" all
		// show as off.
		push.setText("kai".equals(pref().getString("tongzhi", "")) ? R.string.push_on
				: R.string.push_off);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_about:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.more_app:
			startActivity(new Intent(this, AppActivity.class));
			break;
		case R.id.more_news:
			startActivity(new Intent(this, NotificationActivity.class));
			break;
		case R.id.more_push:
			// NotificationService polls while tongZhi is "kai" and isRunning holds.
			boolean on = !"kai".equals(pref().getString("tongzhi", ""));
			GrobalVar.tongZhi = on ? "kai" : "guan";
			// commit writes synchronously, so the value is on disk before the service is started
			// or stopped.
			pref().edit().putString("tongzhi", GrobalVar.tongZhi).commit();
			// Set before the intent is sent; the service handles that intent only after this click
			// returns.
			NotificationService.isRunning = on;
			Intent service = new Intent(this, NotificationService.class);
			if (on) {
				startService(service);
			} else {
				stopService(service);
			}
			showPush();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Same two-press exit as Map, sharing GrobalVar.PressBack_num; exiting also resets
		// GrobalVar.isWeb.
		if (GrobalVar.PressBack_num != 1) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			GrobalVar.PressBack_num++;
		} else {
			GrobalVar.PressBack_num = 0;
			GrobalVar.isWeb = false;
			finish();
		}
		return true;
	}
}
