package com.mivanix.WCommerce;

import com.rey.material.widget.ProgressView;
import com.valreria.setting.callback.ProgressListener;

// Step 2 hands over the code the user typed, then the server's reply to the code request: sign the mobile in with them
class VerifyStepListener implements ProgressListener {
    final Act_DisposablePass activity;

    VerifyStepListener(Act_DisposablePass activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int step, String value) {
        activity.verifyCode = value;
    }

    @Override
    public void onProgress(int step, String response, String phone, ProgressView progressView) {
        activity.handleServerResponse(response, phone);
    }
}
