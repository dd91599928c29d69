package com.mivanix.WCommerce;

import com.mivanix.aftab8.R;
import com.valreria.setting.coustom.CustomToast;
import com.valreria.setting.coustom.MainScreen;
import com.valreria.setting.network.HttpTask;

// Sign-in of a known mobile with its code: saved as any login, then the main screen
class DisposableLoginListener implements HttpTask.HttpCallback {
    final Act_DisposablePass activity;

    // The mobile and code sent; the reply carries the customer and the password to keep
    DisposableLoginListener(Act_DisposablePass activity, String username, String password) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int requestId) {
        if (LoginButtonListener.saveLogin(activity, response)) {
            CustomToast.show(activity.appContext, activity.getString(R.string.alarm_async_LoginCustomer_valid_user), CustomToast.TYPE_DEFAULT);
            MainScreen.open(activity);
        }
    }

    @Override
    public void onError(Exception e, int requestId) {
        e.printStackTrace();
        LoginButtonListener.showMessage(activity, activity.getString(R.string.ErrorConnection));
    }
}
