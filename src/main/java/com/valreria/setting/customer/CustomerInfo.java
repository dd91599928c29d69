/*
 * Wraps a JSON object and reads named fields from it as strings. fromJson turns unparsable text
 * into an empty customer instead of failing, so callers get an object either way.
 */
package com.valreria.setting.customer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in customer, as saved under "pref_infologin2" from the server's sign-in reply.
 * A missing field reads as "".
 */
public class CustomerInfo {

    private final JSONObject json;

    public CustomerInfo(JSONObject json) {
        this.json = json;
    }

    public CustomerInfo() {
        // With an empty object, every getter returns "".
        this(new JSONObject());
    }

    public static CustomerInfo fromJson(String json) {
        try {
            return new CustomerInfo(new JSONObject(json));
        } catch (JSONException e) {
            return new CustomerInfo();
        }
    }

    public String getValue(String key) {
        // Uses optString with "" as the default; a value stored as a number comes back as its
        // text.
        return json.optString(key, "");
    }

    public String getFirstName() {
        return getValue("first_name");
    }

    public String getLastName() {
        return getValue("last_name");
    }

    public String getMobile() {
        return getValue("mobile");
    }

    public String getPostcode() {
        return getValue("postcode");
    }

    public String getAddress() {
        return getValue("address");
    }

    public String getCity() {
        return getValue("city");
    }

    /**
     * The province is stored under the key "state".
     */
    public String getProvince() {
        return getValue("state");
    }
}
