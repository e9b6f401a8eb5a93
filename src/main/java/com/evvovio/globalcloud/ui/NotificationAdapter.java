/*
 * Lists notification texts with a delete button on each row, keeping each row's database id in a
 * parallel array at the same index. Pressing delete opens a confirm dialog. Confirming removes the
 * row through AppInfoDBHelper, and 100 ms later a Handler on the creating thread starts
 * NotificationActivity again so the list is rebuilt from the database.
 */
package com.evvovio.globalcloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evvovio.globalcloud.db.AppInfoDBHelper;
import com.evvovio.tly.R;

public class NotificationAdapter extends BaseAdapter{
	private Context mContext;
	private String[] content;
	private int[] id;
	private Button btn_delete;
	private TextView tv;
	private Handler handler;
	/**
	 * id and content must have the same length, since getCount counts content while deletion
	 * indexes id by the same position.
	 */
	public NotificationAdapter(Context c,int[] id, String[] content) { 
	   mContext = c; //相当于Activity.this 将Activity传过来，在Adapter内部使用该上下文
	   this.content=content;
	   this.id=id;
	   // Message 101 is the only code acted on, and it is posted after a deletion.
	   handler = new Handler() { // 实例化handler
	    @Override
	    public void handleMessage(Message msg) {
	     switch (msg.what) {
	     case 101:
	    	 // Starts a new NotificationActivity, whose onResume reads the rows again without the
	    	 // deleted one.
	    	 Intent intent = new Intent(mContext, 
	    			 NotificationActivity.class);
	    	 mContext.startActivity(intent);
	     }
	    }
	   };
	 }
	 public int getCount() { 
	   return content.length; 
	 }
	 public Object getItem(int position) { 
	   return content[position]; 
	 }
	 /**
	  * The row position serves as the item id; the database id lives in the id array.
	  */
	 public long getItemId(int position) { 
	   return position; 
	 }
	 public View getView(final int position, View convertView, ViewGroup parent) { 
		  // A fresh row view is inflated on every call and convertView is not reused, so tv and
		  // btn_delete always refer to the most recently built row.
		  final View adapterview = LayoutInflater.from(mContext).inflate(R.layout.notification_adapter, null);
		  tv=(TextView) adapterview.findViewById(R.id.notification_msg);
		  btn_delete=(Button) adapterview.findViewById(R.id.notification_btn_delete);
		  tv.setText(content[position]);
		  btn_delete.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View v) {
					 // num is one field shared by all rows; it is set from the row whose button
					 // was pressed and read later by the confirm handler.
					 num=position;
				 AlertDialog.Builder dialog=new AlertDialog.Builder(mContext);
				 dialog.setTitle("删除确认?");
				 // The positive button is labeled cancel and does nothing, so the dialog only
				 // closes.
				 dialog.setPositiveButton("取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
					});
				 // The negative button carries the confirm action that deletes the row.
				 dialog.setNegativeButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppInfoDBHelper appinfo = AppInfoDBHelper.getInstance(mContext);
							 appinfo.deleteNotifiy(id[num]);
							 // The 100 ms delay lets the dialog close before the screen restarts.
							 handler.sendEmptyMessageDelayed(101, 100);
						}
						});
				 dialog.show();
				 
				 
				 
				 }
				 });
		  return adapterview;}
	 private int num;
}
