/*
 * getHttpClient builds the client once, under the class lock, with a thread-safe pooled connection
 * manager so several tasks can share it. On every call it reads the proxy system properties again
 * and sets or clears the default proxy on the shared params. A change in those properties
 * therefore affects every caller's requests from the next getHttpClient onward.
 */
package com.talvalia.net;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * The one Apache client of HttpUntil, shared by its tasks. Like the app's other clients it goes
 * through the JVM's HTTP proxy (http.proxyHost / http.proxyPort) whenever one is set.
 */
public class CustomerHttpClient {

	/**
	 * 15 s, used both for connecting and for waiting for data on the socket.
	 */
	private static final int TIMEOUT = 15 * 1000;

	private static HttpClient client;

	public static synchronized HttpClient getHttpClient() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);
			SchemeRegistry schemes = new SchemeRegistry();
			// Plain http is the one registered scheme, with default port 80.
			schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
		}
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null) {
			// The port defaults to 80 when only the host is set; a port that is not a number
			// throws NumberFormatException.
			int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
		} else {
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		return client;
	}
}
