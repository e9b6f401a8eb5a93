/*
 * Builds the home page shown inside HostActivity. Its title bar is coloured from the app theme and
 * named after the company, and below it is either one default image or a reflected cover-flow
 * gallery. GrobalVar.size sets how many gallery images are read from AsyncImageLoader under the
 * keys "home0", "home1" and so on. Tapping item n opens WebActivity with the "linkpageurl" of the
 * n-th record from AppInfoDBHelper.getImgsByType, passed as "url" in a "bd" bundle. Back needs two
 * presses to finish, counted in the shared GrobalVar.PressBack_num.
 */
package com.evvovio.globalcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.globalcloud.animation.GalleryFlow;
import com.evvovio.globalcloud.animation.ImageAdapter;
import com.evvovio.globalcloud.db.AppInfoDBHelper;
import com.evvovio.globalcloud.object.CompanyInfo;
import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.util.AsyncImageLoader;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

import java.util.HashMap;
import java.util.List;

public class HomePageActivity extends Activity {
	private LinearLayout homeTitle;
	private TextView homeTitle_text;
	private ImageView img;
	/**
	 * Only useTheImage is called on this loader here, to read images by key, and its download
	 * callback does nothing.
	 */
	private AsyncImageLoader asyImg = new AsyncImageLoader(
			new AsyncImageLoader.downOver() {

				@Override
				public void over() {
				}
			});
	private Bitmap[] drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_homepage);
		init();
		onCallBack();
		if (GrobalVar.size == 0) {// 当Gallery的imgs为0时，显示默认的首页大图
			img.setVisibility(View.VISIBLE);
			img.setImageBitmap(asyImg.useTheImage("six"));
		}else{
			// With size 3 the keys are "home0", "home1" and "home2", and the gallery positions
			// follow that order.
			drawable = new Bitmap[GrobalVar.size];
			for (int i = 0; i < GrobalVar.size; i++) {
				drawable[i] = asyImg.useTheImage("home" + i);
			}
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The screen size is stored in GrobalVar before the adapter is built.
			GrobalVar.width = dm.widthPixels;
			GrobalVar.hight = dm.heightPixels;

				ImageAdapter coverImageAdapter = new ImageAdapter(this,drawable);

				coverImageAdapter.createReflectedImages();

				GalleryFlow galleryFlow = (GalleryFlow) findViewById(R.id.gallery_flow);
				galleryFlow.setAdapter(coverImageAdapter);
				// The gallery position is used directly as the list index. The list must therefore
				// hold at least GrobalVar.size records, in the same order as the home images.
				final List<HashMap> list = AppInfoDBHelper.getInstance(this)
						.getImgsByType();
				galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								Intent intent = new Intent(
										HomePageActivity.this,
										WebActivity.class);
								String url = (String) list.get(position).get(
										"linkpageurl");
								Bundle bd = new Bundle();
								bd.putString("url", url);
								intent.putExtra("bd", bd);
								startActivity(intent);
							}
						});
		}
	}

	private void init() {
		homeTitle = (LinearLayout) findViewById(R.id.homepage_title);
		homeTitle_text = (TextView) findViewById(R.id.homepage_title_text);
		img = (ImageView) findViewById(R.id.home_img);

	}

	private void onCallBack() {
		ThemeInfo theme = BaseApplication.getInstance().getAppTheme();
		// 获取主题并处理
		if (theme != null) {
			// A missing or empty theme value falls back to the GrobalVar defaults. Without any
			// theme, both colours keep their layout values.
			if ((theme.getTitlebgcolor() != null)
					&& !theme.getTitlebgcolor().equals("")) {
				homeTitle.setBackgroundColor(Color.parseColor(theme
						.getTitlebgcolor()));
			} else {
				homeTitle.setBackgroundColor(Color
						.parseColor(GrobalVar.titleColor));
			}

			if ((theme.getTitlefontcolor() != null)
					&& !theme.getTitlefontcolor().equals("")) {
				homeTitle_text.setTextColor(Color.parseColor(theme
						.getTitlefontcolor()));
			} else {
				homeTitle_text.setTextColor(Color
						.parseColor(GrobalVar.backColor));
			}

		}
		// 获取企业信息并处理
		CompanyInfo result = BaseApplication.getInstance().getAppCInfo();
		// Without company info or a name, the title keeps its layout text.
		if (result != null && result.getCompanyname() != null) {
			homeTitle_text.setText(result.getCompanyname());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (GrobalVar.PressBack_num != 1) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				GrobalVar.PressBack_num++;
			} else {
				GrobalVar.PressBack_num = 0;
				GrobalVar.isWeb = false;
				finish();
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}
}
