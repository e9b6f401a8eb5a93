/*
 * download decodes the image at url on a worker thread and sets it on iv on the main thread. Any
 * exception, or data that BitmapFactory cannot decode, gives null and leaves iv unchanged.
 */
package com.evvovio.globalcloud.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an image off the main thread and shows it in an ImageView.
 */
public class DownImage {
	public void download(final ImageView iv, final String url) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream is = new URL(url).openStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					is.close();
					return bm;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bm) {
				if (bm != null) {
					iv.setImageBitmap(bm);
				}
			}
		}.execute();
	}
}
