package com.mivanix.WCommerce;

import android.app.Activity;
import android.view.View;

import com.mivanix.aftab8.R;
import com.valreria.module_submitorder.api.OrderApi;
import com.valreria.setting.coustom.MessageDialog;
import com.valreria.setting.network.HttpTask;
import com.valreria.setting.preferences.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the username (or mobile) and password to the server; a right pair saves the login and
 * opens the main screen, a wrong one shows the server's message.
 */
class LoginButtonListener implements View.OnClickListener, HttpTask.HttpCallback {
    final Act_LoginCustomer activity;

    LoginButtonListener(Act_LoginCustomer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String user = activity.mailInput.getText().toString().trim();
        String pass = activity.passwordInput.getText().toString();
        if (user.equals("") || pass.equals("")) {
            showMessage(activity, activity.getString(R.string.login_fill_fields));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("user_login", user);
            json.put("user_pass", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTask task = new HttpTask(activity, OrderApi.getRegisterUrl(activity), OrderApi.buildLoginParams(json), true);
        task.callback = this;
        task.execute();
    }

    @Override
    public void onResponse(String response, int requestId) {
        if (saveLogin(activity, response)) {
            activity.openMainScreen();
        }
    }

    @Override
    public void onError(Exception e, int requestId) {
        e.printStackTrace();
        showMessage(activity, activity.getString(R.string.ErrorConnection));
    }

    /**
     * A sign-in reply with status true is saved as the app's login: the customer, and the
     * password for later calls. Otherwise the server's message is shown and false returned.
     */
    static boolean saveLogin(Activity activity, String response) {
        try {
            JSONObject result = new JSONObject(response).getJSONObject("result");
            if (result.getBoolean("status")) {
                AppPreferences prefs = new AppPreferences(activity);
                prefs.putString("pref_infologin2", result.getJSONObject("user").toString());
                prefs.putString("pref_pass2", result.getString("ramz"));
                prefs.putBoolean("pref_islogin2", true);
                return true;
            }
            showMessage(activity, result.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage(activity, activity.getString(R.string.ErrorConnection));
        }
        return false;
    }

    static void showMessage(Activity activity, String message) {
        MessageDialog.show(activity, message, MessageDialog.DEFAULT_STYLE);
        MessageDialog.dialogHelper.show();
    }
}
