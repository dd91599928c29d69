/*
 * Full-screen image browser. It reads image URLs, a start index and a title from the launching
 * intent, then shows each URL as a zoomable image in a custom ViewPager and as an item in a
 * Gallery strip. Selections in either widget go to scrollToPosition, which posts a move of both
 * widgets to the same index so they stay in step. onCreate's order matters: extras are read before
 * initViews displays the title, views exist before adapters attach, and the handler is created
 * before the first scroll.
 */
package com.mivanix.WCommerce;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.adapter.GalleryAdapter;

import com.bumptech.glide.Glide;
import com.mivanix.View.HamiViewPager.HamiViewPager;
import com.mivanix.View.HamiViewPager.PageContainer;
import com.mivanix.View.TouchView.HamiTouchImageView;
import com.mivanix.aftab8.R;
import com.valreria.setting.coustom.ActivityHelper;
import com.valreria.setting.model.Product;
import com.valreria.setting.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class Act_Pgallery extends FragmentActivity implements AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * This is the intent extra key for the index of the image to open first.
     */
    public static String positionExtra = "pos_img";
    Gallery gallery;
    HamiViewPager viewPager;
    private ArrayList<String> images = new ArrayList<>();
    private Context context;
    int position = 0;
    private Handler handler;
    private TextView titleView;
    private String title = "";
    private LinearLayout backLayout;
    private Typeface textTypeface, iconTypeface;
    ActivityHelper appHelper;
    AppPreferences settings;

    private void setupGallery() {
        GalleryAdapter adapter = new GalleryAdapter(context, images);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(this);
    }

    private void setupViewPager() {
        viewPager.setAdapter(new ImagePagerAdapter(images));
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        appHelper = new ActivityHelper(getBaseContext());
        context = appHelper.getContext();
        settings = new AppPreferences(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = Act_Pgallery.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + settings.getString("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }

        setContentView(R.layout.act_pgallery);
        getWindow().getDecorView().setLayoutDirection(appHelper.getLayoutDirection());//for rtl

        // A missing extras bundle throws inside this block and is swallowed, leaving position at
        // 0.
        try {
            Bundle bundle = getIntent().getExtras();
            position = bundle.getInt(positionExtra);
        } catch (Exception e) {

        }
        // From here context is the activity itself. The adapters built next use it for Glide,
        // inflation and GalleryAdapter.
        context = this;
        images = getIntent().getStringArrayListExtra("images");
        title = getIntent().getExtras().getString("title");
        initViews();
        setupViewPager();
        setupGallery();
        setupListeners();
        handler = new Handler();
        // Posting defers the move until the current main-thread message, and so onCreate, has
        // finished.
        scrollToPosition(position);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        scrollToPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void initViewPager(HamiViewPager.TransitionEffect transition) {
        viewPager = findViewById(R.id.actgallery_view_pager);
        viewPager.setTransitionEffect(transition);
        // Leaves a 30-pixel gap between adjacent pages.
        viewPager.setPageMargin(30);

    }

    private void initViews() {
        textTypeface = AppPreferences.getTypeface(getBaseContext());
        iconTypeface = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        initViewPager(HamiViewPager.TransitionEffect.Tablet);
        gallery = findViewById(R.id.actgallery_gallery);
        titleView = findViewById(R.id.bar_txt_gallery);
        titleView.setTypeface(textTypeface);
        titleView.setText(title);
        TextView back = findViewById(R.id.bar_txt_back);
        back.setTypeface(textTypeface);
        TextView backIcon = findViewById(R.id.bar_img_back);
        backIcon.setTypeface(iconTypeface);
        TextView galleryIcon = findViewById(R.id.bar_img_gallery);
        galleryIcon.setTypeface(iconTypeface);

        back.setTextColor(Color.parseColor("#" + settings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        backIcon.setTextColor(Color.parseColor("#" + settings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        titleView.setTextColor(Color.parseColor("#" + settings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        galleryIcon.setTextColor(Color.parseColor("#" + settings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        backLayout = findViewById(R.id.bar_rl_back);

        RelativeLayout background = findViewById(R.id.actgallery_background);
        background.setBackgroundColor(Color.parseColor("#" + settings.getString("COLOR_PRODUCTGALLERY_BG", "eeeeee")));
        RelativeLayout bar = findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + settings.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
    }

    private void setupListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Both listeners feed this method. For example, a swipe to page 3 posts a gallery move to 3.
     * The gallery's resulting selection posts page 3 again, which is already current.
     */
    private void scrollToPosition(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(position);
                gallery.setSelection(position);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        scrollToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds one zoomable image page per URL and registers each page with the custom pager by
     * position.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        List<String> urls;
        LayoutInflater inflater;
        /**
         * These two fields hold only the most recently instantiated page, not all live pages.
         */
        View currentView;
        HamiTouchImageView zoomImageView;

        public ImagePagerAdapter(List<String> urls) {
            this.urls = urls;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The custom pager may wrap a page in a PageContainer. In that case the wrapper's
            // first child is compared with the view that instantiateItem returned.
            if (view instanceof PageContainer) {
                return ((PageContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without a parent, then added below with match-parent width and height.
            currentView = inflater.inflate(R.layout.fragment_main_zoom, null);
            zoomImageView = currentView.findViewById(R.id.imageView_zoomable);

            // Each stored string goes through Product.resolveImageUrl before Glide loads it into
            // the zoom view.
            Glide.with(context).load(Product.resolveImageUrl(urls.get(position))).into(zoomImageView);
            container.addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Records the page for its position so destroyItem and the pager's transition effect
            // can look it up.
            viewPager.setViewForPosition(currentView, position);
            return currentView;
        }

        @Override
        public void destroyItem(ViewGroup group, int position, Object object) {
            // Removes the view registered for this position rather than the object argument.
            View v = viewPager.getViewForPosition(position);
            group.removeView(v);
        }
    }
}
