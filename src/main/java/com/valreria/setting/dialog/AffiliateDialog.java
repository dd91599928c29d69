package com.valreria.setting.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mivanix.aftab8.R;

// After a registration: invites the new customer to the shop's affiliate programme
public class AffiliateDialog extends AlertDialog {

    public AffiliateDialog(Context context, DialogInterface.OnDismissListener listener) {
        super(context);
        setMessage(context.getString(R.string.affiliate_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.affiliate_close), (DialogInterface.OnClickListener) null);
        setOnDismissListener(listener);
    }
}
