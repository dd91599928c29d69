/*
 * Part of the stand-in shop server (see ShopServer): the order form's definition and its rules.
 */
package shopserver;

import java.util.Map;

class OrderFormApi {

    static void routes(ShopServer server) {
        // The form's fields and its rules, from order_form.json
        server.route("/valreria/get_order_form", params -> {
            Map<?, ?> form = (Map<?, ?>) server.data("order_form.json");
            return ShopServer.obj("result", ShopServer.obj("status", true, "msg", "",
                    "fields", form.get("fields"), "order_rules", form.get("order_rules")));
        });
        // The page the rules link opens
        server.route("/valreria/order_rules", params -> ((Map<?, ?>) server.data("order_form.json")).get("rules_page"));
    }
}
