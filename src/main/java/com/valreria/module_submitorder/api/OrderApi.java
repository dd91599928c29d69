/*
 * Builds the server addresses and request parameters for the sign-up, sign-in, SMS-code and
 * order-form calls. Each URL is the ServerUtils base address plus a fixed path; only the password
 * URL also carries a query. Each params builder packs one JSON object into a single pair named
 * "in", so the server receives all fields as one JSON string.
 */
package com.valreria.module_submitorder.api;

import android.content.Context;
import android.net.Uri;

import com.valreria.setting.network.ServerUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {
	
	public static String getRegisterSmsUrl(Context context) {
		return ServerUtils.getBaseUrl(context) +
				 "/valreria/register_sms";
	}
	
	public static String getRegisterUrl(Context context) {
		return ServerUtils.getBaseUrl(context) +
				 "/valreria/register";
	}
	
	
	/**
	 * The phone goes under "nameKarbari", and Uri.encode percent-encodes the JSON text because
	 * braces and quotes can't appear raw in a query string. For example, phone 123 gives ?in=
	 * followed by the encoded {"nameKarbari":"123"}.
	 */
	public static String generatePasswordUrl(Context context, String phone) {

		JSONObject json = new JSONObject();

		try {
			json.put("nameKarbari",phone);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ServerUtils.getBaseUrl(context) +
				 "/valreria/generate_password" +
				 "?in="+Uri.encode(json.toString());
	}
	
	public static String getRegisterFormUrl(Context context) {
		return ServerUtils.getBaseUrl(context) +
				 "/valreria/get_register_form";
	}
	
	public static String getUserEditUrl(Context context) {
		return ServerUtils.getBaseUrl(context) +
				 "/valreria/user_edit";
	}
	public static String getOrderFormUrl(Context context){
		return ServerUtils.getBaseUrl(context)+
				"/valreria/get_order_form";
	}



	/**
	 * Writes user and pass into the caller's json under "ID" and "ramz". That object is changed in
	 * place, and any values already under those keys are overwritten.
	 */
	public static ArrayList<NameValuePair> buildUserParams(String user, String pass, JSONObject json) {


		try {
			json.put("ID",user);

			json.put("ramz",pass);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("in", json.toString()));

		return params;
	}

	/**
	 * Copies jsonIn by re-parsing its text, so the caller's object is left unchanged. It then
	 * renames user_login to "nameKarbari" and user_pass to "ramz"; a missing or null field becomes
	 * an empty string. If the re-parse fails, the empty object made first is what gets sent.
	 */
	public static ArrayList<NameValuePair>
	buildLoginParams(JSONObject jsonIn) {

		JSONObject json = new JSONObject();


		try {
			json = new JSONObject(jsonIn.toString());
			// get all feilds from request object
			String user_login = "";
			String user_pass = "";
			if (!json.isNull("user_login"))
				user_login = json.getString("user_login");
			if (!json.isNull("user_pass"))
				user_pass = json.getString("user_pass");

			// remove old json feild
			json.remove("user_login");
			json.remove("user_pass");

			// put new feild for api
			json.put("nameKarbari", user_login);
			json.put("ramz", user_pass);

		} catch (JSONException e) {
		}

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("in", json.toString()));

		return params;

	}


	/**
	 * VerifyFragment posts this to the register SMS URL to ask for a code.
	 */
	public static ArrayList<NameValuePair> buildSmsParams(String phone) {

		JSONObject json = null;

		try {
			json = new JSONObject();
			json.put("mobile",phone);
		}catch (Exception e){
			e.printStackTrace();
		}


		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("in", json.toString()));

		return params;
	}
}
