/*
 * Exercises the more tab and the screens behind it. It covers the about us colours, the
 * recommended apps list and its download page, the push switch and NotificationService. For the
 * service it checks polling, storing, notifying, the no-network toast and push off. It also
 * deletes a stored message after a confirm dialog. Tests reach the tab through startHost and its
 * fifth navigation button, and follow each started activity with AppStart.follow. They wait for
 * background work with until, or by sleeping and then running the main looper.
 */
package com.evvovio.globalcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.AppStart.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.globalcloud.db.AppInfoDBHelper;
import com.evvovio.globalcloud.object.Msgs;
import com.evvovio.globalcloud.service.NotificationService;
import com.evvovio.globalcloud.ui.AboutUsActivity;
import com.evvovio.globalcloud.ui.AppActivity;
import com.evvovio.globalcloud.ui.DownLoadActivity;
import com.evvovio.globalcloud.ui.MoreInfoActivity;
import com.evvovio.globalcloud.ui.NotificationActivity;
import com.evvovio.tly.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import start.AppStart;

/** The more tab, about us, recommended apps, push messages and the messages list. */
public class MoreTest extends AppTest {
	private MoreInfoActivity more() throws InterruptedException {
		// navigation_lay5 is the button of the more tab.
		return (MoreInfoActivity) tab(startHost(), R.id.navigation_lay5);
	}

