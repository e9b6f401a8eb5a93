/*
 * Holds the company info and theme for the whole process; other code sets them and screens read
 * them through the static getInstance. Both stay null until set, and Map and MoreInfoActivity
 * check for null before use.
 */
package com.evvovio.globalcloud.util;

import android.app.Application;
import android.content.Intent;

import com.evvovio.globalcloud.object.CompanyInfo;
import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.service.NotificationService;

/**
 * The running application: holds the company info and the theme that the login and theme
 * callbacks set and every screen reads.
 */
public class BaseApplication extends Application {
	private static BaseApplication instance;
	private CompanyInfo appCInfo;
	private ThemeInfo appTheme;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else in onCreate; the platform runs this before any activity or
		// service, which can then rely on getInstance.
		instance = this;
		// The push service polls only while the "tongzhi" preference is "kai".
		startService(new Intent(this, NotificationService.class));
	}

	public CompanyInfo getAppCInfo() {
		return appCInfo;
	}

	public void setAppCInfo(CompanyInfo appCInfo) {
		this.appCInfo = appCInfo;
	}

	public ThemeInfo getAppTheme() {
		return appTheme;
	}

	public void setAppTheme(ThemeInfo appTheme) {
		this.appTheme = appTheme;
	}
}
