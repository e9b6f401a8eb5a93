/*
 * Gson target; applist is null when the answer has no applist key.
 */
package com.evvovio.globalcloud.object;

import java.util.List;

/**
 * The recommended apps answer.
 */
public class AppResult {
	private List<AppList> applist;

	public List<AppList> getApplist() {
		return applist;
	}
}
