/*
 * Gson target for one entry of the recommended apps answer: the app's name, logo image URL and
 * download URL.
 */
package com.evvovio.globalcloud.object;

/**
 * One recommended app.
 */
public class AppList {
	private String appname;
	private String logoimage;
	private String appdownloadurl;

	public String getAppname() {
		return appname;
	}

	public String getLogoimage() {
		return logoimage;
	}

	public String getAppdownloadurl() {
		return appdownloadurl;
	}
}
