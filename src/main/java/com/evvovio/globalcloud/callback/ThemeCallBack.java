/*
 * Handles the reply to the theme request sent after the company step. It merges the fresh theme
 * with the cached theme row and downloads only the icons and background whose URL changed. It
 * stores and publishes the merged theme and updates the global text and menu colours in GrobalVar.
 * On every successful path, and on failure when a cached theme exists, HostActivity is started and
 * the calling activity is finished, either from the loader's completion hook or directly from
 * nullTheme.
 */
package com.evvovio.globalcloud.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.globalcloud.db.AppInfoDBHelper;
import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.object.ThemeResult;
import com.evvovio.globalcloud.ui.HostActivity;
import com.evvovio.globalcloud.util.AsyncImageLoader;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;

import java.util.HashMap;
import java.util.List;

public class ThemeCallBack implements HttpReqCallBackHandler {
	private List<HashMap> arraylist;
	/**
	 * There are six slots in a fixed order: the home, app, phone, map and more icons, then the
	 * background. A null slot means that image is not fetched again.
	 */
	String[] name = new String[6];
	String[] imgs = new String[6];
	/**
	 * When the queued downloads finish, HostActivity opens. The cast in this hook requires context
	 * to be an Activity.
	 */
	private AsyncImageLoader asyImg = new AsyncImageLoader(new AsyncImageLoader.downOver() {

		@Override
		public void over() {
			Intent intent = new Intent(context, HostActivity.class);
			context.startActivity(intent);
			((Activity) context).finish();
		}
	});

	private Context context;

	public ThemeCallBack(Context context) {
		this.context = context;
	}

	/**
	 * Merges the fresh theme with cached theme row 0 and queues only the changed images. It then
	 * stores the result as the only theme row and starts the loader, whose completion opens
	 * HostActivity.
	 */
	public void compare(ThemeInfo result) {
		arraylist = AppInfoDBHelper.getInstance(context).getThemeByType();
		// With no cached theme, all six images are queued: the five icons at IMGSIZE2 and the
		// background at IMGSIZE3.
		if (arraylist == null || arraylist.size() == 0 ) {
			name = new String[] { "one", "two", "three", "four",
					"five", "six" };

			imgs = new String[] {
					"http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
							+ result.getHomeiconurl() + GrobalVar.IMGSIZE2,
					"http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
							+ result.getAppiconurl() + GrobalVar.IMGSIZE2,
					"http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
							+ result.getPhoneiconurl() + GrobalVar.IMGSIZE2,
					"http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
							+ result.getMapiconurl() + GrobalVar.IMGSIZE2,
					"http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
							+ result.getMoreiconurl() + GrobalVar.IMGSIZE2,
					"http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
							+ result.getBgimageurl() + GrobalVar.IMGSIZE3 };

		} else {

			AppInfoDBHelper.getInstance(context).deleteAllTheme();
			
			// Only icons whose URL differs from the cached theme are downloaded again
			if (!result.getHomeiconurl().equals(
					arraylist.get(0).get("homeiconurl"))) {
				name[0] = "one";
				imgs[0] = "http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
						+ result.getHomeiconurl() + GrobalVar.IMGSIZE2;
			} else {
				// When the URL matches, the cached string is written back into result and the slot
				// stays null, so this image is not downloaded.
				result.setHomeiconurl((String) arraylist.get(0).get(
						"homeiconurl"));
			}
			if (!result.getAppiconurl().equals(
					arraylist.get(0).get("appiconurl"))) {
				name[1] = "two";
				imgs[1] = "http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
						+ result.getAppiconurl() + GrobalVar.IMGSIZE2;
			} else {
				result.setAppiconurl((String) arraylist.get(0)
						.get("appiconurl"));
			}
			if (!result.getPhoneiconurl().equals(
					arraylist.get(0).get("phoneiconurl"))) {
				name[2] = "three";
				imgs[2] = "http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
						+ result.getPhoneiconurl() + GrobalVar.IMGSIZE2;
			} else {
				result.setPhoneiconurl((String) arraylist.get(0).get(
						"phoneiconurl"));
			}
			if (!result.getMapiconurl().equals(
					arraylist.get(0).get("mapiconurl"))) {
				name[3] = "four";
				imgs[3] = "http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
						+ result.getMapiconurl() + GrobalVar.IMGSIZE2;
			} else {
				result.setMapiconurl((String) arraylist.get(0)
						.get("mapiconurl"));
			}
			if (!result.getMoreiconurl().equals(
					arraylist.get(0).get("moreiconurl"))) {
				name[4] = "five";
				imgs[4] = "http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
						+ result.getMoreiconurl() + GrobalVar.IMGSIZE2;
			} else {
				result.setMoreiconurl((String) arraylist.get(0).get(
						"moreiconurl"));
			}
			if (!result.getBgimageurl().equals(
					arraylist.get(0).get("bgimageurl"))) {
				// The background uses IMGSIZE3, the same size as the main images, while the icons
				// use IMGSIZE2.
				name[5] = "six";
				imgs[5] = "http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example"
						+ result.getBgimageurl() + GrobalVar.IMGSIZE3;
			} else {
				result.setBgimageurl((String) arraylist.get(0).get("bgimageurl"));
			}
			// Colours missing from the reply are filled from the cached row, so a partial theme
			// keeps the earlier colours.
			if (result.getTitlebgcolor() == null) {

				if (arraylist.get(0).get("titlebgcolor") != null) {

					result.setTitlebgcolor((String) arraylist.get(0).get(
							"titlebgcolor"));
				}
			}
			if (result.getTitlefontcolor() == null) {

				if (arraylist.get(0).get("titlefontcolor") != null) {

					result.setTitlefontcolor((String) arraylist.get(0).get(
							"titlefontcolor"));
				}
			}
			if (result.getUnselmenucolor() == null) {
				if (arraylist.get(0).get("unselmenucolor") != null) {

					result.setUnselmenucolor((String) arraylist.get(0).get(
							"unselmenucolor"));
				}

			}
			if (result.getSelmenucolor() == null) {
				if (arraylist.get(0).get("selmenucolor") != null) {

					result.setSelmenucolor((String) arraylist.get(0).get(
							"selmenucolor"));

				}
			}
			if (result.getFontcolor() == null) {
				if (arraylist.get(0).get("fontcolor") != null) {

					result.setFontcolor((String) arraylist.get(0)
							.get("fontcolor"));
				}

			}
			if (result.getTextbgcolor() == null) {
				if (arraylist.get(0).get("textbgcolor") != null) {

					result.setTextbgcolor((String) arraylist.get(0).get(
							"textbgcolor"));
				}

			}
			if (result.getTablebgcolor() == null) {
				if (arraylist.get(0).get("tablebgcolor") != null) {

					result.setTablebgcolor((String) arraylist.get(0).get(
							"tablebgcolor"));
				}

			}
		}
		// Only non-empty colours replace the global ones. A null or empty value leaves the
		// previous colour in GrobalVar.
		if (result.getFontcolor()!=null&&!result.getFontcolor().equals("")) {
			GrobalVar.textColor = result.getFontcolor();
		}
		if (result.getSelmenucolor()!=null&&!result.getSelmenucolor().equals("")) {
			GrobalVar.selectColor = result.getSelmenucolor();
		}
		if (result.getUnselmenucolor()!=null&&!result.getUnselmenucolor().equals("")) {
			GrobalVar.unselectColor = result.getUnselmenucolor();
		}
		// The merged theme is stored as row 0. On the cached path the table was already cleared at
		// the start of the else branch.
		AppInfoDBHelper.getInstance(context).deleteAllTheme();
		BaseApplication.getInstance().setAppTheme(result);
		AppInfoDBHelper.getInstance(context).insertTheme(0, result);
		// The loader starts last, so HostActivity opens only from over(), after the theme has been
		// stored and published.
		asyImg.loadDrawable(name, imgs);

	}

