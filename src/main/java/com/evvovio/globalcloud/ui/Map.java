/*
 * Shows the cached company's location, and a tap opens a geo: URI with whatever app handles
 * ACTION_VIEW for it. onCreate reads the theme and company from BaseApplication. It colours the
 * title only when a theme exists, and fills the texts and sets the click listener only when
 * company info exists. onKeyDown shares the static GrobalVar back-press counter with the other
 * tabs. It uses GrobalVar.isMap to tell a screen opened from contacts from the tab.
 */
package com.evvovio.globalcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.globalcloud.object.CompanyInfo;
import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

/**
 * Where the company is: its name, address and coordinates. A tap on the coordinates hands them
 * to the device's map app.
 */
public class Map extends Activity implements View.OnClickListener {
	/**
	 * Kept for onClick. The listener is set only when this is non-null, so onClick never sees
	 * null.
	 */
	private CompanyInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		ThemeInfo theme = BaseApplication.getInstance().getAppTheme();
		if (theme != null) {
			findViewById(R.id.map_title).setBackgroundColor(Color.parseColor(TextUtils.isEmpty(theme
					.getTitlebgcolor()) ? GrobalVar.titleColor : theme.getTitlebgcolor()));
			((TextView) findViewById(R.id.map_title_text)).setTextColor(Color.parseColor(TextUtils
					.isEmpty(theme.getTitlefontcolor()) ? GrobalVar.backColor : theme.getTitlefontcolor()));
		}
		info = BaseApplication.getInstance().getAppCInfo();
		TextView location = (TextView) findViewById(R.id.map_location);
		if (info != null) {
			((TextView) findViewById(R.id.map_name)).setText(info.getCompanyname());
			((TextView) findViewById(R.id.map_address)).setText(info.getAddress());
			// Latitude first, for example "22.54, 113.94", the same order the geo: URI in onClick
			// uses.
			location.setText(info.getLatitude() + ", " + info.getLongtitude());
			location.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + info.getLatitude() + ","
				+ info.getLongtitude())));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Opened from the contact screen, back returns there; as a tab it is the two-press exit.
		if (GrobalVar.isMap) {
			// Cleared so that Map shown later as a tab takes the two-press path.
			GrobalVar.isMap = false;
			finish();
		} else if (GrobalVar.PressBack_num != 1) {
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
