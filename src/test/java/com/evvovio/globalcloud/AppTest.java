/*
 * Base for the app tests under Robolectric. Before each test it takes a fresh cloud from AppStart
 * and resets the static GrobalVar and NotificationService fields, which would otherwise carry over
 * between tests in the same JVM. After each test it stops the cloud and closes the shared database
 * helper. The helpers start the host, switch tabs, advance the main looper and send a back key.
 */
package com.evvovio.globalcloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import cloud.CloudStub;

import com.evvovio.globalcloud.db.AppInfoDBHelper;
import com.evvovio.globalcloud.service.NotificationService;
import com.evvovio.globalcloud.ui.HostActivity;
import com.evvovio.globalcloud.util.GrobalVar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import start.AppStart;

/** Each test is a new app process against a new cloud stand-in holding its shipped data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected CloudStub cloud;

	@Before
	public void newProcess() throws IOException {
		cloud = AppStart.cloud();
		GrobalVar.PressBack_num = 0;
		GrobalVar.size = 0;
		GrobalVar.isWeb = false;
		GrobalVar.isMap = false;
		GrobalVar.textColor = "#000000";
		GrobalVar.selectColor = "#ffffff";
		GrobalVar.unselectColor = "#ffffff";
		// Reset because switching push off or destroying NotificationService leaves it false.
		NotificationService.isRunning = true;
	}

	@After
	public void endProcess() {
		cloud.stop();
		// Closes the database the singleton holds; the next test's new application context makes
		// getInstance build a new helper anyway.
		AppInfoDBHelper.getInstance(RuntimeEnvironment.getApplication()).close();
	}

	/** Starts the app and opens the host that it asks for. */
	protected HostActivity startHost() throws InterruptedException {
		AppStart.launch();
		return AppStart.follow(HostActivity.class);
	}

	/** Taps a tab of the host and returns the screen that it then shows. */
	protected Activity tab(HostActivity host, int id) {
		host.findViewById(id).performClick();
		// Tabs run as child activities of the host, so the current child is the screen the click
		// just showed.
		return host.getLocalActivityManager().getCurrentActivity();
	}

	protected static void idleFor(long ms) {
		// Advances the paused main looper's clock by ms and runs what becomes due; idleFor(0) runs
		// only what is already queued.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	protected static boolean back(Activity a) {
		// Calls onKeyDown directly and returns its result, true when the screen handled back
		// itself.
		return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
