/*
 * Click handler for the Google button; it only calls the activity's signInWithGoogle, which does
 * the work.
 */
package com.mivanix.WCommerce;

import android.view.View;

class GoogleButtonListener implements View.OnClickListener {
    final Act_LoginCustomer activity;

    GoogleButtonListener(Act_LoginCustomer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.signInWithGoogle();
    }
}
