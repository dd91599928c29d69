/*
 * Handles the forgot-password button and the reply to its request. An empty username/mobile field
 * shows a prompt and sends nothing; otherwise the trimmed value goes into the address from
 * OrderApi.generatePasswordUrl, with no body parameters.
 */
package com.mivanix.WCommerce;

import android.view.View;

import com.mivanix.aftab8.R;
import com.valreria.module_submitorder.api.OrderApi;
import com.valreria.setting.network.HttpTask;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the server to send a new password to the customer named in the username/mobile field,
 * and shows its answer.
 */
class ForgetPasswordListener implements View.OnClickListener, HttpTask.HttpCallback {
    final Act_LoginCustomer activity;

    ForgetPasswordListener(Act_LoginCustomer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String user = activity.mailInput.getText().toString().trim();
        if (user.equals("")) {
            LoginButtonListener.showMessage(activity, activity.getString(R.string.forget_fill_user));
            return;
        }
        HttpTask task = new HttpTask(activity, OrderApi.generatePasswordUrl(activity, user), new ArrayList<NameValuePair>(), true);
        task.callback = this;
        task.execute();
    }

    @Override
    public void onResponse(String response, int requestId) {
        try {
            // result.msg is shown whatever the status, so both success and refusal reach the user
            // in the server's own words.
            LoginButtonListener.showMessage(activity, new JSONObject(response).getJSONObject("result").getString("msg"));
        } catch (JSONException e) {
            // A reply that is not JSON or lacks result.msg shows the connection error instead.
            onError(e, requestId);
        }
    }

    @Override
    public void onError(Exception e, int requestId) {
        e.printStackTrace();
        LoginButtonListener.showMessage(activity, activity.getString(R.string.ErrorConnection));
    }
}
