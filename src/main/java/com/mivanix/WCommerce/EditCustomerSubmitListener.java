/*
 * Acts both as the submit button's click handler and as the callback of the request it starts.
 * onClick collects the form fields into JSON and sends them with the customer's ID from userInfo
 * and the password saved in pref_pass2. onResponse then saves the returned customer or shows the
 * server's message.
 */
package com.mivanix.WCommerce;

import android.view.View;

import com.mivanix.aftab8.R;
import com.valreria.module_submitorder.api.OrderApi;
import com.valreria.setting.coustom.CustomToast;
import com.valreria.setting.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the edited fields and the chosen province to the server, signed with the saved login,
 * and saves the customer it returns under "pref_infologin2".
 */
class EditCustomerSubmitListener implements View.OnClickListener, HttpTask.HttpCallback {
    final Act_EditCustomer activity;

    EditCustomerSubmitListener(Act_EditCustomer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JSONObject json = new JSONObject();
        try {
            json.put("first_name", activity.firstName.getText().toString());
            json.put("last_name", activity.lastName.getText().toString());
            json.put("mobile", activity.mobile.getText().toString());
            json.put("postcode", activity.postalCode.getText().toString());
            json.put("address", activity.address.getText().toString());
            json.put("city", activity.city.getText().toString());
            // The province name at the spinner's selected position, so provinces must be in the
            // same order as the spinner's items.
            json.put("state", activity.provinces.get(activity.provinceSpinner.getSelectedItemPosition()));
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }

        HttpTask editTask = new HttpTask(activity, OrderApi.getUserEditUrl(activity),
                OrderApi.buildUserParams(activity.userInfo.getValue("ID"), activity.appSettings.getString("pref_pass2", ""), json), true);
        editTask.callback = this;
        editTask.execute();
    }

    @Override
    public void onResponse(String response, int requestId) {
        try {
            JSONObject resultObject = new JSONObject(response).getJSONObject("result");

            if (resultObject.getBoolean("status")) {
                // Overwriting pref_infologin2 keeps the saved login in step with the edited
                // details for screens that read it later.
                activity.appSettings.putString("pref_infologin2", resultObject.getJSONObject("user").toString());
                CustomToast.show(activity, activity.getResources().getString(R.string.editregister_saved), CustomToast.TYPE_DEFAULT);
            }
            else {
                LoginButtonListener.showMessage(activity, resultObject.getString("msg"));
            }
        } catch (JSONException e) {
            // A reply lacking result, status, user or msg lands here and shows the connection
            // error.
            onError(e, requestId);
        }
    }

    @Override
    public void onError(Exception e, int requestId) {
        LoginButtonListener.showMessage(activity, activity.getResources().getString(R.string.ErrorConnection));
        e.printStackTrace();
    }
}
