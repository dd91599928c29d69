package com.valreria.setting.coustom;

import android.content.Context;
import android.view.View;

import com.valreria.setting.json.JsonSettings;

/**
 * Holds the screen's context and the direction of its layout and text: right to left unless
 * the shop's settings set "RTL" to 0.
 */
public class ActivityHelper {

    public static final int RTL = View.LAYOUT_DIRECTION_RTL;

    private final Context context;
    private final boolean rtl;

    public ActivityHelper(Context context) {
        this.context = context;
        rtl = new JsonSettings(context).getInt("RTL", 1) == 1;
    }

    public Context getContext() {
        return context;
    }

    public int getLayoutDirection() {
        return rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    public int getTextDirection() {
        return rtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }
}
