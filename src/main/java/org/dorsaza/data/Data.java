/*
 * Global mutable static state: network message strings, location coordinates, proxy hosts and a
 * flag for whether a proxy is used.
 */
package org.dorsaza.data;

public class Data
{
	public static final String NETWORD_TIMEOUT = "网络连接超时";
	public static final String CONNECT_EMPTY = "未找到网络！";

//	用于记录定位信息
	public static String longitude="", latitude ="";
	
	//给定代理是连接的地址
	public static String host1="";
	public static String host="";
	//是否存在代理 true为使用 false为不使用
	public static boolean isProxy=false;

}
