/*
 * Wraps one HttpTask call to the get_products endpoint: execute sends the request's ids and a page
 * number, and the callback methods turn the reply into a Product list for OnTaskCompleted. The
 * constructor stores the server's base URL in the static Product.baseUrl, which execute then reads
 * to build the address.
 */
package app.core.web;

import android.content.Context;

import com.mivanix.aftab8.R;
import com.valreria.setting.coustom.CustomToast;
import com.valreria.setting.model.Product;
import com.valreria.setting.network.HttpTask;
import com.valreria.setting.network.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the products of a ProductRequest from the shop server and hands them to
 * OnTaskCompleted; after an error it says so and hands over an empty list.
 */
public class ProductService implements HttpTask.HttpCallback {

    public interface OnTaskCompleted {
        void onTaskCompleted(List<Product> data);
    }

    private Context context;
    private ProductRequest request;
    private OnTaskCompleted listener;

    public ProductService(Context context, ProductRequest request, OnTaskCompleted listener) {
        this.context = context;
        this.request = request;
        this.listener = listener;
        Product.baseUrl = ServerUtils.getBaseUrl(context);
    }

    // Asks for one page of the products
    public void execute(int page) {
        HttpTask task = new HttpTask(context, Product.baseUrl + "/valreria/get_products", request.getParams(page), false);
        task.callback = this;
        task.execute();
    }

    @Override
    public void onResponse(String response, int requestId) {
        try {
            // Expects a reply shaped like {"result": {"products": [...]}}; the array is handed to
            // Product.parseList as text.
            JSONObject result = new JSONObject(response).getJSONObject("result");
            listener.onTaskCompleted(Product.parseList(result.getJSONArray("products").toString()));
        } catch (JSONException e) {
            // A malformed reply takes the error path, so the listener still gets a list, an empty
            // one.
            onError(e, requestId);
        }
    }

    @Override
    public void onError(Exception e, int requestId) {
        e.printStackTrace();
        CustomToast.show(context, context.getString(R.string.ErrorConnection), CustomToast.TYPE_DEFAULT);
        // To the listener, an empty list here looks the same as a reply with no products.
        listener.onTaskCompleted(new ArrayList<Product>());
    }
}
