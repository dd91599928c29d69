/*
 * Part of the stand-in shop server (see ShopServer): sign-in with a password or a Google ID token, new passwords, SMS codes and the web sign-in page.
 */
package shopserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static shopserver.ShopServer.obj;

class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void routes(ShopServer server) {
        Map<String, Map<String, Object>> sessions = new HashMap<>();

        // "in": {"nameKarbari": username or mobile, "ramz": password}
        server.route("/valreria/register", params -> {
            Map<String, Object> in = Json.parseObject(params.get("in"));
            return signIn(server, (String) in.get("nameKarbari"), (String) in.get("ramz"));
        });

        // The e-mail is read from the ID token's payload; this stand-in does not verify its signature
        server.route("/valreria/google_login", params -> {
            String payload = params.get("id_token").split("\\.")[1];
            String email = (String) Json.parseObject(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8)).get("email");
            Map<String, Object> customer = server.findCustomer("email", email);
            if (customer == null) customer = newCustomer(server, email.split("@")[0], "", email);
            return signedIn(customer);
        });

        server.route("/valreria/generate_password", params -> {
            Map<String, Object> customer = find(server, (String) Json.parseObject(params.get("in")).get("nameKarbari"));
            if (customer == null) return obj("result", result(false, "کاربری با این نام کاربری یا موبایل پیدا نشد"));
            customer.put("ramz", code(8));
            System.out.println("SMS to " + customer.get("mobile") + ": رمز عبور تازه شما " + customer.get("ramz"));
            return obj("result", result(true, "رمز عبور تازه به موبایل شما پیامک شد"));
        });

        // A fresh code, sent to the phone alone, becomes the mobile's password; an unknown mobile becomes a new customer
        server.route("/valreria/register_sms", params -> {
            String mobile = (String) Json.parseObject(params.get("in")).get("mobile");
            if (mobile == null || !mobile.matches("09\\d{9}")) return obj("result", result(false, "شماره موبایل معتبر نیست"));
            Map<String, Object> customer = server.findCustomer("mobile", mobile);
            boolean isNew = customer == null;
            if (isNew) customer = newCustomer(server, mobile, mobile, "");
            String code = code(5);
            customer.put("ramz", code);
            System.out.println("SMS to " + mobile + ": کد تایید شما " + code);
            Map<String, Object> result = result(true, "کد تایید پیامک شد");
            result.put("is_register", isNew);
            return obj("result", result);
        });

        // The shop site's sign-in page (log, pwd); a signed-in reply carries the session of my_account
        server.route("/valreria/web_login", params -> {
            Map<String, Object> answer = signIn(server, params.get("log"), params.get("pwd"));
            @SuppressWarnings("unchecked")
            Map<String, Object> result = (Map<String, Object>) answer.get("result");
            if ((Boolean) result.get("status")) {
                String session = code(16);
                sessions.put(session, find(server, params.get("log")));
                result.put("session", session);
            }
            return answer;
        });

        server.route("/valreria/my_account", params -> {
            Map<String, Object> customer = sessions.get(params.get("session"));
            return "<html><body>" + (customer == null ? "وارد نشده‌اید" : "حساب کاربری " + customer.get("user_login")) + "</body></html>";
        });
    }

    private static Map<String, Object> find(ShopServer server, String login) {
        Map<String, Object> customer = server.findCustomer("user_login", login);
        return customer != null ? customer : server.findCustomer("mobile", login);
    }

    private static Map<String, Object> signIn(ShopServer server, String login, String password) {
        Map<String, Object> customer = find(server, login);
        if (customer == null || !customer.get("ramz").equals(password)) {
            return obj("result", result(false, "نام کاربری یا رمز عبور اشتباه است"));
        }
        return signedIn(customer);
    }

    private static Map<String, Object> signedIn(Map<String, Object> customer) {
        Map<String, Object> result = result(true, "خوش آمدید");
        result.put("user", ShopServer.publicView(customer));
        result.put("ramz", customer.get("ramz"));
        return obj("result", result);
    }

    private static Map<String, Object> result(boolean status, String msg) {
        return obj("status", status, "msg", msg);
    }

    private static Map<String, Object> newCustomer(ShopServer server, String login, String mobile, String email) {
        Map<String, Object> customer = obj("ID", String.valueOf(server.customers.size() + 1), "user_login", login,
                "mobile", mobile, "email", email, "ramz", code(8), "first_name", "", "last_name", "", "postcode", "",
                "address", "", "city", "", "state", "", "location", "");
        server.customers.add(customer);
        return customer;
    }

    // n random digits
    private static String code(int n) {
        StringBuilder code = new StringBuilder();
        while (code.length() < n) code.append(RANDOM.nextInt(10));
        return code.toString();
    }
}
