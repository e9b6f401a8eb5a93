/*
 * Downloads a batch of images on a new thread into an image folder on external storage and reads
 * them back as Bitmaps. loadDrawable stores parallel name and URL arrays and starts the thread,
 * which saves each entry under its name. The downOver callback fires once when the batch ends,
 * whether it finishes or an exception stops it. useTheImage decodes a saved file by name, and both
 * paths accept only files whose canonical path lies inside the image folder.
 */
package com.evvovio.globalcloud.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncImageLoader {
	private final String path=Environment.getExternalStorageDirectory().getPath() + "/evvovio";
	private downOver isover;
	private String[] name;
	private String[] urlAddress;
	public AsyncImageLoader(downOver isover){
		this.isover=isover;
	}
	
	/**
	 * name and urlAddress are paired by index, so urlAddress must be at least as long as name. A
	 * second call before the first thread ends replaces the arrays that the running thread reads.
	 */
	public void loadDrawable(String[] name,String[] urlAddress){
		this.name=name;
		this.urlAddress=urlAddress;
		new Thread(runnable).start();
	}
	
	Runnable runnable = new Runnable() {
		public void run() {
			try {
				for (int i=0;i<name.length;i++) {
					// Images left unnamed are unchanged since the cached copy.
					if (name[i] == null)
						continue;
					File f = new File(path + GrobalVar.FILE + "/" + name[i]);
					// Names such as "../x" that resolve outside the image folder are skipped.
					if (!isInsideImageDir(f))
						continue;
						boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				// The folders and the empty file are created only when storage is mounted;
				// otherwise the FileOutputStream below must succeed on its own.
				if (sdCardExist) {
					File maiduo = new File(path);
					if (!maiduo.exists())
						maiduo.mkdir();
					File ad = new File(maiduo.getAbsolutePath() + GrobalVar.FILE);
					if (!ad.exists())
						ad.mkdir();
					if (!f.exists())
							f.createNewFile();
				}
					URL url = new URL(urlAddress[i]);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					// A reply other than 200 leaves any existing file untouched, and the loop
					// moves on to the next entry.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// get inputstream from connection
						InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(f);
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						is.close();
						fos.close();
					}
				}
				// over() runs on the download thread, not on the main thread.
				isover.over();
			} catch (Exception e) {
				e.printStackTrace();
				isover.over();
			}
		}
	};
	    
	/**
	* 从SD卡读取图片
	* 
	* @param imageName
	*            要读取的图片的名字
	* @return Bitmap 返回图片
	*/
	public Bitmap useTheImage(String imageName)

	{
		// Stays null when the file is missing, lies outside the folder, or cannot be decoded.
		Bitmap bm = null;
		String imageSDCardPath = path + GrobalVar.FILE + "/" + imageName;
		File file = new File(imageSDCardPath);
		if (file.exists() && isInsideImageDir(file)) {
			Bitmap bmpDefaultPic = BitmapFactory.decodeFile(imageSDCardPath,
					null);
			if(bmpDefaultPic!=null&&bmpDefaultPic.toString().length()>3)
				bm = bmpDefaultPic;
		}
		return bm;
	}
	    
	private boolean isInsideImageDir(File f) {
		try {
			String base = new File(path + GrobalVar.FILE).getCanonicalPath();
			// The separator is appended so that the folder itself and siblings such as
			// "/evvovio/tlyimage2" are rejected.
			return f.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	    public interface downOver{
	    	public void over();
	    }
}
