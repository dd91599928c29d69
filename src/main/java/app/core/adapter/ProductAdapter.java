/*
 * Binds a list of products to RecyclerView cells inflated from a caller-supplied layout, which
 * must contain the cell_img, cell_txt_name and cell_txt_price views that Holder looks up. Each
 * bind fills in the name, the formatted price and a Glide-loaded image, and marks the cell
 * activated when its position equals the static pos_item.
 */
package app.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivanix.aftab8.R;
import com.valreria.setting.model.Product;

import java.util.List;

/**
 * The products in cells of the given layout: image, name and price. The cell at pos_item, the
 * one tapped last, shows as activated.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.Holder> {

    /**
     * Static, so one value is shared by every instance; -1 matches no position, so no cell is
     * activated.
     */
    public static int pos_item = -1;
    Context context;
    int layout;
    List<Product> products;

    public ProductAdapter(Context context, int layout, List<Product> products) {
        this.context = context;
        this.layout = layout;
        this.products = products;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Product product = products.get(position);
        holder.name.setText(product.getName());
        holder.price.setText(context.getString(R.string.product_price, product.getPrice()));
        Glide.with(context).load(product.getImage()).into(holder.image);
        // Set on every bind, because a recycled cell would otherwise keep the activated state of
        // the position it showed before.
        holder.itemView.setActivated(position == pos_item);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, price;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.cell_img);
            name = view.findViewById(R.id.cell_txt_name);
            price = view.findViewById(R.id.cell_txt_price);
        }
    }
}
