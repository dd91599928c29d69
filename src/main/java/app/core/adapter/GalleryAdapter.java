/*
 * Supplies a Gallery widget with one square ImageView per image string, loading each through Glide
 * from the URL that Product.resolveImageUrl makes of the string; item ids are simply the
 * positions.
 */
package app.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valreria.setting.model.Product;

import java.util.List;

/**
 * The images of the gallery strip, one small square each.
 */
public class GalleryAdapter extends BaseAdapter {

    private Context context;
    private List<String> images;

    public GalleryAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views handed back for reuse were all made here, so the cast to ImageView holds.
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // 72 density-independent pixels in screen pixels: at density 2.0 this gives 144, truncated
        // by the cast.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new Gallery.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(Product.resolveImageUrl(images.get(position))).into(image);
        return image;
    }
}
