package com.valreria.module_submitorder.fragment;

import android.view.View;

import com.valreria.module_submitorder.R;
import com.valreria.setting.coustom.MessageDialog;

class VerifyClickListener implements View.OnClickListener {
    final VerifyFragment fragment;

    VerifyClickListener(VerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // the entered code must match the code received from the server
        if (!fragment.expectedCode.trim().equals("") && fragment.expectedCode.trim().equals(fragment.codeInput.getText().toString().trim())) {

            fragment.progressView.setVisibility(View.VISIBLE);
            fragment.progressView.start();

            fragment.callback.onProgress(2, fragment.response, fragment.phone, fragment.progressView);
        }
        else {

            MessageDialog.show(fragment.context, fragment.context.getResources().getString(R.string.code_invalid), MessageDialog.DEFAULT_STYLE);

            MessageDialog.dialogHelper.show();
        }
    }
}
