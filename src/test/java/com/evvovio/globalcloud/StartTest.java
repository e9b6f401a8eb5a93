/*
 * Drives the app from launch through sign-in against the local cloud server and checks what the
 * first start stores: the company record, banners and theme in the database, the image files on
 * external storage, and the theme colours on the host and its tabs. Most tests edit the company's
 * JSON through company() before startHost(), so the server's next answer carries the change.
 * Others stop the server to check a cached start and a failing one. The last test calls
 * HttpAnsyncTask directly to see how non-200 and non-JSON answers reach onFailure.
 */
package com.evvovio.globalcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.AppStart.until;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.globalcloud.db.AppInfoDBHelper;
import com.evvovio.globalcloud.object.CompanyResult;
import com.evvovio.globalcloud.ui.HomePageActivity;
import com.evvovio.globalcloud.ui.HostActivity;
import com.evvovio.globalcloud.ui.MainActivity;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import start.AppStart;

/** Start and sign in, start offline, theme. */
public class StartTest extends AppTest {
	/**
	 * Downloaded images land here. A test tells a fetched file from an untouched one by its
	 * length: zero means it was never written, or the test truncated it.
	 */
	private static File image(String name) {
		return new File(Environment.getExternalStorageDirectory(), "evvovio/tlyimage/" + name);
	}

	/**
	 * Returns the live object that the server reads on every request, so an edit here changes the
	 * next answer without a restart.
	 */
	private JsonObject company() {
		return cloud.company(GrobalVar.CODE);
	}

	@Test
	public void startSignsInStoresTheCompanyAndOpensTheHomeTab() throws Exception {
		// The launcher signs in and then asks for HostActivity. follow builds that activity from
		// the intent, and by then the launcher must have finished itself.
		MainActivity main = AppStart.launch();
		HostActivity host = AppStart.follow(HostActivity.class);
		assertTrue(main.isFinishing());
		// HostActivity runs its tabs as child activities, so the home tab is the local activity
		// manager's current one.
		HomePageActivity home = (HomePageActivity) host.getLocalActivityManager().getCurrentActivity();
		assertEquals("示例科技有限公司", ((TextView) home.findViewById(R.id.homepage_title_text)).getText());
		AppInfoDBHelper db = AppInfoDBHelper.getInstance(host);
		assertEquals("020-12345678", db.getInfoByType().get(0).get("telephone"));
		assertEquals("113.3245", db.getInfoByType().get(0).get("longtitude"));
		// Three banner rows are expected. Index 2 is the third, whose link URL is checked.
		assertEquals(3, db.getImgsByType().size());
		assertEquals("http://m.company.example/news/3.html", db.getImgsByType().get(2).get("linkpageurl"));
		assertEquals("#2e7d32", db.getThemeByType().get(0).get("titlebgcolor"));
		// All nine named files must have been written with some bytes during this single start.
		for (String name : new String[] { "home0", "home1", "home2", "one", "two", "three", "four", "five", "six" }) {
			assertTrue(name, image(name).length() > 0);
		}
	}

	@Test
	public void themeColoursTheHostAndItsTabs() throws Exception {
		HostActivity host = startHost();
		// The stored theme colour #2e7d32 reaches the view as the opaque ARGB int 0xff2e7d32, so
		// full alpha is added when it is parsed.
		assertEquals(0xff2e7d32, ((ColorDrawable) host.findViewById(R.id.host_group1).getBackground()).getColor());
		// The first tab, the one showing, has one label colour and the second tab another, so the
		// selected and unselected colours are checked apart.
		assertEquals(0xffffeb3b, ((TextView) host.findViewById(R.id.navigation_tv1)).getCurrentTextColor());
		assertEquals(0xffc8e6c9, ((TextView) host.findViewById(R.id.navigation_tv2)).getCurrentTextColor());
		// With a theme, the more-tab icon is a downloaded bitmap. The next test checks that
		// without a theme the layout's GradientDrawable stays.
		assertTrue(((ImageView) host.findViewById(R.id.navigation_img5)).getDrawable() instanceof BitmapDrawable);
		assertEquals("#1b5e20", GrobalVar.textColor);
		TextView title = (TextView) tab(host, R.id.navigation_lay1).findViewById(R.id.homepage_title_text);
		assertEquals(0xffffffff, title.getCurrentTextColor());
	}

	@Test
	public void companyWithoutThemeKeepsTheLayoutColours() throws Exception {
		// Without themeinfo the server answers {"themeinfo":null}, so the app keeps no theme at
		// all.
		company().remove("themeinfo");
		HostActivity host = startHost();
		assertNull(BaseApplication.getInstance().getAppTheme());
		assertTrue(((ImageView) host.findViewById(R.id.navigation_img5)).getDrawable() instanceof GradientDrawable);
	}

