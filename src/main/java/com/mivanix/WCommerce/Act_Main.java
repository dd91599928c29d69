/*
 * Sets up the main screen's navigation buttons, then chains two requests: first the shop settings,
 * then, only after those parse, the register form. The settings reply is stored whole under
 * pref_jsonsetting, each entry of its colors object is stored under its own key, and the shop name
 * is shown in statusText. The register form reply is stored under pref_register_frm, and a failure
 * of either request shows the connection error in statusText.
 */
package com.mivanix.WCommerce;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.mivanix.aftab8.R;
import com.valreria.module_submitorder.api.OrderApi;
import com.valreria.setting.network.HttpTask;
import com.valreria.setting.network.ServerUtils;
import com.valreria.setting.preferences.AppPreferences;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The launcher and main screen. On start it saves the shop's settings ("pref_jsonsetting", and
 * each of its colours under its own key) and the register form ("pref_register_frm"), which the
 * other screens read; its buttons open them.
 */
public class Act_Main extends AppCompatActivity {

    AppPreferences appSettings;
    TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        appSettings = new AppPreferences(this);
        statusText = findViewById(R.id.main_txt_status);
        findViewById(R.id.main_btn_login).setOnClickListener(v -> startActivity(new Intent(this, Act_LoginCustomer.class)));
        findViewById(R.id.main_btn_profile).setOnClickListener(v -> startActivity(new Intent(this, Act_EditCustomer.class)));
        findViewById(R.id.main_btn_fav).setOnClickListener(v -> startActivity(new Intent(this, Act_Pfav.class)));
        findViewById(R.id.main_btn_order).setOnClickListener(v -> startActivity(new Intent(this, Act_SubmitOrder.class)));

        HttpTask settingsTask = new HttpTask(this, ServerUtils.getBaseUrl(this) + "/valreria/get_setting", new ArrayList<NameValuePair>(), false);
        settingsTask.callback = new HttpTask.HttpCallback() {
            @Override
            public void onResponse(String response, int requestId) {
                try {
                    JSONObject settings = new JSONObject(response);
                    // optJSONObject gives null rather than throwing when colors is missing, so a
                    // reply without colours still saves the rest.
                    JSONObject colors = settings.optJSONObject("colors");
                    if (colors != null) {
                        for (Iterator<String> keys = colors.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            appSettings.putString(key, colors.getString(key));
                        }
                    }
                    appSettings.putString("pref_jsonsetting", response);
                    // optString gives an empty string when shop_name is absent, rather than
                    // throwing.
                    statusText.setText(settings.optString("shop_name"));
                } catch (JSONException e) {
                    // The early return skips loadRegisterForm, so the form is fetched only after a
                    // settings reply that parsed.
                    onError(e, requestId);
                    return;
                }
                loadRegisterForm();
            }

            @Override
            public void onError(Exception e, int requestId) {
                e.printStackTrace();
                statusText.setText(R.string.ErrorConnection);
            }
        };
        settingsTask.execute();
    }

    void loadRegisterForm() {
        HttpTask formTask = new HttpTask(this, OrderApi.getRegisterFormUrl(this), new ArrayList<NameValuePair>(), false);
        formTask.callback = new HttpTask.HttpCallback() {
            @Override
            public void onResponse(String response, int requestId) {
                // Saved without parsing, so a malformed form reply is still stored and shows no
                // error here.
                appSettings.putString("pref_register_frm", response);
            }

            @Override
            public void onError(Exception e, int requestId) {
                e.printStackTrace();
                // Reached only after the settings succeeded, so this replaces the shop name
                // already shown.
                statusText.setText(R.string.ErrorConnection);
            }
        };
        formTask.execute();
    }
}
