package com.valreria.module_submitorder.fragment;

import android.view.View;

import com.valreria.module_submitorder.R;

import java.util.concurrent.TimeUnit;

class CountdownTask implements Runnable {
    final VerifyFragment.CountdownTimerTask task;

    CountdownTask(VerifyFragment.CountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        long v = (task.totalMillis - task.elapsedMillis);

        task.elapsedMillis += 1000;

        if (v <= 0) {

            task.timer.cancel();
            task.fragment.resendButton.setVisibility(View.VISIBLE);
            task.fragment.resendTextView.setVisibility(View.GONE);
        } else {

            // remaining time split into minutes and seconds
            TimeUnit.MILLISECONDS.toHours(v);
            int m = (int) (TimeUnit.MILLISECONDS.toMinutes(v) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(v)));
            int n = (int) (TimeUnit.MILLISECONDS.toSeconds(v) - TimeUnit.MINUTES
                    .toSeconds(TimeUnit.MILLISECONDS.toMinutes(v)));

            String minSec = String.format("(%s" + ":" + "%s)", String.valueOf(m), (n < 10 ? "0" + n : String.valueOf(n)));

            task.fragment.resendTextView.setText(String.format("%s %s", task.fragment.context.getResources().getString(R.string.re_request), minSec));
        }
    }
}
