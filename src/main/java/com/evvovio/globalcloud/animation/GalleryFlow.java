/*
 * A plain Gallery subclass that adds only the two-argument constructor used when a layout inflates
 * it.
 */
package com.evvovio.globalcloud.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The home screen's gallery (activity_homepage's gallery_flow).
 */
public class GalleryFlow extends Gallery {
	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
