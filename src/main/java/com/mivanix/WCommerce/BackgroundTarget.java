/*
 * Receives the drawable Glide loads and sets it as the background of the activity's scrollView.
 * The field is read when the image arrives, so scrollView must be set by then.
 */
package com.mivanix.WCommerce;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

// The login background image, laid behind the whole form
class BackgroundTarget extends SimpleTarget<GlideDrawable> {
    final Act_LoginCustomer activity;

    BackgroundTarget(Act_LoginCustomer activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        activity.scrollView.setBackground(resource);
    }
}
