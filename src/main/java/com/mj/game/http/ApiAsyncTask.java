/*
 * Runs one form POST off the main thread and reports the outcome. doInBackground encodes params,
 * sends them to AppConfig.SERVER_URL plus action, reads the body and builds resultClass from its
 * JSON, while statusCode records how far it got. onPostExecute then calls one of the two listener
 * methods on the main thread. As with any AsyncTask, a task can be executed only once.
 */
package com.mj.game.http;

import android.os.AsyncTask;

import com.mj.game.config.AppConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts one form to the account server (AppConfig.SERVER_URL + action) and hands its JSON answer,
 * built into the result class (a constructor taking a JSONObject), to the listener.
 */
public class ApiAsyncTask extends AsyncTask<Void, Void, Object> {
	private final String action;
	private final Map<String, String> params;
	private final Class<?> resultClass;
	private final ApiRequestListener listener;
	private int statusCode;

	public ApiAsyncTask(String action, Map<String, String> params, Class<?> resultClass, ApiRequestListener listener) {
		this.action = action;
		this.params = params;
		this.resultClass = resultClass;
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Void... voids) {
		try {
			StringBuilder form = new StringBuilder();
			// Keys and values are URL-encoded in UTF-8, and a null value becomes empty, so user="a
			// b", code=null gives user=a+b&code=. The pairs keep the map's own order.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.SERVER_URL + action).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			statusCode = connection.getResponseCode();
			// Any status other than 200 returns null and keeps that status (for example 404), so
			// the listener receives it.
			if (statusCode != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
			}
			// Failures from here on are parse or construction failures. A bad JSON body, or a
			// result class without a public JSONObject constructor, ends in the generic catch with
			// -2 kept.
			statusCode = -2;
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			return resultClass.getConstructor(JSONObject.class).newInstance(json);
		} catch (IOException e) {
			// I/O failures are marked -1. Other exceptions leave statusCode as it was last set.
			statusCode = -1;
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null result can only mean failure, since a successful newInstance never returns null.
		if (result == null) {
			listener.onError(statusCode);
		} else {
			listener.onSuccess(result);
		}
	}
}
