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
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.globalcloud.db.AppInfoDBHelper;
import com.evvovio.globalcloud.service.NotificationService;
import com.evvovio.globalcloud.ui.AboutUsActivity;
import com.evvovio.globalcloud.ui.AppActivity;
import com.evvovio.globalcloud.ui.DownLoadActivity;
import com.evvovio.globalcloud.ui.MoreInfoActivity;
import com.evvovio.globalcloud.ui.NotificationActivity;
import com.evvovio.tly.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import start.AppStart;

/** Jobs 9 to 13: the more tab, about us, recommended apps, push messages and the messages list. */
public class MoreTest extends AppTest {
	private MoreInfoActivity more() throws InterruptedException {
		return (MoreInfoActivity) tab(startHost(), R.id.navigation_lay5);
	}

	private static SharedPreferences pref(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void aboutUsShowsItsTextInTheThemeColours() throws Exception {
		more().findViewById(R.id.more_about).performClick();
		AboutUsActivity about = AppStart.follow(AboutUsActivity.class);
		assertEquals(0xff2e7d32, ((ColorDrawable) about.findViewById(R.id.aboutus_title).getBackground()).getColor());
		assertEquals(0xff1b5e20, ((TextView) about.findViewById(R.id.about_text)).getCurrentTextColor());
	}

	@Test
	public void recommendedAppsListTheCloudsAppsAndOpenTheirDownload() throws Exception {
		more().findViewById(R.id.more_app).performClick();
		AppActivity apps = AppStart.follow(AppActivity.class);
		final ListView list = (ListView) apps.findViewById(R.id.app_list);
		assertTrue(until(() -> list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, apps.findViewById(R.id.app_progress).getVisibility());
		final View row = list.getAdapter().getView(1, null, list);
		assertEquals("示例资讯", ((TextView) row.findViewById(R.id.applist_name)).getText());
		assertTrue(until(() -> ((ImageView) row.findViewById(R.id.applist_img)).getDrawable() != null));
		row.findViewById(R.id.applist_download).performClick();
		DownLoadActivity download = AppStart.follow(DownLoadActivity.class);
		WebView wv = (WebView) download.findViewById(R.id.download_web);
		assertEquals("http://apps.company.example/news.apk", shadowOf(wv).getLastLoadedUrl());
		shadowOf(wv).pushEntryToHistory("http://apps.company.example/news.apk");
		shadowOf(wv).pushEntryToHistory("http://apps.company.example/other.html");
		back(download);
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		back(download);
		assertTrue(download.isFinishing());
	}

	@Test
	public void pushSwitchStartsAndStopsThePollingService() throws Exception {
		MoreInfoActivity more = more();
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		more.findViewById(R.id.more_push).performClick();
		assertEquals("kai", pref("tongzhi").getString("tongzhi", ""));
		assertEquals("推送：开", ((TextView) more.findViewById(R.id.more_push)).getText());
		assertEquals(NotificationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		more.findViewById(R.id.more_push).performClick();
		assertFalse("kai".equals(pref("tongzhi").getString("tongzhi", "")));
		assertFalse(NotificationService.isRunning);
		assertEquals(NotificationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void pushServiceNotifiesAndStoresEachNewMessage() throws Exception {
		pref("tongzhi").edit().putString("tongzhi", "kai").commit();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(until(() -> shadowOf(nm).getAllNotifications().size() == 2));
		NotificationService.isRunning = false;
		assertEquals("欢迎使用示例科技客户端",
				shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		List<java.util.HashMap> news = AppInfoDBHelper.getInstance(RuntimeEnvironment.getApplication()).getNewsByType();
		assertEquals(2, news.size());
		assertEquals(2, news.get(1).get("id"));
		assertEquals(2, pref("tuisongid").getInt("tuisongid", 0));
	}

	@Test
	public void pushOffPollsNothing() throws Exception {
		pref("tongzhi").edit().putString("tongzhi", "guan").commit();
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		Thread.sleep(500);
		idleFor(0);
		assertEquals(0, AppInfoDBHelper.getInstance(RuntimeEnvironment.getApplication()).getNewsByType().size());
	}

	@Test
	public void messagesListAndDeleteAfterAsking() throws Exception {
		AppInfoDBHelper db = AppInfoDBHelper.getInstance(RuntimeEnvironment.getApplication());
		db.insertNews(7, "第一条");
		db.insertNews(9, "第二条");
		more().findViewById(R.id.more_news).performClick();
		NotificationActivity messages = AppStart.follow(NotificationActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.notification_list);
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.notification_btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		idleFor(100);
		messages = AppStart.follow(NotificationActivity.class);
		list = (ListView) messages.findViewById(R.id.notification_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("第二条", list.getAdapter().getItem(0));
		assertEquals(9, db.getNewsByType().get(0).get("id"));
	}
}
