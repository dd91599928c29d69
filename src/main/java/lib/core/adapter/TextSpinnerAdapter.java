package lib.core.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Texts for a spinner, each shown in the given layout (a TextView).
 */
public class TextSpinnerAdapter extends ArrayAdapter<String> {

    public TextSpinnerAdapter(Context context, int layoutRes, List<String> items) {
        super(context, layoutRes, items);
    }
}
