/*
 * Puts a SubmitOrderFragment in submitorder_frame, passing itself as the ItemActionListener along
 * with the main_order string; when the fragment reports data, onItemAction lists every key and
 * value in dataText.
 */
package com.mivanix.WCommerce;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.mivanix.aftab8.R;
import com.valreria.module_submitorder.SubmitOrderFragment;
import com.valreria.setting.callback.ItemActionListener;
import com.valreria.setting.storage.KeyValueStore;

import java.util.Map;

/**
 * Hosts the order form and shows what it was filled with, a field a line.
 */
public class Act_SubmitOrder extends AppCompatActivity implements ItemActionListener {

    TextView dataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_submitorder);
        dataText = findViewById(R.id.submitorder_txt_data);
        // commitNow runs the transaction at once, so the fragment is attached before onCreate
        // returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.submitorder_frame, new SubmitOrderFragment(this, getString(R.string.main_order)))
                .commitNow();
    }

    @Override
    public void onItemAction(KeyValueStore data) {
        // Each entry becomes one "key: value" line, for example city=X gives "city: X\n"; the text
        // replaces whatever was shown before.
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        dataText.setText(text);
    }
}
