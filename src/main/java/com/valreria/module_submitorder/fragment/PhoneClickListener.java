/*
 * Handles the phone screen's send button. An entry whose trimmed length is 11 goes, untrimmed, to
 * the fragment's callback with step id 2; any other entry shows an error dialog.
 */
package com.valreria.module_submitorder.fragment;

import android.view.View;

import com.valreria.module_submitorder.R;
import com.valreria.setting.coustom.MessageDialog;

class PhoneClickListener implements View.OnClickListener {
    final PhoneFragment fragment;

    PhoneClickListener(PhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // a mobile number must have exactly 11 digits
        if (fragment.phoneInput.getText().toString().trim().length()==11)
            fragment.callback.onAction(2,  fragment.phoneInput.getText().toString());
        else {
            MessageDialog.show(fragment.context,
                    fragment.context.getResources().getString(R.string.mobile_isnot_correct), MessageDialog.DEFAULT_STYLE);

            MessageDialog.dialogHelper.show();
        }
    }
}
