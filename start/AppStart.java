/*
 * The app's start: runs it as its users do, with Robolectric as the Android host and the cloud
 * stand-in (stubs/) as the company cloud. Run with: mvn -q test -Dtest=AppStart
 * The tests open the app through the same methods.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import cloud.CloudStub;

import com.evvovio.globalcloud.ui.HostActivity;
import com.evvovio.globalcloud.ui.MainActivity;
import com.evvovio.tly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The runner gives start() a Robolectric Android environment. The static helpers below keep no
 * state besides the server, so test classes call them too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * Only one server lives at a time: cloud() stops the earlier one, and start() stops the one it
	 * made.
	 */
	private static CloudStub cloud;

	/** Starts a new cloud stand-in, with the stand-in's data as shipped, and points the app's HTTP at it. */
	public static CloudStub cloud() throws IOException {
		// Stopping the old server frees it before the proxy moves. The new one reads its data
		// afresh, so edits made to the old data are dropped.
		if (cloud != null) {
			cloud.stop();
		}
		cloud = new CloudStub();
		// The server binds port 0, so its port is known only now that it has started, and the
		// proxy must be set from it.
		cloud.useAsProxy();
		return cloud;
	}

	/** Opens the launcher activity on a device with storage mounted. */
	public static MainActivity launch() {
		// Storage is mounted before the activity is built because the app writes its downloaded
		// images under external storage. setup() then creates, starts and resumes the activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Lets the app's requests and main-thread work run until done holds, or for 10 s. */
	public static boolean until(BooleanSupplier done) throws InterruptedException {
		// A condition that is already true returns at once. Otherwise, every 20 ms the main looper
		// is idled, running callbacks that background HTTP threads posted. After 10 s the method
		// returns false instead of throwing.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return true;
	}

	/** The next activity that the app asks for, once it has. */
	public static Intent next() throws InterruptedException {
		// Peeking leaves the intent queued and the following call takes it off, so each started
		// intent is returned once. After a timeout this returns null.
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Does the system's part: opens the activity that the app asked for next, which must be cls. */
	public static <T extends Activity> T follow(Class<T> cls) throws InterruptedException {
		Intent next = next();
		// A null next means the app asked for nothing within the wait.
		if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
			throw new IllegalStateException("expected " + cls.getName() + ", the app asked for " + next);
		}
		// The activity is built with the app's own intent, so it sees the extras it was started
		// with.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	@Test
	public void start() throws Exception {
		cloud();
		launch();
		HostActivity host = follow(HostActivity.class);
		Activity home = host.getLocalActivityManager().getCurrentActivity();
		System.out.println("Home screen: " + home.getClass().getSimpleName());
		System.out.println("Title: " + ((TextView) home.findViewById(R.id.homepage_title_text)).getText());
		int[] tabs = { R.id.navigation_tv1, R.id.navigation_tv2, R.id.navigation_tv3,
				R.id.navigation_tv4, R.id.navigation_tv5 };
		StringBuilder labels = new StringBuilder("Tabs:");
		for (int tab : tabs) {
			labels.append(' ').append(((TextView) host.findViewById(tab)).getText());
		}
		System.out.println(labels);
		// The server is stopped so the run leaves no socket open. The proxy properties stay set.
		cloud.stop();
	}
}
