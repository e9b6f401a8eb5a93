/*
 * Gson target; getThemeinfo returns null when the key is absent or null.
 */
package com.evvovio.globalcloud.object;

/**
 * The theme answer: the theme, or null when the company has none.
 */
public class ThemeResult {
	private ThemeInfo themeinfo;

	public ThemeInfo getThemeinfo() {
		return themeinfo;
	}
}
