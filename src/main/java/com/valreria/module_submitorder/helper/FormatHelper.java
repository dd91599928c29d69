package com.valreria.module_submitorder.helper;

import android.content.Context;

import com.valreria.module_submitorder.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Texts of the sign-in and registration screens from the shop's register form (as saved under
 * "pref_register_frm"); a text the form lacks is the app's own.
 */
public class FormatHelper {

	JSONObject form;

	public FormatHelper(String json) {
		try {
			form = new JSONObject(json);
		} catch (JSONException e) {
			form = new JSONObject();
		}
	}

	// Hint of the username field of the login screen
	public String getLoginHint(Context context) {
		return form.optString("login_hint", context.getString(R.string.login_hint));
	}

	// Title of the mobile step of the registration
	public String getPhoneTitle(Context context) {
		return form.optString("phone_title", context.getString(R.string.phone_title));
	}
}
