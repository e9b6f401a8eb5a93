/*
 * Checks the home tab. The gallery holds the three cached images, each drawn with its reflection,
 * and a tap opens the linked page in WebActivity. A company with an empty mainimages shows a
 * single image instead. WebActivity's bar and back key drive its WebView. Each test starts the
 * host and takes its current child activity as the home screen.
 */
package com.evvovio.globalcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evvovio.globalcloud.animation.GalleryFlow;
import com.evvovio.globalcloud.ui.HomePageActivity;
import com.evvovio.globalcloud.ui.WebActivity;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import start.AppStart;

/** The home tab's gallery, and the in-app browser that its images open. */
public class HomeTest extends AppTest {
	private HomePageActivity home() throws InterruptedException {
		return (HomePageActivity) startHost().getLocalActivityManager().getCurrentActivity();
	}

	private static Bitmap shown(View v) {
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
	}

	@Test
	public void galleryShowsReflectedHomeImagesAndATapOpensTheLink() throws Exception {
		GalleryFlow gallery = (GalleryFlow) home().findViewById(R.id.gallery_flow);
		// The cloud's shipped company has three mainimages, so the gallery has three items.
		assertEquals(3, gallery.getAdapter().getCount());
		// The bitmap cached on external storage as home1 is the source of item 1.
		Bitmap saved = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
				+ "/evvovio/tlyimage/home1");
		View item = gallery.getAdapter().getView(1, null, gallery);
		assertEquals(saved.getWidth(), shown(item).getWidth());
		// The reflection adds half the height plus the 4-pixel gap. For example, a saved image 300
		// high must show 300 * 3 / 2 + 4 = 454.
		assertEquals(saved.getHeight() * 3 / 2 + 4, shown(item).getHeight(), 1);
		// Position 1 is the second mainimages entry, whose link page must load in WebActivity.
		gallery.performItemClick(item, 1, 1);
		WebActivity web = AppStart.follow(WebActivity.class);
		ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.contactus_web));
		assertEquals("http://m.company.example/news/2.html", page.getLastLoadedUrl());
	}

	@Test
	public void companyWithoutGalleryShowsTheSingleImage() throws Exception {
		// Changes the cloud's company before home() starts the app, so the login answer carries an
		// empty mainimages.
		cloud.company(GrobalVar.CODE).getAsJsonObject("companyinfo").add("mainimages", new JsonArray());
		HomePageActivity home = home();
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_img).getVisibility());
		assertTrue(shown(home.findViewById(R.id.home_img)).getWidth() > 0);
	}

	@Test
	public void browserBarAndBackKeyActOnTheWebView() throws Exception {
		GalleryFlow gallery = (GalleryFlow) home().findViewById(R.id.gallery_flow);
		gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
		WebActivity web = AppStart.follow(WebActivity.class);
		WebView wv = (WebView) web.findViewById(R.id.contactus_web);
		// The host's WebView records each page that has loaded.
		shadowOf(wv).pushEntryToHistory(shadowOf(wv).getLastLoadedUrl());
		// Calls the page's WebViewClient as a followed link would; the URL must then load in this
		// same WebView.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://m.company.example/more.html");
		assertEquals("http://m.company.example/more.html", shadowOf(wv).getLastLoadedUrl());
		shadowOf(wv).pushEntryToHistory("http://m.company.example/more.html");
		// web_lay2, web_lay3 and web_lay4 are back, forward and reload, and each must reach the
		// WebView exactly once.
		web.findViewById(R.id.web_lay2).performClick();
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		web.findViewById(R.id.web_lay3).performClick();
		assertEquals(1, shadowOf(wv).getGoForwardInvocations());
		web.findViewById(R.id.web_lay4).performClick();
		assertEquals(1, shadowOf(wv).getReloadInvocations());
		// With history left, the first back key goes back in the WebView, making a second goBack;
		// the next back key finishes WebActivity.
		back(web);
		assertEquals(2, shadowOf(wv).getGoBackInvocations());
		back(web);
		assertTrue(web.isFinishing());
	}
}
