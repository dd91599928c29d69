/*
 * Starts a new countdown of resendMinutes on a fresh Timer, ticking every 1000 ms from the first
 * moment, and asks the server for a new code through requestVerifyCode.
 */
package com.valreria.module_submitorder.fragment;

import android.view.View;

import java.util.Timer;

class ResendClickListener implements View.OnClickListener {
    final VerifyFragment fragment;

    ResendClickListener(VerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        Timer timer = new Timer();

        timer.schedule(fragment.new CountdownTimerTask(Long.valueOf(VerifyFragment.resendMinutes * 60 * 1000), Long.valueOf(0), timer), 0, 1000);

        fragment.requestVerifyCode();
    }
}
