/*
 * Runs one form-encoded POST off the main thread and reports the outcome on the main thread.
 * execute can show a LoadingDialog, then starts a worker thread that calls post. When post returns
 * or throws, execute posts a runnable to a main-looper Handler, which picks one of four callback
 * methods by whether a dialog exists and whether post threw. post URL-encodes the pairs, sends
 * them, turns status 400 and above into an IOException, and returns the body decoded as UTF-8. The
 * request id passed on is always 0.
 */
package com.valreria.setting.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valreria.setting.dialog.LoadingDialog;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts the form parameters to the URL on a background thread and hands the answer, or the
 * error, to the callback on the main thread. With showDialog a LoadingDialog shows meanwhile and
 * the callback's dialog variants get it.
 */
public class HttpTask {

    /**
     * Must be set before execute; the main-thread runnable calls it without checking for null.
     */
    public HttpCallback callback;
    private final Context context;
    private final String url;
    private final List<NameValuePair> params;
    private final boolean showDialog;

    public HttpTask(Context context, String url, List<NameValuePair> params, boolean showDialog) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.showDialog = showDialog;
    }

    public void execute() {
        // Whether the dialog is null later decides between the dismissing callback variants and
        // the plain ones.
        final LoadingDialog dialog = showDialog ? new LoadingDialog(context) : null;
        if (dialog != null) {
            dialog.show();
        }
        // Bound to the main looper, so the callback runs on the main thread whichever thread
        // called execute.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                Exception error = null;
                try {
                    response = post();
                } catch (Exception e) {
                    error = e;
                }
                // These are copied into finals so the inner Runnable can capture them. Exactly one
                // of the two is non-null, because post either returns a string or throws.
                final String answer = response;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            if (dialog != null) callback.onError(failure, 0, dialog);
                            else callback.onError(failure, 0);
                        } else {
                            if (dialog != null) callback.onResponse(answer, 0, dialog);
                            else callback.onResponse(answer, 0);
                        }
                    }
                });
            }
        }).start();
    }

    private String post() throws Exception {
        StringBuilder body = new StringBuilder();
        for (NameValuePair pair : params) {
            // The separator goes before every pair but the first: the pairs (log, "a b") and (pwd,
            // "x&y") give log=a+b&pwd=x%26y.
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // A status of 400 or more throws before any body is read, so the callback gets onError
            // with the code in the message.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // All bytes are gathered before decoding, so a UTF-8 character split across two
            // 4096-byte reads still decodes whole; read returning -1 ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs after success and after any throw above.
            connection.disconnect();
        }
    }

    /**
     * Implementers write only the two-argument methods. The defaults dismiss the dialog first, so
     * those methods run with the dialog already closed.
     */
    public interface HttpCallback {

        void onResponse(String response, int requestId);

        void onError(Exception e, int requestId);

        // With a loading dialog: close it, then as above
        default void onResponse(String response, int requestId, LoadingDialog loadingDialog) {
            loadingDialog.dismiss();
            onResponse(response, requestId);
        }

        default void onError(Exception e, int requestId, LoadingDialog loadingDialog) {
            loadingDialog.dismiss();
            onError(e, requestId);
        }
    }
}
