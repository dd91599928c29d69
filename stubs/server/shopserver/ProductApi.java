/*
 * Part of the stand-in shop server (see ShopServer): products by their ids.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ProductApi {

    static final int PAGE_SIZE = 20;

    @SuppressWarnings("unchecked")
    static void routes(ShopServer server) {
        // ids=1,2 (comma separated), page=1..: those products of products.json, in the order asked
        server.route("/valreria/get_products", params -> {
            List<Object> products = (List<Object>) server.data("products.json");
            List<Object> found = new ArrayList<>();
            for (String id : params.getOrDefault("ids", "").split(",")) {
                for (Object product : products) {
                    if (id.equals(String.valueOf(((Map<String, Object>) product).get("id")))) found.add(product);
                }
            }
            int page = Integer.parseInt(params.getOrDefault("page", "1"));
            int from = Math.min((page - 1) * PAGE_SIZE, found.size());
            return ShopServer.obj("result", ShopServer.obj("status", true, "msg", "",
                    "products", found.subList(from, Math.min(from + PAGE_SIZE, found.size()))));
        });
    }
}
