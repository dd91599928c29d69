/*
 * Posts log and pwd to the server's web_login path through HttpTask, with a loading dialog. On
 * success it takes result.session from the JSON reply, optionally clears the web view's cache,
 * and, if asked and the session is non-empty, loads the account page with the session in the query
 * string. Both the reply and any error then go to the listener's two-argument methods, after the
 * web view work is done.
 */
package lib.core.web.auth;

import android.content.Context;
import android.webkit.WebView;

import com.valreria.setting.network.HttpTask;
import com.valreria.setting.network.ServerUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Signs a customer in to the shop site: posts the credentials to its sign-in page, opens the
 * customer's account page with the session in the given web view, then hands the sign-in reply
 * to the listener.
 */
public class WebLogin {

    private final Context context;
    private final HttpTask.HttpCallback listener;

    public WebLogin(Context context, HttpTask.HttpCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void login(String username, String password, final WebView webView, boolean javaScript, final boolean clearCache, final boolean openAccount) {
        // This is set before the request starts, so it already applies when the account page
        // loads.
        webView.getSettings().setJavaScriptEnabled(javaScript);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("log", username));
        params.add(new BasicNameValuePair("pwd", password));
        HttpTask task = new HttpTask(context, ServerUtils.getBaseUrl(context) + "/valreria/web_login", params, true);
        task.callback = new HttpTask.HttpCallback() {
            @Override
            public void onResponse(String response, int requestId) {
                String session = "";
                try {
                    // A reply that is not JSON or has no result object leaves session empty. No
                    // page is then loaded, but the listener still gets the raw reply.
                    session = new JSONObject(response).getJSONObject("result").optString("session");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (clearCache) {
                    webView.clearCache(true);
                }
                if (openAccount && !session.equals("")) {
                    webView.loadUrl(ServerUtils.getBaseUrl(context) + "/valreria/my_account?session=" + session);
                }
                listener.onResponse(response, requestId);
            }

            @Override
            public void onError(Exception e, int requestId) {
                listener.onError(e, requestId);
            }
        };
        task.execute();
    }
}
