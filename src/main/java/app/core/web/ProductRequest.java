package app.core.web;

import android.text.TextUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * What ProductService asks the server for: the products of these ids.
 */
public class ProductRequest {

    private List<Integer> ids;

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    // The form parameters: the ids, comma separated, and the page of the answer
    List<NameValuePair> getParams(int page) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ids", TextUtils.join(",", ids)));
        params.add(new BasicNameValuePair("page", "" + page));
        return params;
    }
}
