/*
 * Runs on the UI thread once per tick of VerifyFragment's resend countdown, reading and advancing
 * the elapsed time held in its CountdownTimerTask. While time remains, it writes the re-request
 * label with an m:ss suffix; once time is up, it cancels the Timer and swaps the label for the
 * resend button.
 */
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

        // Remaining time is taken before elapsedMillis grows. With a 60000 total, the first run
        // shows (1:00) and the 61st run, at elapsed 60000, ends the count.
        long remaining = (task.totalMillis - task.elapsedMillis);

        task.elapsedMillis += 1000;

        if (remaining <= 0) {

            task.timer.cancel();
            task.fragment.resendButton.setVisibility(View.VISIBLE);
            task.fragment.resendTextView.setVisibility(View.GONE);
        } else {

            // remaining time split into minutes and seconds
            int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(remaining) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remaining)));
            int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(remaining) - TimeUnit.MINUTES
                    .toSeconds(TimeUnit.MILLISECONDS.toMinutes(remaining)));

            String minSec = String.format("(%s:%s)", String.valueOf(minutes), (seconds < 10 ? "0" + seconds : String.valueOf(seconds)));

            task.fragment.resendTextView.setText(String.format("%s %s", task.fragment.context.getResources().getString(R.string.re_request), minSec));
        }
    }
}