	@Test
	public void emptyTitleColourKeepsTheDefaultNavigationColour() throws Exception {
		// An empty colour string must count as no colour, leaving the host bar on
		// GrobalVar.titleColor.
		company().getAsJsonObject("themeinfo").addProperty("titlebgcolor", "");
		HostActivity host = startHost();
		assertEquals(Color.parseColor(GrobalVar.titleColor),
				((ColorDrawable) host.findViewById(R.id.host_group1).getBackground()).getColor());
	}

	@Test
	public void secondStartFetchesOnlyTheChangedIcon() throws Exception {
		startHost();
		// After a first start the six icon files are emptied. Only moreiconurl then changes,
		// pointing at icon four's image. The second start must rewrite just file five, while one
		// and six, whose URLs did not change, stay at zero bytes.
		for (String name : new String[] { "one", "two", "three", "four", "five", "six" }) {
			new FileOutputStream(image(name)).close();
		}
		company().getAsJsonObject("themeinfo").addProperty("moreiconurl", "/images/four.png");
		startHost();
		assertEquals(0, image("one").length());
		assertTrue(image("five").length() > 0);
		assertEquals(0, image("six").length());
	}

	@Test
	public void offlineStartShowsTheCachedCompanyAndTheme() throws Exception {
		startHost();
		// Clearing the in-memory company and theme and then stopping the server leaves only what
		// the first start persisted for the second start to show.
		BaseApplication.getInstance().setAppCInfo(null);
		BaseApplication.getInstance().setAppTheme(null);
		cloud.stop();
		HostActivity host = startHost();
		TextView title = (TextView) tab(host, R.id.navigation_lay1).findViewById(R.id.homepage_title_text);
		assertEquals("示例科技有限公司", title.getText());
		// A delta of 0 demands exactly the cached latitude.
		assertEquals(23.1065, BaseApplication.getInstance().getAppCInfo().getLatitude(), 0);
		assertEquals("#2e7d32", BaseApplication.getInstance().getAppTheme().getTitlebgcolor());
		// A start served from the cache must not toast an error.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void startWithNothingCachedToastsTheError() throws Exception {
		// The server is stopped before any start in this test, so the request cannot connect and
		// there is no cache to fall back on.
		cloud.stop();
		AppStart.launch();
		assertTrue(until(() -> ShadowToast.getLatestToast() != null));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Connect"));
		// The toast is reset so that the next wait sees only a new toast, not the connection
		// error.
		ShadowToast.reset();
		// A new server re-reads the shipped data and moves the proxy to its port. The field is
		// reassigned so company() edits this server's data.
		cloud = AppStart.cloud();
		// Without companyinfo the server still answers 200, with {"companyinfo":null}, so this
		// failure comes from empty data rather than from the connection.
		company().remove("companyinfo");
		AppStart.launch();
		assertTrue(until(() -> ShadowToast.getLatestToast() != null));
		assertEquals("没有请求到数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answersThatAreNotTwoHundredOrNotJsonFail() throws Exception {
		// One slot per request, filled by whichever callback fires. Null means no answer has come
		// yet.
		final String[] failure = new String[2];
		final HashMap<String, String> code = new HashMap<String, String>();
		code.put("code", GrobalVar.CODE);
		// The first path has no handler in the server, which answers 404. The second is served as
		// a PNG, giving a 200 whose body is not JSON.
		String[] urls = { "http://cloud.example/api/none.php", "http://m.imghost.example/imgsmall.php?img=http://cloud.apphost.example/images/one.png" };
		for (int i = 0; i < 2; i++) {
			// A final copy of i is needed because the anonymous callback and the lambda cannot
			// capture the changing loop variable.
			final int n = i;
			new HttpAnsyncTask("JSON", new HttpReqCallBackHandler() {
				public void onBegin() {
				}

				public void onProgressUpdate(Integer progress) {
				}

				public void onSucess(Object returnObj) {
					failure[n] = "success";
				}

				public void onFailure(String error) {
					failure[n] = error;
				}
			}).execute(urls[i], "GET", code, null, CompanyResult.class);
			// Each request is awaited before the next one starts, so the two answers never
			// overlap.
			assertTrue(until(() -> failure[n] != null));
		}
		assertEquals("HTTP 404", failure[0]);
		assertTrue(failure[1], failure[1].contains("Json"));
	}
}
