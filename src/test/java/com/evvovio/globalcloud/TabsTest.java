/*
 * Opens the host and moves through tab() to the mobile-site, contact and map tabs. Each check
 * covers what the tab shows from the company data and which intent it starts, taken with
 * AppStart.next(). Touch events on the web view check that a swipe hides and shows the two
 * navigation bars. Back is pressed on the host and on a map opened from the contact tab.
 */
package com.evvovio.globalcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvovio.globalcloud.ui.ContactUsActivity;
import com.evvovio.globalcloud.ui.FloorActivity;
import com.evvovio.globalcloud.ui.HomePageActivity;
import com.evvovio.globalcloud.ui.HostActivity;
import com.evvovio.globalcloud.ui.Map;
import com.evvovio.globalcloud.ui.MoreInfoActivity;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import start.AppStart;

/** The mobile-site, contact and map tabs, and the back key. */
public class TabsTest extends AppTest {
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void mobileSiteLoadsTheWapurlAndASwipeSwapsTheBars() throws Exception {
		HostActivity host = startHost();
		FloorActivity floor = (FloorActivity) tab(host, R.id.navigation_lay2);
		WebView wv = (WebView) floor.findViewById(R.id.contactus_web);
		assertEquals("http://m.company.example/", shadowOf(wv).getLastLoadedUrl());
		// Reporting 100 percent marks the page as loaded before any touch is sent.
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		idleFor(0);
		// A press at y 300 and a move to 350, 50 px down, must hide the floor's own bar group2.
		// Moving on to 410 brings it back, and 300 ms later the host's bar group1 is gone, so the
		// two bars have swapped.
		wv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		wv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 350, 0));
		assertEquals(View.GONE, floor.findViewById(R.id.host_group2).getVisibility());
		wv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 410, 0));
		assertEquals(View.VISIBLE, floor.findViewById(R.id.host_group2).getVisibility());
		idleFor(300);
		assertEquals(View.GONE, host.findViewById(R.id.host_group1).getVisibility());
		// The fifth web-bar button leads to the more tab. 600 ms later the host bar is back,
		// navigation_bar is 4 (the zero-based index of that fifth tab) and MoreInfoActivity is
		// current.
		floor.findViewById(R.id.web_lay5).performClick();
		idleFor(600);
		assertEquals(View.VISIBLE, host.findViewById(R.id.host_group1).getVisibility());
		assertEquals(4, GrobalVar.navigation_bar);
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof MoreInfoActivity);
	}

	@Test
	public void contactShowsTheCompanyAndDialsAfterAsking() throws Exception {
		HostActivity host = startHost();
		// The mobile number is emptied before the tab opens, so tapping it must raise no dialog.
		// The other number row asks first and dials only on the positive button.
		BaseApplication.getInstance().getAppCInfo().setMobile("");
		ContactUsActivity contact = (ContactUsActivity) tab(host, R.id.navigation_lay3);
		assertEquals("王经理", text(contact, R.id.contactus_man_num));
		assertEquals("广州市天河区示例路1号", text(contact, R.id.contactus_adress_num));
		contact.findViewById(R.id.contactus_mobile).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		contact.findViewById(R.id.contactus_esq).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent call = AppStart.next();
		// The call intent carries the number as a tel: URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-1234", call.getDataString());
	}

	@Test
	public void mapShowsTheLocationAndHandsItToTheMapApp() throws Exception {
		Map map = (Map) tab(startHost(), R.id.navigation_lay4);
		assertEquals("示例科技有限公司", text(map, R.id.map_name));
		map.findViewById(R.id.map_location).performClick();
		Intent geo = AppStart.next();
		// The location is handed on as a geo URI: latitude, then longitude, joined by a comma.
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals("geo:23.1065,113.3245", geo.getDataString());
	}

	@Test
	public void mapFromTheContactAddressClosesOnBack() throws Exception {
		// Tapping the address in the contact tab starts Map as its own activity rather than as a
		// tab, so follow must build it from that intent.
		tab(startHost(), R.id.navigation_lay3).findViewById(R.id.contactus_adress).performClick();
		Map map = AppStart.follow(Map.class);
		assertEquals("广州市天河区示例路1号", text(map, R.id.map_address));
		// Back on this map finishes it and must also clear GrobalVar.isMap.
		back(map);
		assertTrue(map.isFinishing());
		assertFalse(GrobalVar.isMap);
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception {
		HostActivity host = startHost();
		HomePageActivity home = (HomePageActivity) host.getLocalActivityManager().getCurrentActivity();
		// The first back only toasts and leaves the home tab running. The second back closes the
		// app, which finishes the tab activity too.
		back(host);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(host);
		assertTrue(home.isFinishing());
	}
}
