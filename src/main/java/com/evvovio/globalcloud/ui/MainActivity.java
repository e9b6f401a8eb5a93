/*
 * Sends a login request as soon as the activity is created. It carries the code from
 * GrobalVar.CODE and a fixed equipid, and hands HttpAnsyncTask "JSON", CompanyResult.class and a
 * LoginCallBack bound to this activity.
 */
package com.evvovio.globalcloud.ui;

import android.app.Activity;
import android.os.Bundle;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.globalcloud.callback.LoginCallBack;
import com.evvovio.globalcloud.object.CompanyResult;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

import java.util.HashMap;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		java.util.Map<String,String> map=new HashMap<String,String>();
		
		map.put("code", GrobalVar.CODE);
		map.put("equipid", "17173");

		HttpAnsyncTask httpAnsyncTask = new HttpAnsyncTask("JSON",new LoginCallBack(this)) ;
		// Arguments in order: the address, the GET method, the query map, a null, and the result
		// class.
		httpAnsyncTask.execute("http://cloud.example/api/company.php?action=login", "GET",map,null, CompanyResult.class);
		
	}
}
