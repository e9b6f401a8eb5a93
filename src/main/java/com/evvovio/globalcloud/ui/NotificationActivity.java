/*
 * Shows the stored notifications in a list under a title bar colored from the app theme. onCreate
 * binds the views and applies the theme once. onResume reloads the rows from AppInfoDBHelper each
 * time the screen comes back, copies each row's "content" and "id" into parallel arrays for
 * NotificationAdapter, and clears the list when nothing is stored.
 */
package com.evvovio.globalcloud.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.globalcloud.db.AppInfoDBHelper;
import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

import java.util.HashMap;
import java.util.List;

public class NotificationActivity extends Activity{
	NotificationAdapter adapter;
	private ListView list;
	/**
	 * Rows from getNewsByType; each map is read for a String under "content" and an Integer under
	 * "id".
	 */
	private List<HashMap> arraylist;
	private RelativeLayout notification_Title;
	private TextView notification_Title_text;
	private Button back;
	private Button clear;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        list=(ListView)findViewById(R.id.notification_list);
        init();
        onCallBack();
    }
    
    private void init(){
    	notification_Title=(RelativeLayout) findViewById(R.id.notification_title);
    	notification_Title_text=(TextView) findViewById(R.id.notification_title_text);
    }
    
  //用户配置的回调设置
  private void onCallBack(){
  	// When no theme is set, neither title view is recolored and the layout's own colors stay.
  	ThemeInfo theme = BaseApplication.getInstance().getAppTheme();
  	if(theme!=null){
  		//标题颜色
  		if(theme.getTitlebgcolor()!=null&&!theme.getTitlebgcolor().equals("")){
  			notification_Title.setBackgroundColor(Color.parseColor(theme.getTitlebgcolor()));
  		}else{
  			notification_Title.setBackgroundColor(Color.parseColor(GrobalVar.titleColor));
  		}
  		
  		if(theme.getTitlefontcolor()!=null&&!theme.getTitlefontcolor().equals("")){
  			notification_Title_text.setTextColor(Color.parseColor(theme.getTitlefontcolor()));
  		}else{
  			notification_Title_text.setTextColor(Color.parseColor(GrobalVar.backColor));
  		}
  	}
  	
  }

	@Override
	public void onResume() {
		super.onResume();
		AppInfoDBHelper appinfo = AppInfoDBHelper.getInstance(this);
		// Reloading in onResume rather than onCreate picks up deletions made through the adapter,
		// which starts this activity again afterwards.
		arraylist = appinfo.getNewsByType();
		if(arraylist==null||arraylist.size()==0){
			// A null adapter empties the list when no notifications are stored.
			list.setAdapter(null);
		}else{
			String[] content = new String[arraylist.size()];
			int[] id = new int[arraylist.size()];
			// Index i in content and id refers to the same row, and the adapter relies on that
			// pairing when deleting.
			for (int i = 0; i < arraylist.size(); i++) {
				content[i] = (String) arraylist.get(i).get("content");
				id[i] = (Integer) arraylist.get(i).get("id");
			}
			adapter = new NotificationAdapter(this, id, content);
			list.setAdapter(adapter);
		}
		
	}
}
