/*
 * Holds one HTTP request: a parsed URL, the method, headers and a POST body. The constructor and
 * setUrl first pass the URL string through processUrl, which unescapes ampersands, encodes spaces
 * and adds a default http scheme, and then parse the result into a URL object. The header table
 * may start as null; addHeader creates it on first use.
 */
package org.dorsaza.net;

import android.content.Context;

import java.util.Hashtable;

/**
 * HTTP联网请求类
 */
public final class HttpRequest
{
	/**
	 * 请求的路径
	 */
	private URL url;
	/**
	 * 请求头
	 */
	private Hashtable headers;
	/**
	 * 请求方式 GET或POST
	 */
	private String method;
	/**
	 * POST数据
	 */
	private byte[] postData;
	
	public Context  context;

	public HttpRequest(String strUrl, String strMethod, Hashtable headersHashtable,byte[] bytePostData)
	{
		String tmpUrl = processUrl(strUrl);
		url = new URL(tmpUrl);
		// Only the constructor upper-cases the method, and a null method throws here; setMethod
		// stores its value exactly as given.
		method = strMethod.toUpperCase();
		postData = bytePostData;
		headers = headersHashtable;
	}

	public void setUrl(String strUrl)
	{
		String tmpUrl = processUrl(strUrl);
		url = new URL(tmpUrl);
	}

	public void addHeader(String header, String value)
	{
		if (headers == null)
			headers = new Hashtable();
		// A header name that is already present has its earlier value replaced.
		headers.put(header, value);
	}

	public Hashtable getHeaders()
	{
		return headers;
	}

	public void setHeaders(Hashtable curHeaders)
	{
		headers = curHeaders;
	}

	public String getMethod()
	{
		return method;
	}

	public void setMethod(String strMethod)
	{
		method = strMethod;
	}

	public byte[] getPostData()
	{
		return postData;
	}

	public void setPostData(byte[] postdata)
	{
		postData = postdata;
	}

	public URL getUrl()
	{
		return url;
	}
	
	/**
	 * When fcase is true, matching ignores case, but the text between matches keeps its original
	 * case. If any argument is null, strFrom is returned unchanged. Example: ("A&AMP;b", "&amp;",
	 * "&", true) gives "A&b".
	 */
	public static String RepStringX(String strFrom, String strFind, String strRep, boolean fcase){
		if(strFrom==null||strFind==null||strRep==null){
			return(strFrom);
		}
		String strLFrom=""; 
		String strRest="";
		String strTo="";
		int k=-1;
		// The search runs on a lower-cased copy, but the pieces are cut from strFrom itself, so
		// the text that is kept keeps its case.
		if(fcase){
			strLFrom = strFrom.toLowerCase();
			strFind = strFind.toLowerCase();
			k=strLFrom.indexOf(strFind);
			while(k != -1){
				strLFrom = strFrom.substring(0,k);
				strRest = strFrom.substring(k+strFind.length());
				// Each match adds the text before it plus the replacement, and the search then
				// resumes after the match, so inserted text is never scanned again. For example,
				// ("a b", " ", "%20") builds "a%20" here and leaves "b" to be appended after the
				// loop.
				strTo = strTo + strLFrom + strRep;
				strFrom = strRest;
				k=strFrom.toLowerCase().indexOf(strFind);
			}
		}
		else{
			k=strFrom.indexOf(strFind);
			while(k != -1){
				strLFrom = strFrom.substring(0,k);
				strRest = strFrom.substring(k+strFind.length());
				strTo = strTo + strLFrom + strRep;
				strFrom = strRest;
				k=strFrom.indexOf(strFind);
			}
		}
		strTo += strFrom;
		return(strTo);
	}
	
	public static String RepString(String strFrom, String strFind, String strRep){
		return RepStringX(strFrom, strFind,strRep,false);
	}

	public static String processUrl(String url)
	{
		url=RepString(url, "&amp;", "&");
		url=RepString(url, " ", "%20");
		if (!url.startsWith("http://") && !url.startsWith("https://"))
		{
			url="http://"+url;
		}
		return url;
	}
}
