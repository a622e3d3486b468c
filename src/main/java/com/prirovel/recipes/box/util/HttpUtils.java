/*
 * Sends one request through the given client and returns the whole response body, read as UTF-8
 * text, or null when the response has no entity. A 500 status whose body starts with <html> is
 * replaced by a fixed JSON error message. On any exception the request is aborted and the
 * exception is rethrown, and the content stream is closed in every case.
 */
package com.prirovel.recipes.box.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpUtils {
	public static String sendHttpCall(HttpClient httpClient,
			HttpUriRequest httpUriRequest) throws Exception {
		InputStream in = null;
		try {
			HttpContext localContext = new BasicHttpContext();
			HttpResponse httpResponse = httpClient.execute(httpUriRequest,
					localContext);
			HttpEntity entity = httpResponse.getEntity();
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			String serverResponse = null;
			if (entity != null) {
				in = entity.getContent();

				BufferedReader br = new BufferedReader(new InputStreamReader(in,
						"UTF-8"));
				int c;
				char[] charbuf = new char[20156];
				StringBuffer sb = new StringBuffer();
				while ((c = br.read(charbuf)) != -1) {
					sb.append(new String(charbuf, 0, c));
				}
				serverResponse = sb.toString();
				// The status code is checked only here, so any other error code returns its body
				// just as a success would.
				if (statusCode == 500 && serverResponse.startsWith("<html>")) {
					serverResponse = "{\"ID\":" + 500
							+ ",\"Description\":\"Service is currently unavailable, please try again later.\"}";
				}
			}
			handleError(serverResponse);
			return (serverResponse);
		} catch (Exception e) {
			httpUriRequest.abort();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private static void handleError(String serverResponse) throws Exception {
	}

}
