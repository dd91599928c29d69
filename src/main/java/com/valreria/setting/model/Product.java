package com.valreria.setting.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product of the shop: its id, name, price and image URLs, read from a JSON object. The saved
 * favourites ("pref_jsonfav") are a JSON array of such objects, of which only "id" is needed.
 */
public class Product {

    // The shop server the image paths are relative to; ProductService sets it
    public static String baseUrl = "";

    private int id;
    private String name;
    private String price;
    private ArrayList<String> images = new ArrayList<>();

    public Product(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        price = json.optString("price");
        JSONArray list = json.optJSONArray("images");
        for (int i = 0; list != null && i < list.length(); i++) {
            images.add(list.optString(i));
        }
    }

    public static List<Product> parseList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Product> products = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            products.add(new Product(array.getJSONObject(i)));
        }
        return products;
    }

    // A path on the shop server ("/valreria/img/..") becomes a full URL; full URLs stay as they are
    public static String resolveImageUrl(String url) {
        return url.startsWith("/") ? baseUrl + url : url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    // The first image, or "" if it has none
    public String getImage() {
        return images.isEmpty() ? "" : resolveImageUrl(images.get(0));
    }
}