	/**
	 * Publishes cached theme row 0 as the app theme and applies its non-empty colours, then opens
	 * HostActivity at once because nothing needs downloading. With a null or empty list it only
	 * opens HostActivity, keeping whatever theme was set before.
	 */
	private void nullTheme(List<HashMap> arraylist){
		if (arraylist != null && arraylist.size() != 0) {
			ThemeInfo theme = new ThemeInfo();
			theme.setHomeiconurl((String) arraylist.get(0).get("homeiconurl"));
			theme.setAppiconurl((String) arraylist.get(0).get("appiconurl"));
			theme.setPhoneiconurl((String) arraylist.get(0).get("phoneiconurl"));
			theme.setMapiconurl((String) arraylist.get(0).get("mapiconurl"));
			theme.setMoreiconurl((String) arraylist.get(0).get("moreiconurl"));
			theme.setBgimageurl((String) arraylist.get(0).get("bgimageurl"));
			theme.setTitlebgcolor((String) arraylist.get(0).get("titlebgcolor"));
			theme.setTitlefontcolor((String) arraylist.get(0).get(
					"titlefontcolor"));
			theme.setFontcolor((String) arraylist.get(0).get("fontcolor"));
			theme.setTextbgcolor((String) arraylist.get(0).get("textbgcolor"));
			theme.setTablebgcolor((String) arraylist.get(0).get("tablebgcolor"));
			theme.setUnselmenucolor((String) arraylist.get(0).get(
					"unselmenucolor"));
			theme.setSelmenucolor((String) arraylist.get(0).get("selmenucolor"));
			BaseApplication.getInstance().setAppTheme(theme);
			if (theme.getFontcolor()!=null&&!theme.getFontcolor().equals("")) {
				GrobalVar.textColor = theme.getFontcolor();
			}
			if (theme.getSelmenucolor()!=null&&!theme.getSelmenucolor().equals("")) {
				GrobalVar.selectColor = theme.getSelmenucolor();
			}
			if (theme.getUnselmenucolor()!=null&&!theme.getUnselmenucolor().equals("")) {
				GrobalVar.unselectColor = theme.getUnselmenucolor();
			}
		}
		Intent intent = new Intent(context, HostActivity.class);
		context.startActivity(intent);
		((Activity) context).finish();
	}
	
	@Override
	public void onBegin() {

	}

	@Override
	public void onProgressUpdate(Integer index) {

	}

	@Override
	public void onSucess(Object returnObj) {
		// The cast assumes the request was started with ThemeResult as its result class.
		ThemeResult result = (ThemeResult) returnObj;

		if (result.getThemeinfo() != null) {
			compare(result.getThemeinfo());
		} else {
			// The reply has no theme info, so the cache is used instead. nullTheme opens
			// HostActivity even when the cache is empty.
			arraylist = AppInfoDBHelper.getInstance(context).getThemeByType();
			nullTheme(arraylist);
			
		}
	}

	@Override
	public void onFailure(String error) {
		arraylist = AppInfoDBHelper.getInstance(context).getThemeByType();
		// Unlike a reply without theme info, a failure with an empty cache stops here with a
		// toast, and HostActivity is not opened.
		if (arraylist != null && arraylist.size() != 0) {
			nullTheme(arraylist);
		}else{
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
		}

	}

}
