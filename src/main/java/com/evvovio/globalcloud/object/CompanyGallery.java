/*
 * Gson target for one mainimages entry; AppInfoDBHelper.insertimgs stores both fields as one imgs
 * row.
 */
package com.evvovio.globalcloud.object;

/**
 * One home gallery image and the page that it links to.
 */
public class CompanyGallery {
	private String imageurl;
	private String linkpageurl;

	public String getImageurl() {
		return imageurl;
	}

	public String getLinkpageurl() {
		return linkpageurl;
	}
}
