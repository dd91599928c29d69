/*
 * Click handler that forwards to the activity's onBackPressed, so the on-screen back control
 * behaves like the system back key.
 */
package com.mivanix.WCommerce;

import android.view.View;

class DisposablePassBackListener implements View.OnClickListener {
    final Act_DisposablePass activity;

    DisposablePassBackListener(Act_DisposablePass activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