	/**
	 * Opens a named preferences file of the test application, the same files the app reads and
	 * writes.
	 */
	private static SharedPreferences pref(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void aboutUsShowsItsTextInTheThemeColours() throws Exception {
		more().findViewById(R.id.more_about).performClick();
		AboutUsActivity about = AppStart.follow(AboutUsActivity.class);
		// The title background and text colour must be the theme's opaque #2e7d32 and #1b5e20.
		assertEquals(0xff2e7d32, ((ColorDrawable) about.findViewById(R.id.aboutus_title).getBackground()).getColor());
		assertEquals(0xff1b5e20, ((TextView) about.findViewById(R.id.about_text)).getCurrentTextColor());
	}

	@Test
	public void recommendedAppsListTheCloudsAppsAndOpenTheirDownload() throws Exception {
		more().findViewById(R.id.more_app).performClick();
		AppActivity apps = AppStart.follow(AppActivity.class);
		final ListView list = (ListView) apps.findViewById(R.id.app_list);
		// The list is filled by the apps request's callback, which arrives later, so the test
		// waits until an adapter exists.
		assertTrue(until(() -> list.getAdapter() != null));
		// The answer holds two applist entries, and the progress view must be gone once they are
		// shown.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, apps.findViewById(R.id.app_progress).getVisibility());
		final View row = list.getAdapter().getView(1, null, list);
		assertEquals("示例资讯", ((TextView) row.findViewById(R.id.applist_name)).getText());
		// The logo arrives through its own image download, so it is awaited separately from the
		// list.
		assertTrue(until(() -> ((ImageView) row.findViewById(R.id.applist_img)).getDrawable() != null));
		row.findViewById(R.id.applist_download).performClick();
		DownLoadActivity download = AppStart.follow(DownLoadActivity.class);
		WebView wv = (WebView) download.findViewById(R.id.download_web);
		// The download button opens DownLoadActivity with that app's appdownloadurl loaded.
		assertEquals("http://apps.company.example/news.apk", shadowOf(wv).getLastLoadedUrl());
		shadowOf(wv).pushEntryToHistory("http://apps.company.example/news.apk");
		shadowOf(wv).pushEntryToHistory("http://apps.company.example/other.html");
		// With two history entries the first back goes back in the WebView; the second finishes
		// the screen.
		back(download);
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		back(download);
		assertTrue(download.isFinishing());
	}

	@Test
	public void pushSwitchStartsAndStopsThePollingService() throws Exception {
		MoreInfoActivity more = more();
		// Drops the service start sent by BaseApplication.onCreate, so the next started service is
		// the one the switch sent.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		more.findViewById(R.id.more_push).performClick();
		// The first click turns push on from the unset preference: "kai" is saved, the label reads
		// on and the service is started.
		assertEquals("kai", pref("tongzhi").getString("tongzhi", ""));
		assertEquals("推送：开", ((TextView) more.findViewById(R.id.more_push)).getText());
		assertEquals(NotificationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		more.findViewById(R.id.more_push).performClick();
		// The second click saves something other than "kai", clears isRunning and stops the
		// service.
		assertFalse("kai".equals(pref("tongzhi").getString("tongzhi", "")));
		assertFalse(NotificationService.isRunning);
		assertEquals(NotificationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void pushServiceNotifiesAndStoresEachNewMessage() throws Exception {
		// Push is set on before the service runs; the started intent taken next is the one
		// BaseApplication.onCreate sent.
		pref("tongzhi").edit().putString("tongzhi", "kai").commit();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
		// A wifi-only tablet: there is no mobile network at all.
		network(null, true);
		// create then startCommand runs onStartCommand as the system would; the work it starts
		// continues off the main thread.
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, started)
				.create().startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// tuisongid reaches 2 once both shipped messages are handled. After ids 4 and 3 arrive in
		// that order it must read 4, so it does not simply keep the last id handled.
		assertTrue(until(() -> pref("tuisongid").getInt("tuisongid", 0) == 2));
		// One notification per message; the first one's text is the first message's content.
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
		assertEquals("欢迎使用示例科技客户端",
				shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		AppInfoDBHelper db = AppInfoDBHelper.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(2, db.getNewsByType().size());
		// Rows come back in insertion order with id as an Integer, so the second row has id 2.
		assertEquals(2, db.getNewsByType().get(1).get("id"));
		// The answer comes on the main thread, which stays free while its messages are shown.
		long begin = System.currentTimeMillis();
		// Hands the service a second answer directly, with ids 4 and 3 in that order; the call
		// must return within a second.
		service.get().onSucess(new Gson().fromJson("{msg:[{id:4,content:'四'},{id:3,content:'三'}]}", Msgs.class));
		assertTrue(System.currentTimeMillis() - begin < 1000);
		assertTrue(until(() -> pref("tuisongid").getInt("tuisongid", 0) == 4));
		assertEquals(4, shadowOf(nm).getAllNotifications().size());
		assertEquals(4, db.getNewsByType().size());
		// destroy must leave isRunning false; AppTest sets it back to true before the next test.
		service.destroy();
		assertFalse(NotificationService.isRunning);
	}

	@Test
	public void pushServiceWithNoNetworkSaysSo() throws Exception {
		pref("tongzhi").edit().putString("tongzhi", "kai").commit();
		// The mobile network exists but is disconnected and wifi is disconnected, so no network is
		// connected.
		network(false, false);
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		// Started as the system does, and the main thread is left to this test: the loop waits offline
		// too, so one toast waits for the main thread, not one per pass.
		service.get().onStartCommand(new Intent(), 0, 1);
		// Waits up to ten seconds for the worker to post to the main queue, then 200 ms more; by
		// then exactly one message may be waiting.
		ShadowPausedMessageQueue queue = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
		for (long end = System.currentTimeMillis() + 10000; queue.isIdle() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
		assertEquals(1, queue.internalGetSize());
		// Running the queued message shows the no-network toast.
		idleFor(0);
		assertEquals("网络无连接，请打开网络连接!", ShadowToast.getTextOfLatestToast());
		service.destroy();
	}

	/** Sets whether the device's mobile and wifi networks are connected; a null is a device without that radio. */
	private static void network(Boolean mobile, boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				mobile == null ? null : info(ConnectivityManager.TYPE_MOBILE, mobile));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
	}

	private static NetworkInfo info(int type, boolean connected) {
		// The detailed state and the connected flag always agree, and both radios report as
		// available.
		return ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				type, 0, true, connected);
	}

	@Test
	public void pushOffPollsNothing() throws Exception {
		// With "guan" saved, the service must store nothing: after half a second and a looper run,
		// the news table is still empty.
		pref("tongzhi").edit().putString("tongzhi", "guan").commit();
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		Thread.sleep(500);
		idleFor(0);
		assertEquals(0, AppInfoDBHelper.getInstance(RuntimeEnvironment.getApplication()).getNewsByType().size());
	}

	@Test
	public void messagesListAndDeleteAfterAsking() throws Exception {
		AppInfoDBHelper db = AppInfoDBHelper.getInstance(RuntimeEnvironment.getApplication());
		// Two messages are stored before the list opens, with ids 7 and then 9.
		db.insertNews(7, "第一条");
		db.insertNews(9, "第二条");
		more().findViewById(R.id.more_news).performClick();
		NotificationActivity messages = AppStart.follow(NotificationActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.notification_list);
		assertEquals(2, list.getAdapter().getCount());
		// Deleting row 0 asks first, and in this dialog BUTTON_NEGATIVE is the button that
		// confirms the delete.
		list.getAdapter().getView(0, null, list).findViewById(R.id.notification_btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the click's queued work, then lets 100 ms pass. The delete reopens
		// NotificationActivity, so the test follows the new instance.
		idleFor(0);
		idleFor(100);
		messages = AppStart.follow(NotificationActivity.class);
		list = (ListView) messages.findViewById(R.id.notification_list);
		assertEquals(1, list.getAdapter().getCount());
		// The adapter's items are the content strings; only the row with id 9 remains, now first
		// by rowid.
		assertEquals("第二条", list.getAdapter().getItem(0));
		assertEquals(9, db.getNewsByType().get(0).get("id"));
	}
}
