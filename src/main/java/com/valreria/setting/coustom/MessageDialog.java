package com.valreria.setting.coustom;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with an OK button. show() builds it into dialogHelper, which the caller then shows.
 * The style is the dialog's theme; DEFAULT_STYLE keeps the context's own.
 */
public class MessageDialog {

    public static final int DEFAULT_STYLE = 0;
    public static final int TYPE_ALERT = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;

    public static AlertDialog dialogHelper;

    public static void show(Context context, String message, int style) {
        dialogHelper = new AlertDialog.Builder(context, style)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
