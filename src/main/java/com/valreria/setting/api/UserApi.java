/*
 * Builds the Google sign-in request: the endpoint under the server's base URL, and its single
 * id_token form parameter.
 */
package com.valreria.setting.api;

import android.content.Context;

import com.valreria.setting.network.ServerUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

public class UserApi {

    public static String getGoogleLoginUrl(Context context) {
        // The path is appended to whatever ServerUtils.getBaseUrl returns for this context.
        return ServerUtils.getBaseUrl(context) + "/valreria/google_login";
    }

    // The Google ID token, which the server reads the customer's e-mail from
    public static ArrayList<NameValuePair> buildGoogleLoginParams(String idToken) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id_token", idToken));
        return params;
    }
}
