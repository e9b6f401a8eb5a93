/*
 * Runs one HTTP request on a worker thread and reports the outcome to an HttpReqCallBackHandler on
 * the main thread. onBegin comes before the request. Afterwards either onSucess gets the body, or
 * onFailure gets the text held in error. The body is a String, or for a "JSON" task a Gson-parsed
 * object. doInBackground builds the query string, accepts only status 200, reads the whole body
 * and parses it. It writes error on the worker, and onPostExecute reads it after AsyncTask hands
 * the result back.
 */
package com.evvovio.framework.net.http;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one request and hands its answer to the handler. Run as execute(url, method, params,
 * unused, resultClass): the params become URL-encoded query pairs, and a "JSON" task parses the
 * body into resultClass.
 */
public class HttpAnsyncTask extends AsyncTask<Object, Integer, Object> {
	/**
	 * Only the exact value "JSON" makes doInBackground parse with Gson; any other value returns
	 * the raw text.
	 */
	private String type;
	private HttpReqCallBackHandler handler;
	/**
	 * Written only on failure paths; onPostExecute reports it whenever the result is null.
	 */
	private String error;

	public HttpAnsyncTask(String type, HttpReqCallBackHandler handler) {
		this.type = type;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		handler.onBegin();
	}

	@Override
	protected Object doInBackground(Object... args) {
		try {
			StringBuilder url = new StringBuilder((String) args[0]);
			Map<String, String> params = (Map<String, String>) args[2];
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					url.append(url.indexOf("?") < 0 ? '?' : '&')
							.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod((String) args[1]);
			// Any status other than 200, other 2xx codes included, ends as a failure such as "HTTP
			// 404".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				error = "HTTP " + conn.getResponseCode();
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			is.close();
			String text = body.toString("UTF-8");
			if (!"JSON".equals(type)) {
				return text;
			}
			// args[4] must be a Class. Gson returns null for an empty body, which then ends as a
			// failure.
			Object result = new Gson().fromJson(text, (Class<?>) args[4]);
			if (result == null) {
				error = "empty answer";
			}
			return result;
		} catch (Exception e) {
			error = e.toString();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			handler.onSucess(result);
		} else {
			handler.onFailure(error);
		}
	}
}
