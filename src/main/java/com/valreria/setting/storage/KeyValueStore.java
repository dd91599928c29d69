package com.valreria.setting.storage;

import java.util.LinkedHashMap;

/**
 * Values by key, in the order they were put.
 */
public class KeyValueStore extends LinkedHashMap<String, String> {
}
