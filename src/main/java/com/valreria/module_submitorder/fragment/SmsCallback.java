/*
 * Receives the result of the SMS code request started by VerifyFragment.requestVerifyCode. A reply
 * whose result.status is true sets the fragment's codeSent flag, which VerifyClickListener needs
 * before it passes a code on. A false status shows the server's msg, and unparsable text or a
 * transport failure shows the connection error. The raw reply is stored in the fragment for the
 * later onProgress call.
 */
package com.valreria.module_submitorder.fragment;

import com.valreria.module_submitorder.R;
import com.valreria.setting.coustom.MessageDialog;
import com.valreria.setting.dialog.LoadingDialog;
import com.valreria.setting.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCallback implements HttpTask.HttpCallback {
    final VerifyFragment fragment;

    SmsCallback(VerifyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The overloads that take a LoadingDialog dismiss it; the error overload also shows the
     * connection message.
     */
    @Override
    public void onResponse(String response, int requestId, LoadingDialog loadingDialog) {
        loadingDialog.dismiss();
    }

    @Override
    public void onError(Exception e, int requestId, LoadingDialog loadingDialog) {
        loadingDialog.dismiss();
        MessageDialog.show(fragment.context, fragment.getResources().getString(R.string.ErrorConnection), MessageDialog.DEFAULT_STYLE);
        MessageDialog.dialogHelper.show();
        e.printStackTrace();
    }

    @Override
    public void onResponse(String response, int requestId) {

        fragment.response = response;

        try {

            JSONObject resultObject = new JSONObject(response).getJSONObject("result");

            if (resultObject.getBoolean("status")) {

                // the code went to the phone alone; the server checks the one entered when the mobile signs in
                fragment.codeSent = true;
            }
            else {

                MessageDialog.show(fragment.context,resultObject.getString("msg"), MessageDialog.DEFAULT_STYLE);
                MessageDialog.dialogHelper.show();
            }

        } catch (JSONException e) {
            // A reply that is not JSON, or that lacks result or status, lands here and is shown as
            // a connection error.
            onError(e, requestId);
        }
    }

    @Override
    public void onError(Exception e, int requestId) {

        MessageDialog.show(fragment.context, fragment.context.getResources().getString(R.string.ErrorConnection), MessageDialog.DEFAULT_STYLE);

        MessageDialog.dialogHelper.show();

        e.printStackTrace();

    }
}
