/*
 * Splits a URL string into protocol, host, port, path, query and fragment, and resolves links
 * relative to it. reset removes the parts in a fixed order: the scheme, the fragment after the
 * last '#', the query after the last '?', the path from the first '/', and the port after the
 * first ':'. Parts that are absent get the defaults "http", "", "", "/" and "80".
 */
package org.dorsaza.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *URL的存储和处理类
 **/

public final class URL
{
	private String oriUrl;

	private String protocol;

	private String hostname;

	private String port;

	private String path;

	private String parameters;

	private String fragment;

	public URL(String url)
	{
		reset(url);
	}

	public void reset(String url)
	{
		// A null string leaves every field unchanged; after the constructor, that means all fields
		// stay null.
		if (url == null)
			return;
		oriUrl = url;
		String tmpHost = url;
		int splitPos;
		splitPos = tmpHost.indexOf("://");

		if (splitPos != -1)
		{
			protocol = tmpHost.substring(0, splitPos);
			tmpHost = tmpHost.substring(splitPos + 3);
		}
		else
		{
			protocol = "http";
		}

		// The fragment is removed before the query, so a '?' inside the fragment is never taken as
		// the start of the query.
		splitPos = tmpHost.lastIndexOf('#');

		if (splitPos != -1)
		{
			fragment = tmpHost.substring(splitPos + 1);
			tmpHost = tmpHost.substring(0, splitPos);
		}
		else
		{
			fragment = "";
		}

		splitPos = tmpHost.lastIndexOf('?');

		if (splitPos != -1)
		{
			parameters = tmpHost.substring(splitPos + 1);
			tmpHost = tmpHost.substring(0, splitPos);
		}
		else
		{
			parameters = "";
		}

		splitPos = tmpHost.indexOf('/');

		if (splitPos != -1)
		{
			path = tmpHost.substring(splitPos);
			tmpHost = tmpHost.substring(0, splitPos);
		}
		else
		{
			path = "/";
		}

		splitPos = tmpHost.indexOf(':');
		if (splitPos != -1)
		{
			hostname = tmpHost.substring(0, splitPos);
			tmpHost = tmpHost.substring(splitPos + 1);

		}
		else
		{
			hostname = tmpHost;
			tmpHost = null;
		}

		if (tmpHost != null)
		{
			port = tmpHost;
		}
		else
		{
			port = "80";
		}
	}

	public String getUrl()
	{
		return oriUrl;
	}

	public String getProtocol()
	{
		return protocol;
	}

	public String getHost()
	{
		return hostname;
	}

	public String getPort()
	{
		return port;
	}

	public String getPath()
	{
		return path;
	}

	public String getParameters()
	{
		return parameters;
	}

	public String getFragment()
	{
		return fragment;
	}

	public String fillUrl(String url)
	{
		if (url.indexOf(":") == -1) //to fill url
		{
			String fullUrl;
			if (url.startsWith("/"))
			{
				fullUrl = protocol + "://" + hostname + ":" + port + url;
			}
			else
			{
				String strPath = "/";
				int p = path.lastIndexOf('/');
				if (p > 0)
				{
					strPath = path.substring(0, p + 1);
				}
				fullUrl = protocol + "://" + hostname + ":" + port + strPath + url;
			}
			url = fullUrl;
		}
		return url;
	}
	public static String appendParm(String url,String key,String value) throws UnsupportedEncodingException
	{
		// Only the value is URL-encoded, as UTF-8; the key is added as given, and an existing '?'
		// makes '&' the separator.
		value=URLEncoder.encode(value,"UTF-8");
		if(url.lastIndexOf('?')==-1)
		{
			return url+"?"+key+"="+value;
		}else
		{
			return url+"&"+key+"="+value;
		}
		
	}
}
