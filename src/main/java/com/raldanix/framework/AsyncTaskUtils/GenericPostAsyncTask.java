/*
 * Supplies the base task's request step for POST. The whole body is written and its stream closed
 * before the connection is returned, and the base task then reads the response from that same
 * connection.
 */
package com.raldanix.framework.AsyncTaskUtils;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs PARAMETERS to the URL as the request body, JSON in UTF-8.
 */
public class GenericPostAsyncTask extends GenericAsyncTask {

    public GenericPostAsyncTask(Context context, Activity activity, AsyncTaskHandler<String> handler) {
        super(context, activity, handler);
    }

    @Override
    protected HttpURLConnection request(String url, String parameters) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The method, the output flag and the header must all be set before getOutputStream
        // connects, because HttpURLConnection rejects these setters once it is connected.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        // The bytes are encoded as UTF-8 to match the charset in the header, and the text is sent
        // unchanged, so the caller must pass JSON.
        out.write(parameters.getBytes("UTF-8"));
        out.close();
        return connection;
    }
}
