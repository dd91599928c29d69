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

        // once the code was sent, the entered code goes to the server, which signs the mobile in only with that code
        String code = fragment.codeInput.getText().toString().trim();
        if (fragment.codeSent && !code.equals("")) {

            fragment.progressView.setVisibility(View.VISIBLE);
            fragment.progressView.start();

            fragment.callback.onAction(2, code);
            fragment.callback.onProgress(2, fragment.response, fragment.phone, fragment.progressView);
        }
        else {

            MessageDialog.show(fragment.context, fragment.context.getResources().getString(R.string.code_invalid), MessageDialog.DEFAULT_STYLE);

            MessageDialog.dialogHelper.show();
        }
    }
}
