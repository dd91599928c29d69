package com.mivanix.WCommerce;

import com.mivanix.aftab8.R;
import com.valreria.setting.network.HttpTask;

// A new mobile, signed in on the shop site: saved as any login, then what follows a registration
class DisposableWebLoginListener implements HttpTask.HttpCallback {
    final Act_DisposablePass activity;

    DisposableWebLoginListener(Act_DisposablePass activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int requestId) {
        if (LoginButtonListener.saveLogin(activity, response)) {
            activity.showAfterRegister();
        }
    }

    @Override
    public void onError(Exception e, int requestId) {
        e.printStackTrace();
        LoginButtonListener.showMessage(activity, activity.getString(R.string.ErrorConnection));
    }
}
