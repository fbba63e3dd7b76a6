/*
 * Supplies the base task's request step for GET. It sets no method, so HttpURLConnection's default
 * GET applies, and the base task reads the response from the connection returned here.
 */
package com.raldanix.framework.AsyncTaskUtils;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the URL, with PARAMETERS, when not empty, as its query string.
 */
public class GenericGetAsyncTask extends GenericAsyncTask {

    public GenericGetAsyncTask(Context context, Activity activity, AsyncTaskHandler<String> handler) {
        super(context, activity, handler);
    }

    @Override
    protected HttpURLConnection request(String url, String parameters) throws IOException {
        String query = parameters == null || parameters.isEmpty() ? "" : "?" + parameters;
        return (HttpURLConnection) new URL(url + query).openConnection();
    }
}
