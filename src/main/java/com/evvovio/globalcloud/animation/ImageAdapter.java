/*
 * Feeds the home gallery with bitmaps, which can be replaced by copies carrying a fading mirror
 * image beneath. createReflectedImages rewrites the shared images array in place, so it must run
 * before the gallery asks for views. Running it twice reflects the reflected images again. getView
 * builds a new ImageView on every call, sized from the GrobalVar screen width and height.
 */
package com.evvovio.globalcloud.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evvovio.globalcloud.util.GrobalVar;

/**
 * The home gallery's adapter. createReflectedImages puts each image above its mirrored, fading
 * reflection; an image that did not arrive (null) shows as an empty item.
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The same array the caller passed in; createReflectedImages writes into it, and null entries
	 * stay null.
	 */
	private Bitmap[] images;

	public ImageAdapter(Context c, Bitmap[] images) {
		mContext = c;
		this.images = images;
	}

	public void createReflectedImages() {
		final int reflectionGap = 4;
		for (int i = 0; i < images.length; i++) {
			Bitmap original = images[i];
			if (original == null) {
				continue;
			}
			int width = original.getWidth();
			int height = original.getHeight();
			Matrix matrix = new Matrix();
			// Flips vertically, so the copied lower half comes out upside down.
			matrix.preScale(1, -1);
			// Example: a 200x100 image gives a 200x50 reflection of rows 50 to 99. The combined
			// bitmap is 200 wide and 100 + 50 + 4 = 154 high.
			Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width,
					height / 2, matrix, false);
			Bitmap withReflection = Bitmap.createBitmap(width, height + height / 2
					+ reflectionGap, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(withReflection);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, height + reflectionGap, null);
			Paint paint = new Paint();
			// The gradient runs from alpha 0x70 at the top of the gap to fully transparent at the
			// bottom. Under DST_IN, the gap and reflection keep only that much of their own alpha,
			// so the reflection fades out.
			paint.setShader(new LinearGradient(0, height, 0, withReflection.getHeight(),
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, withReflection.getHeight(), paint);
			images[i] = withReflection;
		}
	}

	public int getCount() {
		return images.length;
	}

	public Object getItem(int position) {
		return images[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = new ImageView(mContext);
		iv.setImageBitmap(images[position]);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Each item is two thirds of GrobalVar.width wide and half of GrobalVar.hight tall;
		// FIT_CENTER scales the taller reflected bitmap to fit.
		iv.setLayoutParams(new Gallery.LayoutParams(GrobalVar.width * 2 / 3, GrobalVar.hight / 2));
		return iv;
	}
}
