/*
 * Part of the stand-in shop server (see ShopServer): the customer's profile edits.
 */
package shopserver;

import java.util.Map;

class ProfileApi {

    static void routes(ShopServer server) {
        // in = {ID, ramz, edited fields...}: the customer's own password signs the edit
        server.route("/valreria/user_edit", params -> {
            Map<String, Object> in = Json.parseObject(params.get("in"));
            Map<String, Object> customer = server.findCustomer("ID", String.valueOf(in.remove("ID")));
            if (customer == null || !customer.get("ramz").equals(in.remove("ramz"))) {
                return ShopServer.obj("result", ShopServer.obj("status", false, "msg", "نام کاربری یا رمز عبور اشتباه است"));
            }
            customer.putAll(in);
            return ShopServer.obj("result", ShopServer.obj("status", true, "msg", "اطلاعات شما ویرایش شد",
                    "user", ShopServer.publicView(customer)));
        });
    }
}
