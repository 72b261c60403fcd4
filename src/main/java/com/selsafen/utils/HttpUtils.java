package com.selsafen.utils;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.List;

/**
 * Plain HTTP requests that return the answer's body.
 */
public final class HttpUtils {

	/**
	 * GETs the URL, with the pairs appended as a query when there are any.
	 */
	public static String get(String url, List pairs) throws IOException {
		if (pairs != null) {
			// Nothing is put between url and the query, so url must end in "?" or "&", as
			// balance_url does.
			url += URLEncodedUtils.format(pairs, "UTF-8");
		}
		// Any HTTP status returns its body; only transport failures throw.
		return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
	}

	/**
	 * POSTs the pairs as a form.
	 */
	public static String postRequest(String url, List pairs) throws IOException {
		HttpPost post = new HttpPost(url);
		// Unlike get, null pairs are not allowed here.
		post.setEntity(new UrlEncodedFormEntity(pairs));
		return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
	}
}
