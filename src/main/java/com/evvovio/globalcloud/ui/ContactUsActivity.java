/*
 * Shows the company's contact details and lets the user act on them. onCreate looks up the views,
 * colours them from the application theme and fills the number and address fields from the
 * application's CompanyInfo. It then registers this activity as click handler for six rows.
 * Clicking the telephone, mobile or service number row asks before calling that number, and
 * clicking the address row opens the Map activity. The back key needs two presses to close the
 * screen.
 */
package com.evvovio.globalcloud.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.globalcloud.object.CompanyInfo;
import com.evvovio.globalcloud.object.ThemeInfo;
import com.evvovio.globalcloud.util.BaseApplication;
import com.evvovio.globalcloud.util.GrobalVar;
import com.evvovio.tly.R;

/**
 * The Class ContactUsActivity.
 */
public class ContactUsActivity extends Activity implements View.OnClickListener {
	
	/** The contact_name. */
	private TextView contact_name;
	
	/** The background. */
	private LinearLayout background;
	
	/** The tel. */
	private LinearLayout tel;
	
	/** The mobile. */
	private LinearLayout mobile;
	
	/** The esq. */
	private LinearLayout esq;
	
	/** The fax. */
	private LinearLayout fax;
	
	/** The linkman. */
	private LinearLayout linkman;
	
	/** The address. */
	private LinearLayout address;

	/** The telnum. */
	private TextView telNum;
	
	/** The mobilenum. */
	private TextView mobileNum;
	
	/** The esqnum. */
	private TextView esqNum;
	
	/** The faxnum. */
	private TextView faxNum;
	
	/** The linkmannum. */
	private TextView linkmanNum;
	
	/** The addressnum. */
	private TextView addressNum;

	/** The contact title. */
	private LinearLayout contactTitle;
	
	/** The contact title_text. */
	private TextView contactTitle_text;
	
	/** The text1. */
	private TextView text1;
	
	/** The text2. */
	private TextView text2;
	
	/** The text3. */
	private TextView text3;
	
	/** The text4. */
	private TextView text4;
	
	/** The text5. */
	private TextView text5;
	
	/** The text6. */
	private TextView text6;

