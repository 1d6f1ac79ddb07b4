/*
 * Declares event codes 401 to 404, counted up from EVENT_BASE, and an onError callback that takes
 * an int event type.
 */
package org.dorsaza.net;

/**
 *联网回调接口
 **/
public interface HttpListener 
{
	// 加载的任务迭代base
	public static final int EVENT_BASE = 400;

	// 未找到连接
	public static final int EVENT_NOT_NETWORD = 401;
	
	//联网错误
	public static final int EVENT_NETWORD_ERROR = 402;
	public static final int EVENT_NETWORD_TIMEOUT= 403;
	public static final int EVENT_GET_DATA_SUCCESS= 404;
	
	
	public void onError(int iErrorType);
}
