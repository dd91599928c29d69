package com.valreria.setting.callback;

import com.valreria.setting.storage.KeyValueStore;

/**
 * Receives what a screen's form was filled with, by field name.
 */
public interface ItemActionListener {

    void onItemAction(KeyValueStore data);
}
