/*
 * Collects name-value pairs and builds one URL-encoded query from them in Execute, sending it
 * either after the address or as the POST body. Execute blocks until the whole reply is read, so
 * it must run off the main thread. The text then waits in response.
 */
package com.evneza.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * One call to a web service: the parameters go in the query string for GET and form-encoded in
 * the body for POST. The reply's text (also of an error reply) is kept for getResponse().
 */
public class RestClient {

	public enum RequestMethod {
		GET, POST
	}

	private String url;
	private ArrayList<String[]> params = new ArrayList<String[]>();
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	/**
	 * A null value is left out.
	 */
	public void AddParam(String name, String value) {
		if (value != null)
			params.add(new String[] { name, value });
	}

	public void Execute(RequestMethod method) throws IOException {
		StringBuilder query = new StringBuilder();
		for (String[] p : params) {
			if (query.length() > 0)
				query.append('&');
			// Pairs (apiKey, k) and (comment, "nice film") give "apiKey=k&comment=nice+film";
			// URLEncoder turns spaces into "+".
			query.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
		}
		HttpURLConnection conn;
		if (method == RequestMethod.GET) {
			// An address that already has a query gets "&" rather than a second "?", and no
			// parameters leaves the address as is.
			String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
			conn = (HttpURLConnection) new URL(full).openConnection();
		} else {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		}
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		if (method == RequestMethod.POST) {
			OutputStream os = conn.getOutputStream();
			os.write(query.toString().getBytes("UTF-8"));
			os.close();
		}
		// getResponseCode sends the request. Codes of 400 and up are read from the error stream,
		// so the server's error text reaches getResponse; a null error stream leaves response
		// unchanged.
		InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (is != null) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) != -1)
				body.write(buffer, 0, count);
			is.close();
			response = body.toString("UTF-8");
		}
		conn.disconnect();
	}

	/**
	 * The reply's text, or null when the call failed before a reply came.
	 */
	public String getResponse() {
		return response;
	}
}
