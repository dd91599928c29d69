package com.mivanix.View.HamiViewPager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame a page of HamiViewPager may sit in; the page is its first child.
 */
public class PageContainer extends FrameLayout {

    public PageContainer(Context context) {
        super(context);
    }
}
