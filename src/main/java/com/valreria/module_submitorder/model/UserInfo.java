package com.valreria.module_submitorder.model;

import com.valreria.setting.customer.CustomerInfo;

import org.json.JSONObject;

// The saved customer, read by the order form
public class UserInfo extends CustomerInfo {

    public UserInfo(JSONObject json) {
        super(json);
    }

    public UserInfo() {
        super();
    }
}
