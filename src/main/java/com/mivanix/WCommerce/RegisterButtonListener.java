package com.mivanix.WCommerce;

import android.content.Intent;
import android.view.View;

class RegisterButtonListener implements View.OnClickListener {
    final Act_LoginCustomer activity;

    RegisterButtonListener(Act_LoginCustomer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 9002: whatever the registration screen returns, the login screen closes too
        activity.startActivityForResult(new Intent(activity, Act_DisposablePass.class), 9002);
    }
}
