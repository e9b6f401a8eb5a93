package com.evvovio.globalcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.globalcloud.object.AppList;
import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.DownImage;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

import java.util.List;

/**
 * The Class AppAdapter.
 */
public class AppAdapter extends BaseAdapter {

	/** The m context. */
	private Context mContext;
	
	/** The list. */
	private List<AppList> list;
	
	/** The downimage. */
	private DownImage downimage = new DownImage();
	
	/** The theme. */
	ThemeInfo theme = BaseApplication.getInstance().getAppTheme();

	/**
	 * Keeps the caller's list by reference. The adapter reads it live on every getCount and
	 * getView.
	 */
	public AppAdapter(Context context, List<AppList> list) {
		mContext = context;
		this.list = list;
	}

	/**
	 * Gets the count.
	 *
	 * @return the count
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Gets the item.
	 *
	 * @param position the position
	 * @return the item
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Gets the item id.
	 *
	 * @param position the position
	 * @return the item id
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the row id. Ids are not stable if the list changes.
		return position;
	}

	/**
	 * Gets the view.
	 *
	 * @param position the position
	 * @param convertView the convert view
	 * @param parent the parent
	 * @return the view
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when there is no recycled view to reuse. The holder kept in the tag
		// avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.applist_adapter, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.applist_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.applist_name);
			holder.des = (TextView) convertView.findViewById(R.id.applist_des);
			holder.downLoad = (Button) convertView
					.findViewById(R.id.applist_download);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows with a null or empty logo path show no logo.
		if (list.get(position).getLogoimage() != null
				&& !list.get(position).getLogoimage().equals("")) {
			// The logo path is appended to the host unencoded and passed as the img parameter,
			// with imgs=70.
			downimage.download(holder.img, "http://media.example/" + "imgsmall.php?img=" + "http://appcloud.example"
					+ list.get(position).getLogoimage() + GrobalVar.IMGSIZE1);
		} else {
			holder.img.setImageDrawable(null);
		}
		if (list.get(position).getAppname() != null
				&& !list.get(position).getAppname().equals("")) {
			holder.title.setText(list.get(position).getAppname());
		} else {
			holder.title.setText("");
		}
		holder.title.setTextColor(Color
				.parseColor(GrobalVar.textColor));
		holder.des.setTextColor(Color
				.parseColor(GrobalVar.textColor));
		
		// The listener is reset on every bind, so a recycled row's button opens the download for
		// its current position.
		holder.downLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DownLoadActivity.class);
				Bundle bd = new Bundle();
				// The URL goes inside a nested Bundle stored under "bd". DownLoadActivity has to
				// unwrap that bundle to read "url".
				bd.putString("url", list.get(position)
						.getAppdownloadurl());
				intent.putExtra("bd", bd);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
 * The Class ViewHolder.
 */
static class ViewHolder {
		
		/** The img. */
		public ImageView img;
		
		/** The title. */
		public TextView title;
		
		/** The des. */
		public TextView des;
		
		/** The down load. */
		public Button downLoad;
	}
}
