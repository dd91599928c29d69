/*
 * Adds an optional click handler to ProductAdapter's binding: when openDetail is true, tapping a
 * cell starts Act_Pdetail with the bound product's id under PDetailIdExtra.
 */
package app.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivanix.WCommerce.Act_Pdetail;
import com.valreria.setting.model.Product;

import java.util.List;

/**
 * The products as a list of rows; with openDetail a tap on a row opens the product's detail.
 */
public class ProductListAdapter extends ProductAdapter {

    private boolean openDetail;

    public ProductListAdapter(Activity activity, int layout, List<Product> products, boolean openDetail) {
        super(activity, layout, products);
        this.openDetail = openDetail;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Read again from the same list the superclass used; final so the anonymous listener can
        // capture it.
        final Product product = products.get(position);
        if (openDetail) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // context is the Activity given to the constructor, so startActivity needs no
                    // new-task flag.
                    Intent intent = new Intent(context, Act_Pdetail.class);
                    intent.putExtra(Act_Pdetail.PDetailIdExtra, product.getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
