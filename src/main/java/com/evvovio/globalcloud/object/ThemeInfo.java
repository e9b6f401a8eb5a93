/*
 * Gson fills the fields from the theme answer, and AppInfoDBHelper.insertTheme writes every one to
 * the theme table as text. Screens pass the colours to Color.parseColor and use GrobalVar defaults
 * when a colour is null or empty. The setters let code change a value after parsing; nothing here
 * checks that a colour parses.
 */
package com.evvovio.globalcloud.object;

/**
 * A company's theme: icon and image URLs, and colours as #rrggbb.
 */
public class ThemeInfo {
	private String homeiconurl;
	private String appiconurl;
	private String phoneiconurl;
	private String mapiconurl;
	private String moreiconurl;
	private String bgimageurl;
	/**
	 * Title bar background in Map and MoreInfoActivity, with GrobalVar.titleColor used when this
	 * is empty. For example "#2e7d32" parses to 0xff2e7d32, with the alpha filled in as opaque.
	 */
	private String titlebgcolor;
	/**
	 * Title text colour; GrobalVar.backColor is used in its place when this is null or empty.
	 */
	private String titlefontcolor;
	private String unselmenucolor;
	private String selmenucolor;
	private String fontcolor;
	private String textbgcolor;
	private String tablebgcolor;

	public String getHomeiconurl() {
		return homeiconurl;
	}

	public void setHomeiconurl(String homeiconurl) {
		this.homeiconurl = homeiconurl;
	}

	public String getAppiconurl() {
		return appiconurl;
	}

	public void setAppiconurl(String appiconurl) {
		this.appiconurl = appiconurl;
	}

	public String getPhoneiconurl() {
		return phoneiconurl;
	}

	public void setPhoneiconurl(String phoneiconurl) {
		this.phoneiconurl = phoneiconurl;
	}

	public String getMapiconurl() {
		return mapiconurl;
	}

	public void setMapiconurl(String mapiconurl) {
		this.mapiconurl = mapiconurl;
	}

	public String getMoreiconurl() {
		return moreiconurl;
	}

	public void setMoreiconurl(String moreiconurl) {
		this.moreiconurl = moreiconurl;
	}

	public String getBgimageurl() {
		return bgimageurl;
	}

	public void setBgimageurl(String bgimageurl) {
		this.bgimageurl = bgimageurl;
	}

	public String getTitlebgcolor() {
		return titlebgcolor;
	}

	public void setTitlebgcolor(String titlebgcolor) {
		this.titlebgcolor = titlebgcolor;
	}

	public String getTitlefontcolor() {
		return titlefontcolor;
	}

	public void setTitlefontcolor(String titlefontcolor) {
		this.titlefontcolor = titlefontcolor;
	}

	public String getUnselmenucolor() {
		return unselmenucolor;
	}

	public void setUnselmenucolor(String unselmenucolor) {
		this.unselmenucolor = unselmenucolor;
	}

	public String getSelmenucolor() {
		return selmenucolor;
	}

	public void setSelmenucolor(String selmenucolor) {
		this.selmenucolor = selmenucolor;
	}

	public String getFontcolor() {
		return fontcolor;
	}

	public void setFontcolor(String fontcolor) {
		this.fontcolor = fontcolor;
	}

	public String getTextbgcolor() {
		return textbgcolor;
	}

	public void setTextbgcolor(String textbgcolor) {
		this.textbgcolor = textbgcolor;
	}

	public String getTablebgcolor() {
		return tablebgcolor;
	}

	public void setTablebgcolor(String tablebgcolor) {
		this.tablebgcolor = tablebgcolor;
	}
}
