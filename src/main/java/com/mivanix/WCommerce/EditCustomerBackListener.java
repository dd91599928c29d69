/*
 * Click handler that closes Act_EditCustomer with finish, without saving anything the form holds.
 */
package com.mivanix.WCommerce;

import android.view.View;

class EditCustomerBackListener implements View.OnClickListener {
    final Act_EditCustomer activity;

    EditCustomerBackListener(Act_EditCustomer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
