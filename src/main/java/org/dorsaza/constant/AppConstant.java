/*
 * Process-wide mutable values shared by all classes; screenWidth and screenHeight stay zero until
 * BaseActivity.getScreenSize runs.
 */
package org.dorsaza.constant;

/**
 * 程序内的全局变量
 * 
 */
public class AppConstant {
	public static final byte UPLOADED = 0;
	public static final byte NOUPLOADED = 1;
	public static final byte DELETED = 2;
	public static boolean CONNECT_OPEN = false;
	public static int screenWidth;
	public static int screenHeight;
	public static String newDownLoadAddress="";
	public static boolean enforce;
	public static boolean isNewVersion;
	public static String uniqueId = "";
	public static String versionText = "";
}
