package com.valreria.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

// Shown while a request that asked for it is running
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
