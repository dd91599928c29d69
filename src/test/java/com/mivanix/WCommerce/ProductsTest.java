/*
 * Robolectric tests of the favourites list, the product detail and the image gallery against the
 * test shop server. Favourites are seeded in pref_jsonfav as a JSON array of product ids. Tests
 * tap or click list rows and follow the started activities. The gallery tests move the pager or
 * the thumbnail strip and wait for the other to follow. The whole class runs with the AbsSpinner
 * shadow replaced, so selection callbacks fire only on real changes.
 */
package com.mivanix.WCommerce;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivanix.View.HamiViewPager.HamiViewPager;
import com.mivanix.aftab8.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.core.adapter.ProductListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(shadows = ProductsTest.AndroidAbsSpinner.class)
public class ProductsTest extends ShopTest {

    // Robolectric's AbsSpinner reports every setSelection as a new selection, so the gallery's
    // pager and strip would move each other for ever; Android reports changes only: keep its own.
    @Implements(AbsSpinner.class)
    public static class AndroidAbsSpinner extends ShadowAdapterView<SpinnerAdapter> {
    }

    // The favourites screen, after the launcher saved the settings, with these favourites saved
    private ActivityController<Act_Pfav> openFavorites(String favorites) {
        // The launcher runs first so the settings are saved. The favourites are saved after it and
        // before the screen is built.
        startLauncher();
        prefs.putString("pref_jsonfav", favorites);
        ActivityController<Act_Pfav> controller = Robolectric.buildActivity(Act_Pfav.class).setup();
        // The screen counts as ready when its counter shows 2, so every caller passes exactly two
        // favourites.
        waitFor(() -> controller.get().favText.getText().toString().equals("2"));
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String name(RecyclerView list, int row) {
        // The row is found among the list's current children, so it must already be laid out.
        return ((TextView) list.getChildAt(row).findViewById(R.id.cell_txt_name)).getText().toString();
    }

    // A finger's tap on a row of the list
    private static void tap(RecyclerView list, int row) {
        View cell = list.getChildAt(row);
        // 5 px inside the cell's top-left corner, in the list's coordinates, falls on the row
        // itself.
        float x = cell.getX() + 5, y = cell.getY() + 5;
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point go through the list's touch
        // handling, as a finger would. performClick on the row would call only its click listener.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void favouritesShowTheSavedProductsAndATapOpensOne() {
        Act_Pfav fav = openFavorites("[{\"id\":1},{\"id\":2}]").get();
        RecyclerView list = fav.findViewById(R.id.act_pfav_lstview);
        assertEquals("کتری برقی", name(list, 0));
        assertEquals("چای‌ساز", name(list, 1));
        tap(list, 1);
        // Tapping the second row opens the detail screen for product id 2.
        assertEquals(2, next(fav, Act_Pdetail.class).getIntent().getIntExtra(Act_Pdetail.PDetailIdExtra, 0));
    }

    @Test
    public void withoutFavouritesTheScreenSaysSoAndAsksNothing() {
        boolean[] asked = {false};
        // The route records any get_products request; an empty favourites list must send none.
        server.route("/valreria/get_products", params -> asked[0] = true);
        startLauncher();
        Act_Pfav fav = Robolectric.buildActivity(Act_Pfav.class).setup().get();
        assertEquals(View.VISIBLE, fav.findViewById(R.id.act_pfav_txtalarm).getVisibility());
        assertFalse(asked[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theListCellStyleShowsRowsThatOpenTheProduct() {
        server.route("/valreria/get_setting", params -> {
            Map<String, Object> settings = (Map<String, Object>) server.data("settings.json");
            // Cell style 2 in the served settings makes the list use ProductListAdapter, whose
            // rows open the product on a plain click.
            settings.put("DEFAULT_PRODUCT_CELL", 2);
            return settings;
        });
        Act_Pfav fav = openFavorites("[{\"id\":1},{\"id\":2}]").get();
        RecyclerView list = fav.findViewById(R.id.act_pfav_lstview);
        assertTrue(list.getAdapter() instanceof ProductListAdapter);
        list.getChildAt(1).performClick();
        assertEquals(2, next(fav, Act_Pdetail.class).getIntent().getIntExtra(Act_Pdetail.PDetailIdExtra, 0));
    }

    @Test
    public void detailShowsTheProductAndTogglesTheFavourite() {
        ActivityController<Act_Pfav> favScreen = openFavorites("[{\"id\":1},{\"id\":2}]");
        tap((RecyclerView) favScreen.get().findViewById(R.id.act_pfav_lstview), 1);
        Act_Pdetail detail = next(favScreen.get(), Act_Pdetail.class);
        waitFor(() -> text(detail, R.id.pdetail_txt_name).equals("چای‌ساز"));
        assertEquals("2400000 تومان", text(detail, R.id.pdetail_txt_price));
        waitFor(() -> ((ImageView) detail.findViewById(R.id.pdetail_img)).getDrawable() != null);

        View favButton = detail.findViewById(R.id.pdetail_btn_fav);
        // The product starts as a favourite. The first click removes it, and the button then
        // offers to add. The second click puts it back, leaving the saved list as it was. The
        // third click removes it again.
        favButton.performClick();
        assertEquals(detail.getString(R.string.pdetail_fav_add), text(detail, R.id.pdetail_btn_fav));
        favButton.performClick();
        assertEquals("[{\"id\":1},{\"id\":2}]", prefs.getString("pref_jsonfav", ""));
        favButton.performClick();
        detail.findViewById(R.id.bar_rl_back).performClick();
        assertTrue(detail.isFinishing());

        // After the pause and resume, the favourites screen must show only product 1, with a
        // counter of 1.
        favScreen.pause().resume();
        waitFor(() -> text(favScreen.get(), R.id.bar_txt_fav).equals("1"));
        assertEquals("کتری برقی", name((RecyclerView) favScreen.get().findViewById(R.id.act_pfav_lstview), 0));
    }

    @Test
    public void theImageOpensTheGalleryWhosePagerAndStripGoTogether() {
        Act_Pdetail detail = Robolectric.buildActivity(Act_Pdetail.class,
                new Intent().putExtra(Act_Pdetail.PDetailIdExtra, 1)).setup().get();
        waitFor(() -> text(detail, R.id.pdetail_txt_name).equals("کتری برقی"));
        detail.findViewById(R.id.pdetail_img).performClick();
        Act_Pgallery gallery = next(detail, Act_Pgallery.class);
        HamiViewPager pager = gallery.findViewById(R.id.actgallery_view_pager);
        Gallery strip = gallery.findViewById(R.id.actgallery_gallery);
        waitFor(() -> strip.getSelectedItemPosition() == 0 && pager.getCurrentItem() == 0);
        assertEquals("کتری برقی", text(gallery, R.id.bar_txt_gallery));
        // Product 1 has three images, and the strip must hold one item for each.
        assertEquals(3, strip.getCount());

        // Each control is moved once and the other must follow. This relies on the replaced shadow
        // reporting only real selection changes.
        pager.setCurrentItem(1);
        waitFor(() -> strip.getSelectedItemPosition() == 1);
        strip.setSelection(2);
        waitFor(() -> pager.getCurrentItem() == 2);
        gallery.findViewById(R.id.bar_rl_back).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void theGalleryOpensAtTheGivenImage() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(server.baseUrl() + "/valreria/img/p2a.png",
                server.baseUrl() + "/valreria/img/p2b.png", server.baseUrl() + "/valreria/img/p2c.png"));
        // The gallery is opened directly at position 2, the last of the three images. Both the
        // pager and the strip must start there.
        Intent intent = new Intent().putStringArrayListExtra("images", images).putExtra("title", "چای‌ساز")
                .putExtra(Act_Pgallery.positionExtra, 2);
        Act_Pgallery gallery = Robolectric.buildActivity(Act_Pgallery.class, intent).setup().get();
        HamiViewPager pager = gallery.findViewById(R.id.actgallery_view_pager);
        Gallery strip = gallery.findViewById(R.id.actgallery_gallery);
        waitFor(() -> pager.getCurrentItem() == 2 && strip.getSelectedItemPosition() == 2);
    }
}