	/** The r lay. */
	private RelativeLayout[] rLay = new RelativeLayout[6];

	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactus);
		init();
		// onCallBack must follow init because it writes colours and text into the views init looks
		// up.
		onCallBack();
		setListener();
	}

	/**
	 * Inits the.
	 */
	private void init() {
		contact_name = (TextView) findViewById(R.id.contactus_name);
		background = (LinearLayout) findViewById(R.id.contactus_background);
		tel = (LinearLayout) findViewById(R.id.contactus_tel);
		mobile = (LinearLayout) findViewById(R.id.contactus_mobile);
		esq = (LinearLayout) findViewById(R.id.contactus_esq);
		fax = (LinearLayout) findViewById(R.id.contactus_fax);
		linkman = (LinearLayout) findViewById(R.id.contactus_man);
		address = (LinearLayout) findViewById(R.id.contactus_adress);

		// The six table rows rLay[0] to rLay[5] all receive the same theme table colour in
		// onCallBack.
		rLay[0] = (RelativeLayout) this.findViewById(R.id.rlay1);
		rLay[1] = (RelativeLayout) this.findViewById(R.id.rlay2);
		rLay[2] = (RelativeLayout) this.findViewById(R.id.rlay3);
		rLay[3] = (RelativeLayout) this.findViewById(R.id.rlay4);
		rLay[4] = (RelativeLayout) this.findViewById(R.id.rlay5);
		rLay[5] = (RelativeLayout) this.findViewById(R.id.rlay6);

		telNum = (TextView) findViewById(R.id.contactus_tel_num);
		mobileNum = (TextView) findViewById(R.id.contactus_mobile_num);
		esqNum = (TextView) findViewById(R.id.contactus_esq_num);
		faxNum = (TextView) findViewById(R.id.contactus_fax_num);
		linkmanNum = (TextView) findViewById(R.id.contactus_man_num);
		addressNum = (TextView) findViewById(R.id.contactus_adress_num);
		contactTitle = (LinearLayout) findViewById(R.id.contact_title);
		contactTitle_text = (TextView) findViewById(R.id.contact_title_text);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);

		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
	}

	/**
	 * On call back.
	 */
	private void onCallBack() {
		ThemeInfo theme = BaseApplication.getInstance().getAppTheme();
		// With no theme none of the colours are set, including the text colours below. Any
		// non-empty theme string must parse in Color.parseColor, such as "#RRGGBB", or it throws.
		if (theme != null) {
			// 获取标题背景颜色
			if (theme.getTitlebgcolor() != null
					&& !theme.getTitlebgcolor().equals("")) {
				contactTitle.setBackgroundColor(Color.parseColor(theme
						.getTitlebgcolor()));
			} else {
				contactTitle.setBackgroundColor(Color
						.parseColor(GrobalVar.titleColor));
			}

			// 获取标题字体颜色
			if (theme.getTitlefontcolor() != null
					&& !theme.getTitlefontcolor().equals("")) {
				contactTitle_text.setTextColor(Color.parseColor(theme
						.getTitlefontcolor()));
			} else {
				contactTitle_text.setTextColor(Color
						.parseColor(GrobalVar.backColor));
			}
			// 获取主界面背景颜色
			if (theme.getTextbgcolor() != null
					&& !theme.getTextbgcolor().equals("")) {
				background.setBackgroundColor(Color.parseColor(theme
						.getTextbgcolor()));
			} else {
				background.setBackgroundColor(Color
						.parseColor(GrobalVar.backColor));
			}
			// 获取表格背景颜色
			if (theme.getTablebgcolor() != null
					&& !theme.getTablebgcolor().equals("")) {
				rLay[0].setBackgroundColor(Color.parseColor(theme
						.getTablebgcolor()));
				rLay[1].setBackgroundColor(Color.parseColor(theme
						.getTablebgcolor()));
				rLay[2].setBackgroundColor(Color.parseColor(theme
						.getTablebgcolor()));
				rLay[3].setBackgroundColor(Color.parseColor(theme
						.getTablebgcolor()));
				rLay[4].setBackgroundColor(Color.parseColor(theme
						.getTablebgcolor()));
				rLay[5].setBackgroundColor(Color.parseColor(theme
						.getTablebgcolor()));
			}
			contact_name.setTextColor(Color
					.parseColor(GrobalVar.textColor));
			text1.setTextColor(Color.parseColor(GrobalVar.textColor));
			text2.setTextColor(Color.parseColor(GrobalVar.textColor));
			text3.setTextColor(Color.parseColor(GrobalVar.textColor));

			text4.setTextColor(Color.parseColor(GrobalVar.textColor));
			text5.setTextColor(Color.parseColor(GrobalVar.textColor));
			text6.setTextColor(Color.parseColor(GrobalVar.textColor));
			telNum.setTextColor(Color
					.parseColor(GrobalVar.textColor));
			mobileNum.setTextColor(Color
					.parseColor(GrobalVar.textColor));
			esqNum.setTextColor(Color
					.parseColor(GrobalVar.textColor));
			faxNum.setTextColor(Color
					.parseColor(GrobalVar.textColor));
			linkmanNum.setTextColor(Color
					.parseColor(GrobalVar.textColor));
			addressNum.setTextColor(Color
					.parseColor(GrobalVar.textColor));
		}
		// The company info is read apart from the theme check, so the numbers and address are
		// filled in even when no theme exists.
		CompanyInfo result = BaseApplication.getInstance().getAppCInfo();
		if (result != null) {
			setValueifnNull(contact_name, result.getCompanyname());
			setValueifnNull(telNum, result.getTelephone());
			setValueifnNull(mobileNum, result.getMobile());
			setValueifnNull(esqNum, result.getCsphone());
			setValueifnNull(faxNum, result.getFaxphone());
			setValueifnNull(linkmanNum, result.getLinkman());
			setValueifnNull(addressNum, result.getAddress());
		}
	}

	/**
	 * Sets the valueifn null.
	 *
	 * @param v the v
	 * @param value the value
	 */
	private void setValueifnNull(TextView v, String value) {

		// A null value leaves the view's existing text in place. An empty string is still set and
		// clears it.
		if (value != null) {
			v.setText(value);
		}
	}

	/**
	 * Sets the listener.
	 */
	private void setListener() {
		// The fax and contact-person rows get this listener too, but onClick has no case for them,
		// so clicks there reach default and do nothing.
		tel.setOnClickListener(this);
		mobile.setOnClickListener(this);
		esq.setOnClickListener(this);
		fax.setOnClickListener(this);
		linkman.setOnClickListener(this);
		address.setOnClickListener(this);
	}

	/**
	 * On key down.
	 *
	 * @param keyCode the key code
	 * @param event the event
	 * @return true, if successful
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key other than back goes to the default handling and returns its answer. Back is
		// always consumed, returning true.
		boolean value = true;
		// The counter is static in GrobalVar and has no time limit, so the second press may come at
		// any later time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Traced from a counter of 0: the first back press shows the hint and raises it to 1.
			// The second finds 1, resets it to 0, clears GrobalVar.isWeb and finishes. Any other
			// counter value only shows the hint and keeps counting up.
			if (GrobalVar.PressBack_num != 1) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				GrobalVar.PressBack_num++;
			} else {
				// Resetting to 0 makes the next screen that reads this shared counter start again
				// at the first press.
				GrobalVar.PressBack_num = 0;
				GrobalVar.isWeb = false;
				finish();
			}
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}
	/**
	 * Asks for confirmation before calling. Only the positive button places the call; the negative
	 * one has an empty handler and just closes the dialog.
	 */
	private void showTellDialog(final String tel)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("是否拨打电话?");
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("tel:"+tel);
				// ACTION_CALL starts the call at once instead of opening the dialer, which Android
				// allows only when the app holds the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent);
			}

		});
		dialog.show();
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.contactus_tel:
			// The number is read back from the view. A value that setValueifnNull never wrote
			// leaves the layout's text there, and only empty text skips the dialog.
			if(!TextUtils.isEmpty(telNum.getText().toString()))
			{
				showTellDialog(telNum.getText().toString());
			}
			break;
		case R.id.contactus_mobile:
			if(!TextUtils.isEmpty(mobileNum.getText().toString()))//手机号不为空
			{
				showTellDialog(mobileNum.getText().toString());
			}
			break;
		case R.id.contactus_esq:
			if(!TextUtils.isEmpty(esqNum.getText().toString()))//400不为空
			{
				showTellDialog(esqNum.getText().toString());
			}
			break;
		case R.id.contactus_adress:
			if(!TextUtils.isEmpty(addressNum.getText().toString())){
				// GrobalVar.isMap is set before the Map activity of this package starts. The
				// address itself is not passed in the intent.
				GrobalVar.isMap=true;
				Intent intent=new Intent(this, Map.class);
				startActivity(intent);	
			}
			break;
		default:
			break;
		}
	}
}
