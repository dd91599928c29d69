/*
 * Handles the reply to the order-form request. It parses result, stores the rules and fills
 * fragment.fields, then stops the progress view, lays out the rows and marks the form ready. Any
 * JSON error goes to onError instead, which shows a connection error dialog.
 */
package com.valreria.module_submitorder;

import com.valreria.module_submitorder.model.FormField;
import com.valreria.setting.coustom.MessageDialog;
import com.valreria.setting.network.HttpTask;
import com.valreria.setting.storage.SettingDB;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the order rules in SettingDB, where loadOrderRules reads them, and builds a row for each
 * field of the form.
 */
class OrderFormLoadListener implements HttpTask.HttpCallback {
	final SubmitOrderFragment fragment;

	OrderFormLoadListener(SubmitOrderFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response, int requestId)
	{
		try
		{
			// A missing key throws JSONException and nothing after the catch runs; fields parsed
			// before a failing element stay in fragment.fields.
			JSONObject result = new JSONObject(response).getJSONObject("result");
			JSONObject rules = result.getJSONObject("order_rules");
			SettingDB settingDB = new SettingDB(fragment.context);
			settingDB.put("order_rules", "enable", rules.optString("enable"));
			settingDB.put("order_rules", "btn_text", rules.optString("btn_text"));
			settingDB.put("order_rules", "link", rules.optString("link"));
			settingDB.close();
			JSONArray fields = result.getJSONArray("fields");
			for (int i = 0; i < fields.length(); i++)
				fragment.fields.add(new FormField(fields.getJSONObject(i)));
		}
		catch (JSONException ex)
		{
			onError(ex, requestId);
			return;
		}
		fragment.progressView.stop();
		fragment.addAllFields();
		// ready lets SubmitClickListener act, and it is set only after the rows exist.
		fragment.ready = true;
		// When rulesEnabled is set, the button stays off here and RegulationCheckedListener
		// enables it.
		if (!fragment.rulesEnabled)
			fragment.submitButton.setEnabled(true);
	}

	@Override
	public void onError(Exception e, int requestId)
	{
		e.printStackTrace();
		fragment.progressView.stop();
		MessageDialog.show(fragment.context, fragment.context.getString(R.string.ErrorConnection), MessageDialog.DEFAULT_STYLE);
		// show() above only builds the dialog into dialogHelper; this call puts it on screen.
		MessageDialog.dialogHelper.show();
	}
}
