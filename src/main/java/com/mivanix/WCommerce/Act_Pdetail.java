/*
 * Shows one product fetched through ProductService by the id passed in PDetailIdExtra, and keeps a
 * favourites list in the pref_jsonfav preference. The favourite button's label is set from the
 * saved list before the product arrives. Each toggle re-reads the list, adds or removes this id,
 * writes the list back and flips the label. Once the product has loaded, tapping the image opens
 * Act_Pgallery with the product's images and name.
 */
package com.mivanix.WCommerce;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.web.ProductRequest;
import app.core.web.ProductService;

import com.bumptech.glide.Glide;
import com.mivanix.aftab8.R;
import com.valreria.setting.coustom.ActivityHelper;
import com.valreria.setting.model.Product;
import com.valreria.setting.preferences.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * A product: its image, name and price, fetched from the server by the id in PDetailIdExtra. The
 * button adds it to or removes it from the favourites, a tap on the image opens the gallery.
 */
public class Act_Pdetail extends AppCompatActivity {

    public static final String PDetailIdExtra = "pdetail_id";
    int productId;
    AppPreferences settings;
    ImageView image;
    TextView nameText, priceText;
    Button favButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pdetail);
        getWindow().getDecorView().setLayoutDirection(new ActivityHelper(this).getLayoutDirection());//for rtl
        settings = new AppPreferences(this);
        // Without the extra the id is 0, which is then requested and looked up like any other.
        productId = getIntent().getIntExtra(PDetailIdExtra, 0);
        image = findViewById(R.id.pdetail_img);
        nameText = findViewById(R.id.pdetail_txt_name);
        priceText = findViewById(R.id.pdetail_txt_price);
        favButton = findViewById(R.id.pdetail_btn_fav);
        // Depends only on productId and the saved list, so the label is right before the network
        // reply arrives.
        showFavorite(favoriteIndex(loadFavorites()) >= 0);

        findViewById(R.id.bar_rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavorite();
            }
        });

        ProductRequest request = new ProductRequest();
        request.setIds(Collections.singletonList(productId));
        new ProductService(this, request, new ProductService.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(List<Product> data) {
                // ProductService hands over an empty list after an error, so a failed load leaves
                // the name, price and image empty.
                if (data.size() > 0) {
                    showProduct(data.get(0));
                }
            }
        }).execute(1);
    }

    private void showProduct(final Product product) {
        nameText.setText(product.getName());
        priceText.setText(getString(R.string.product_price, product.getPrice()));
        Glide.with(this).load(product.getImage()).into(image);
        // The click listener is set only here, so the image opens no gallery until the product has
        // loaded.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Pdetail.this, Act_Pgallery.class);
                intent.putStringArrayListExtra("images", product.getImages());
                intent.putExtra("title", product.getName());
                intent.putExtra(Act_Pgallery.positionExtra, 0);
                startActivity(intent);
            }
        });
    }

    // The saved favourites, "pref_jsonfav": a JSON array of {"id": ..} objects, as Product.parseList reads it
    private JSONArray loadFavorites() {
        // A missing preference defaults to "[]", an empty array; a saved value that is not valid
        // JSON also gives an empty array, which the next toggle writes back in its place.
        try {
            return new JSONArray(settings.getString("pref_jsonfav", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Linear search for the first element whose id equals productId; -1 when there is none.
     */
    private int favoriteIndex(JSONArray favorites) {
        for (int i = 0; i < favorites.length(); i++) {
            if (favorites.optJSONObject(i).optInt("id") == productId) {
                return i;
            }
        }
        return -1;
    }

    private void toggleFavorite() {
        // Re-read from preferences on each tap rather than kept in a field, so the change builds
        // on whatever is saved now.
        JSONArray favorites = loadFavorites();
        int index = favoriteIndex(favorites);
        if (index >= 0) {
            favorites.remove(index);
        } else {
            favorites.put(new JSONObject(Collections.singletonMap("id", productId)));
        }
        settings.putString("pref_jsonfav", favorites.toString());
        // index < 0 means the id was absent and has just been added, so the button now offers
        // removal. Example: with [{"id":5},{"id":9}] and id 9, index 1 is removed, [{"id":5}] is
        // saved and the label reads add.
        showFavorite(index < 0);
    }

    private void showFavorite(boolean favorite) {
        favButton.setText(favorite ? R.string.pdetail_fav_remove : R.string.pdetail_fav_add);
    }
}
