// Stand-in for the host's HTTP client: blocking GETs over HTTP(S) with basic authentication.
package ni.asynchttplib;

import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class AsyncHttpClientStub
{
	private final String address;
	private final int port;
	private final boolean https;
	private String user = "", password = "";
	private boolean verifyCert = true;
	private int soTimeout = 15, connTimeout = 15, retryCnt = 0;
	private SSLSocketFactory trustAll;

	public AsyncHttpClientStub(String address, int port, boolean https)
	{
		this.address = address;
		this.port = port;
		this.https = https;
	}

	public void setCredential(String user, String password)
	{
		this.user = user;
		this.password = password;
	}

	public void setVerifyCert(boolean verifyCert)
	{
		this.verifyCert = verifyCert;
	}

	public void setSoTimeout(int seconds)
	{
		soTimeout = seconds;
	}

	public void setConnTimeout(int seconds)
	{
		connTimeout = seconds;
	}

	public void setRetryCnt(int retryCnt)
	{
		this.retryCnt = retryCnt;
	}

	/**
	 * @return the body of a 200 answer; an I/O error is tried again up to the retry count
	 */
	public String get(String uri) throws Exception
	{
		for (int attempt = 0; ; attempt++)
		{
			try
			{
				return getOnce(uri);
			}
			catch (IOException e)
			{
				if (attempt >= retryCnt)
				{
					throw e;
				}
			}
		}
	}

	private String getOnce(String uri) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(https ? "https" : "http", address, port, uri).openConnection();
		if (conn instanceof HttpsURLConnection && !verifyCert)
		{
			if (trustAll == null)
			{
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, new TrustManager[] { new X509TrustManager()
				{
					public void checkClientTrusted(X509Certificate[] chain, String authType)
					{
					}

					public void checkServerTrusted(X509Certificate[] chain, String authType)
					{
					}

					public X509Certificate[] getAcceptedIssuers()
					{
						return new X509Certificate[0];
					}
				} }, null);
				trustAll = context.getSocketFactory();
			}
			((HttpsURLConnection) conn).setSSLSocketFactory(trustAll);
			((HttpsURLConnection) conn).setHostnameVerifier((host, session) -> true);
		}
		conn.setConnectTimeout(connTimeout * 1000);
		conn.setReadTimeout(soTimeout * 1000);
		conn.setRequestProperty("Authorization", "Basic "
				+ Base64.getEncoder().encodeToString((user + ":" + password).getBytes("UTF-8")));
		int code = conn.getResponseCode();
		if (code != 200)
		{
			throw new PluginCommunicationException("GET " + uri + " answered HTTP " + code);
		}
		try (InputStream in = conn.getInputStream(); Scanner body = new Scanner(in, "UTF-8"))
		{
			body.useDelimiter("\\A");
			return body.hasNext() ? body.next() : "";
		}
	}
}
