package org.dorsaza.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 联网类: sends an HttpRequest and returns the reply body.
 */
public class HttpConnector
{
	private static final int TIMEOUT = 20000;

	public static byte[] sendHttpRequestSync(HttpRequest request)
	{
		return sendHttpRequestSync(request, false, null);
	}

	/**
	 * Returns the reply body, or null on any failure. When notify is true and a listener is given,
	 * the listener hears EVENT_NETWORD_TIMEOUT for a time-out, EVENT_NETWORD_ERROR for a reply
	 * other than 200 and EVENT_NOT_NETWORD when no connection could be made.
	 */
	public static byte[] sendHttpRequestSync(HttpRequest request, boolean notify, HttpListener listener)
	{
		int error;
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new java.net.URL(request.getUrl().getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(request.getMethod());
			Hashtable headers = request.getHeaders();
			if (headers != null)
			{
				for (Enumeration e = headers.keys(); e.hasMoreElements();)
				{
					String key = (String) e.nextElement();
					conn.setRequestProperty(key, (String) headers.get(key));
				}
			}
			byte[] postData = request.getPostData();
			if (postData != null)
			{
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(postData.length);
				OutputStream os = conn.getOutputStream();
				os.write(postData);
				os.close();
			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = is.read(buffer)) != -1)
				{
					baos.write(buffer, 0, count);
				}
				is.close();
				return baos.toByteArray();
			}
			error = HttpListener.EVENT_NETWORD_ERROR;
		}
		catch (SocketTimeoutException e)
		{
			error = HttpListener.EVENT_NETWORD_TIMEOUT;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			error = HttpListener.EVENT_NOT_NETWORD;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		if (notify && listener != null)
		{
			listener.onError(error);
		}
		return null;
	}
}
