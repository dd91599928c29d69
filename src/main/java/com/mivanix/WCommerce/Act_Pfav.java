/*
 * Shows the user's favourite products in a grid. On each resume it reads the saved favourites JSON
 * from preferences, collects their ids and fetches fresh product data through ProductService. It
 * then refills the shared favorites list that the chosen adapter displays. The
 * DEFAULT_PRODUCT_CELL setting decides in onCreate which of two adapters is built, and
 * setupListeners and refreshAdapter repeat the same test so they touch only that adapter. After
 * each load the counter text and the empty-message visibility are updated.
 */
package com.mivanix.WCommerce;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.adapter.ProductAdapter;
import app.core.adapter.ProductListAdapter;
import app.core.listener.RecyclerItemClickListener;
import app.core.web.ProductRequest;
import app.core.web.ProductService;

import com.mivanix.aftab8.R;
import com.valreria.setting.json.JsonSettings;
import com.valreria.setting.coustom.ActivityHelper;
import com.valreria.setting.coustom.SpacingDecoration;
import com.valreria.setting.model.Product;
import com.valreria.setting.preferences.AppPreferences;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Act_Pfav extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressView progressView;
    TextView alarmText;
    TextView backText, backIcon, favText, favIcon;
    LinearLayout backLayout;
    Typeface textTypeface, iconTypeface;
    /**
     * This single list instance is handed to whichever adapter is built. It is cleared and
     * refilled in place, never reassigned, so the adapter always sees the current contents.
     */
    List<Product> favorites = new ArrayList<>();
    ProductAdapter productAdapter;
    ProductListAdapter listAdapter;
    GridLayoutManager layoutManager;
    Context context;
    AppPreferences settings;
    ActivityHelper appHelper;
    JsonSettings jsonSettings;

    private void initViews() {
        textTypeface = AppPreferences.getTypeface(getBaseContext());
        iconTypeface = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        progressView = findViewById(R.id.pview);
        recyclerView = findViewById(R.id.act_pfav_lstview);
        recyclerView.addItemDecoration(new SpacingDecoration(4, 4, 4, 4));
        // The column count is read once here. With the screen locked to portrait it does not need
        // recomputing later.
        layoutManager = new GridLayoutManager(this, getSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        backText = findViewById(R.id.bar_txt_back);
        favText = findViewById(R.id.bar_txt_fav);
        alarmText = findViewById(R.id.act_pfav_txtalarm);
        backText.setTypeface(textTypeface);
        favText.setTypeface(textTypeface);
        alarmText.setTypeface(textTypeface);
        backLayout = findViewById(R.id.bar_rl_back);
        backIcon = findViewById(R.id.bar_img_back);
        backIcon.setTypeface(iconTypeface);
        favIcon = findViewById(R.id.bar_img_fav);
        favIcon.setTypeface(iconTypeface);

        // Colours are stored as hex without the leading '#', so the default "ffffff" becomes
        // "#ffffff". Color.parseColor throws IllegalArgumentException on a malformed stored value.
        backText.setTextColor(Color.parseColor("#" + settings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        backIcon.setTextColor(Color.parseColor("#" + settings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        favText.setTextColor(Color.parseColor("#" + settings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        favIcon.setTextColor(Color.parseColor("#" + settings.getString("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        RelativeLayout bar = findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + settings.getString("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
    }

    private void setupListeners() {
        // Tap-to-open is wired only for cell layout 1. Under any other layout no item touch
        // listener is added here.
        if (jsonSettings.getInt("DEFAULT_PRODUCT_CELL", 1) == 1) {
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Stores the tapped position in ProductAdapter's static field and redraws
                    // every cell before opening the detail screen.
                    ProductAdapter.pos_item = position;
                    productAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(Act_Pfav.this, Act_Pdetail.class);
                    // The position indexes favorites, the same list the adapter renders, so it
                    // maps to the tapped product's id.
                    intent.putExtra(Act_Pdetail.PDetailIdExtra, favorites.get(position).getId());
                    startActivity(intent);
                }
            }));
        }
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void loadFavorites() {
        // Removing the list from itself empties it, and refreshAdapter then clears the grid at
        // once while the network load is still pending.
        favorites.removeAll(favorites);
        refreshAdapter();
        List<Product> listFav = new ArrayList<>();
        try {
            // If parsing throws, the exception is printed and listFav stays the empty list created
            // above. loadProducts then shows the empty message.
            listFav = Product.parseList(settings.getString("pref_jsonfav", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadProducts(listFav);
    }

    private void loadProducts(List<Product> listFav) {
        List<Integer> ids = new ArrayList<>();
        for (Product productFavorite : listFav) {
            ids.add(productFavorite.getId());
        }
        // With no stored ids no request is sent. favorites was already emptied, so the counter
        // shows 0 and the alarm text is shown.
        if (ids.size() > 0) {
            progressView.setVisibility(View.VISIBLE);
            progressView.start();
            ProductRequest request = new ProductRequest();
            request.setIds(ids);
            ProductService webService = new ProductService(this, request, new ProductService.OnTaskCompleted() {
                @Override
                public void onTaskCompleted(List<Product> data) {
                    // The server's result replaces the list contents. The counter shows how many
                    // products came back, which can differ from how many ids were stored.
                    favorites.removeAll(favorites);
                    favorites.addAll(data);
                    refreshAdapter();
                    progressView.stop();
                    progressView.setVisibility(View.GONE);
                    favText.setText("" + favorites.size());
                    if (favorites.size() == 0) {
                        alarmText.setVisibility(View.VISIBLE);
                    } else {
                        alarmText.setVisibility(View.GONE);
                    }
                }
            });
            webService.execute(1);
        } else {
            favText.setText("" + favorites.size());
            alarmText.setVisibility(View.VISIBLE);
        }
    }

    // Three columns on large screens only, two otherwise
    public int getSpanCount() {

        int spanCount;
        int screenLayout = getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits. For example, a configuration that also carries
        // long-screen or direction flags reduces to SCREENLAYOUT_SIZE_LARGE, which gives 3
        // columns, while XLARGE gives 2.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            default:
                spanCount = 2;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                spanCount = 3;
                break;
        }

        return spanCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        appHelper = new ActivityHelper(getBaseContext());
        context = appHelper.getContext();
        settings = new AppPreferences(context);
        // Settings JSON is parsed once. Every later DEFAULT_PRODUCT_CELL check reads this same
        // object and falls back to 1.
        jsonSettings = new JsonSettings(settings.getString("pref_jsonsetting", ""));

        // Window.setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = Act_Pfav.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + settings.getString("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }

        setContentView(R.layout.act_pfav);
        // The layout direction is applied after setContentView so the decor view already holds the
        // inflated layout.
        getWindow().getDecorView().setLayoutDirection(appHelper.getLayoutDirection());//for rtl

        // initViews must run first, because setupListeners uses backLayout and recyclerView and
        // the adapters below attach to recyclerView.
        initViews();
        setupListeners();

        // Both adapters receive the same favorites list, which is still empty here. onResume fills
        // it.
        if (jsonSettings.getInt("DEFAULT_PRODUCT_CELL", 1) == 1) {
            productAdapter = new ProductAdapter(context, R.layout.cell_list_pthem1_2, favorites);
            recyclerView.setAdapter(productAdapter);
        } else {
            listAdapter = new ProductListAdapter(this, R.layout.cell_list_pthem2_2, favorites, true);
            recyclerView.setAdapter(listAdapter);
        }
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means changes to the stored favourites made on other screens
        // appear when the user returns here.
        loadFavorites();
        super.onResume();
    }

    /**
     * This must use the same condition as onCreate. The adapter of the other branch is never
     * created and stays null.
     */
    void refreshAdapter() {
        if (jsonSettings.getInt("DEFAULT_PRODUCT_CELL", 1) == 1) {
            productAdapter.notifyDataSetChanged();
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }
}
