package com.mivanix.WCommerce;

import android.content.DialogInterface;

import com.valreria.setting.coustom.MainScreen;

// Closing the affiliate dialog goes on to the main screen
class AffiliateDialogListener implements DialogInterface.OnDismissListener {
    final Act_DisposablePass activity;

    AffiliateDialogListener(Act_DisposablePass activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MainScreen.open(activity);
    }
}
