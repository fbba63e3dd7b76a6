package com.raldanix.framework.AsyncTaskUtils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Requests an endpoint off the UI thread and hands the response body, as a string, to the handler's
 * handlePostTask on the UI thread. The parameters map holds "URL", the full endpoint, and
 * "PARAMETERS", a string that the subclass puts into its request. When the request fails (no
 * connection, an error status) the failure is logged and the handler is not called. The context
 * and activity are taken as the callers hand them in; the request needs neither.
 */
public abstract class GenericAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
    private AsyncTaskHandler<String> handler;

    public GenericAsyncTask(Context context, Activity activity, AsyncTaskHandler<String> handler) {
        this.handler = handler;
    }

    public static void Execute(GenericAsyncTask task, HashMap<String, Object> parameters) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);
    }

    /**
     * Opens the connection to url and puts parameters into the request.
     */
    protected abstract HttpURLConnection request(String url, String parameters) throws IOException;

    @Override
    protected String doInBackground(HashMap<String, Object>... parameters) {
        String url = (String) parameters[0].get("URL");
        HttpURLConnection connection = null;
        try {
            connection = request(url, (String) parameters[0].get("PARAMETERS"));
            // getInputStream throws for an error status
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("REQUEST FAILED :", url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            handler.handlePostTask(response);
        }
    }
}
