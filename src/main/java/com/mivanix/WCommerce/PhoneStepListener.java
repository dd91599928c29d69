package com.mivanix.WCommerce;

import com.rey.material.widget.ProgressView;
import com.valreria.setting.callback.ProgressListener;

// Step 1 hands over the mobile number: the given step (2) opens with it
class PhoneStepListener implements ProgressListener {
    final Act_DisposablePass activity;

    PhoneStepListener(Act_DisposablePass activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int step, String value) {
        activity.phoneNumber = value;
        activity.showStep(step);
    }

    @Override
    public void onProgress(int step, String response, String phone, ProgressView progressView) {
    }
}
