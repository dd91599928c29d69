package com.mivanix.View.HamiViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager with a transition effect between its pages, that keeps the view of each page by
 * position for the adapter to remove later.
 */
public class HamiViewPager extends ViewPager implements ViewPager.PageTransformer {

    public enum TransitionEffect {
        Tablet
    }

    private HashMap<Integer, View> views = new HashMap<>();

    public HamiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        setPageTransformer(false, this);
    }

    // Tablet: the pages turn about their vertical axis as they slide in and out
    @Override
    public void transformPage(View page, float position) {
        page.setRotationY(Math.max(-1, Math.min(1, position)) * -30);
    }

    public void setViewForPosition(View view, int position) {
        views.put(position, view);
    }

    public View getViewForPosition(int position) {
        return views.get(position);
    }
}
