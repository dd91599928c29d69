package com.valreria.setting.callback;

import com.rey.material.widget.ProgressView;

// Steps of a multi-step screen report here
public interface ProgressListener {

    void onAction(int step, String value);

    void onProgress(int step, String response, String phone, ProgressView progressView);
}
