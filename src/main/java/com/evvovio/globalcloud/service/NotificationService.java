package com.evvovio.globalcloud.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.globalcloud.db.AppInfoDBHelper;
import com.evvovio.globalcloud.object.MsgBean;
import com.evvovio.globalcloud.object.Msgs;
import com.evvovio.globalcloud.ui.HostActivity;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class NotificationService.
 */
public class NotificationService extends Service implements
		HttpReqCallBackHandler {
	
	/** The is running. */
	public static boolean isRunning = true;
	
	/** The Tag. */
	private String Tag = "TestService";
	
	/** The i. */
	public static int i = 0;

	/**
	 * On bind.
	 *
	 * @param intent the intent
	 * @return the i binder
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/** The nm. */
	NotificationManager nm;


	/**
	 * On create.
	 */
	@Override
	public void onCreate() {
		// showNotification posts through nm, so it must be set here before any notification can be
		// shown.
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		super.onCreate();
		getPreferences();

		Log.e(Tag, "service onCreate");
	}

	/**
	 * On start.
	 *
	 * @param intent the intent
	 * @param startId the start id
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		Log.e(Tag, "service onStart");
		// Polling starts only when the flag loaded by getPreferences in onCreate is exactly "kai".
		// Any other stored value, or none, leaves the service without polling. A service that
		// already polls starts no second thread.
		if (GrobalVar.tongZhi.equals("kai") && playThread == null) {
			startPlayThread();
		}
	}

	/**
	 * On unbind.
	 *
	 * @param intent the intent
	 * @return true, if successful
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

	/**
	 * On destroy.
	 */
	@Override
	public void onDestroy() {
		isRunning = false;
		if (playThread != null)
			playThread.interrupt();
	}

	/** The polling thread, once started. */
	private Thread playThread;

	/**
	 * Start play thread.
	 */
	private void startPlayThread() {
		// The thread loops on the static isRunning, which onDestroy clears.
		playThread = new Thread() {

			@Override
			public void run() {
				try {
					while (isRunning) {
						ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						// A device without a wifi or mobile radio has no NetworkInfo for it.
						NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						boolean wifi = wifiInfo != null && wifiInfo
								.isConnectedOrConnecting();
						boolean internet = mobileInfo != null && mobileInfo
								.isConnectedOrConnecting();
						if (wifi | internet) {
							// Reloads the last stored push id each round, so onSucess compares
							// against the persisted value and not a stale one.
							getPreferences1();
							Map<String, String> map = new HashMap<String, String>();
							map.put("code", GrobalVar.CODE);
							HttpAnsyncTask httpAnsyncTask = new HttpAnsyncTask(
									"JSON", NotificationService.this);
							httpAnsyncTask.execute(
									"http://appcloud.example/api/push.php?action=getpush",
									"GET", map, null, Msgs.class);
							
						} else {
							// This thread has no looper, so the toast is shown from the main one.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), "网络无连接，请打开网络连接!", Toast.LENGTH_LONG).show();
								}
							});
						}
						// Waits 5 × 60 × 1000 = 300,000 ms (five minutes) between requests, or
						// before the network is checked again.
						Thread.sleep(5L * 60 * 1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		};
		playThread.start();
	}

	/**
	 * Show notification.
	 *
	 * @param icon the icon
	 * @param tickerString the ticker string
	 * @param title the title
	 * @param text the text
	 */
	public void showNotification(int icon, String tickerString, String title,
			String text) {
		Notification n = new Notification(icon, tickerString,
				System.currentTimeMillis());
		n.defaults = Notification.DEFAULT_ALL;
		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this,
				HostActivity.class), 0); // 绑定点击事件
		n.setLatestEventInfo(this, title, text, pi);
		// Notification ids run from 0 to 99999. After id 99999 is used the counter resets to 0, so
		// at most 100,000 notifications stay distinct.
		nm.notify(i++, n);

		if (i == 100000) {
			i = 0;
		}
	}

	/**
	 * Gets the preferences.
	 */
	public void getPreferences() {
		SharedPreferences pref = getSharedPreferences("tongzhi",
				Context.MODE_PRIVATE);
		GrobalVar.tongZhi = pref.getString("tongzhi", "");
	}

	/**
	 * Write preferences1.
	 *
	 * @param tuisongid the last push id
	 */
	public void writePreferences1(int tuisongid) {
		SharedPreferences spf = getSharedPreferences("tuisongid",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = spf.edit();
		ed.putInt("tuisongid", tuisongid);
		ed.commit();
	}

	/**
	 * Gets the preferences1.
	 */
	public void getPreferences1() {
		SharedPreferences pref = getSharedPreferences("tuisongid",
				Context.MODE_PRIVATE);
		// Reads 0 when nothing is stored yet, so on first run every message with a positive id
		// counts as new.
		GrobalVar.tuiSong = pref.getInt("tuisongid", 0);
	}

	/**
	 * On sucess.
	 *
	 * @param returnObj the return obj
	 */
	public void onSucess(final Object returnObj) {
		// The answer arrives on the main thread. The messages are shown on a thread of their own, so
		// the pause between them doesn't hold the app.
		new Thread() {

			@Override
			public void run() {
				// The cast matches the Msgs.class passed to execute in startPlayThread.
				Msgs result = (Msgs) returnObj;
				List<MsgBean> msg = result.getMsg();
				if (msg != null && msg.size() != 0) {
					int size = msg.size();
					// Walks from the last element to the first and raises tuiSong as it goes. An item is
					// shown only if its id beats every id shown before it in this pass. Example: tuiSong 5
					// and ids [9, 7, 6] are walked 6, 7, 9, so all three are shown. With [6, 7, 9], only 9
					// is shown.
					for (int i = size - 1; i >= 0; i--) {
						if (GrobalVar.tuiSong < msg.get(i).getId()) {
							GrobalVar.tuiSong = msg.get(i).getId();
							showNotification(
									R.drawable.ic_launcher,
									getResources().getString(R.string.app_name),
									getResources().getString(R.string.app_name), msg
											.get(i).getContent());
							try {
								// Leaves one second between consecutive notifications.
								Thread.sleep(1000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							AppInfoDBHelper db = AppInfoDBHelper.getInstance(NotificationService.this);
							db.insertNews(msg.get(i).getId(), msg.get(i).getContent());
						}

					}
					// Stores the id of element 0, not the largest id seen. For [9, 7, 6] this is 9. It is
					// the highest only when the newest message comes first.
					writePreferences1(msg.get(0).getId());
				}
			}

		}.start();
	}

	/**
	 * On failure.
	 *
	 * @param s the s
	 */
	@Override
	public void onFailure(String s) {

	}

	/**
	 * On begin.
	 */
	@Override
	public void onBegin() {

	}

	/**
	 * On progress update.
	 *
	 * @param progress the progress
	 */
	@Override
	public void onProgressUpdate(Integer progress) {

	}

}
