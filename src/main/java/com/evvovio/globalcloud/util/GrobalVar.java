/*
 * Holds app-wide constants and mutable static state: service endpoints, image size parameters, the
 * image folder name, screen size, flags, and the default colors used when the theme gives none.
 * The non-final fields are shared by every class that reads them, so a change to one is seen
 * everywhere.
 */
package com.evvovio.globalcloud.util;

public class GrobalVar {
	// 账号
	public static String CODE="YOUR_COMPANY_CODE";
	/** 网址 */
	public static final String LOGINURL = "http://service.example/api/company.php?action=login";
	public static final String SEARCHURL = "http://service.example/api/company.php?action=querykeyword";
	public static final String APPURL = "http://service.example/api/recommandapp.php?action=queryrecommandapps";
	public static final String THEMEURL = "http://service.example/api/company.php?action=gettheme";
	public static final String PUSHURL = "http://service.example/api/push.php?action=getpush";
	public static final String VERSIONURL = "http://update.example/api/info.php?action=update";
	public static final String IMGURL = "http://img.example/imgsmall.php?img=http://service.example";
	public static final String IMGSIZE1="&imgs=70";//icon图标的大小
	public static final String IMGSIZE2="&imgs=30";
	public static final String IMGSIZE3="&imgs=400"; 
	public static final double VER = 1.0;
	public static final String COPYRIGHT = "Example Corp";

	// 记录后退键按下的次数
	public static int PressBack_num=0;
	// 屏幕宽度
		public static int width;
	// 屏幕高度
		public static int hight;
	//用来标识推送信息
	public static int tuiSong;
	public static String tongZhi=null;
	/**
	 * The subfolder of the external-storage folder where AsyncImageLoader keeps downloaded images.
	 * The leading slash is needed because the name is concatenated directly onto the base path.
	 */
	public static final String FILE = "/tlyimage";
	public static int navigation_bar=0;
	public static boolean isWeb=false;
	public static boolean isMap=false;
	public static boolean isContact=false;
	public static int size;
	//标题颜色
	public static String titleColor="#317ce4";
	//默认标题字体颜色
	public static String backColor="#ffffff";
	public static String textColor="#000000";
		//默认导航栏字体未选择时颜色
	public static String unselectColor="#ffffff";
	//默认导航栏字体选择时颜色
	public static String selectColor="#ffffff";
}
