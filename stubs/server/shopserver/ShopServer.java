/*
 * Stand-in for the shop's server, which is not here: a small HTTP server (JDK only) that answers
 * the app's /valreria/... requests from the data files in stubs/server/data. Changes (new
 * customers, edits, passwords) live in memory until it stops.
 *
 * Start: java -cp <classes> shopserver.ShopServer 8080   (run from the project's root)
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

    // One request: the query and form parameters in, a JSON-able Map or List, or HTML text, out
    public interface Handler {
        Object handle(Map<String, String> params) throws Exception;
    }

    public static final Path DATA = Paths.get("stubs", "server", "data");

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    public final List<Map<String, Object>> customers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        for (Object customer : (List<Object>) data("customers.json")) {
            customers.add((Map<String, Object>) customer);
        }
        route("/valreria/get_setting", params -> data("settings.json"));
        route("/valreria/get_register_form", params -> data("register_form.json"));
        AccountApi.routes(this);
        ProfileApi.routes(this);
        OrderFormApi.routes(this);
        ProductApi.routes(this);
        http.createContext("/", this::serve);
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(Integer.parseInt(args.length > 0 ? args[0] : "8080"));
        System.out.println("shop server at " + server.baseUrl());
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    // A data file, with {base} in it standing for this server's address
    public Object data(String name) throws IOException {
        String text = new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
        return Json.parse(text.replace("{base}", baseUrl()));
    }

    public Map<String, Object> findCustomer(String field, String value) {
        for (Map<String, Object> customer : customers) {
            if (value != null && value.equals(customer.get(field))) return customer;
        }
        return null;
    }

    // The customer as the app sees it: everything but the password
    public static Map<String, Object> publicView(Map<String, Object> customer) {
        Map<String, Object> view = new LinkedHashMap<>(customer);
        view.remove("ramz");
        return view;
    }

    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            Handler handler = routes.get(path);
            if (handler != null) {
                Object answer = handler.handle(params);
                if (answer instanceof String) type = "text/html; charset=utf-8";
                body = (answer instanceof String ? (String) answer : Json.write(answer)).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/valreria/img/") && !path.contains("..")) {
                body = Files.readAllBytes(DATA.resolve("img").resolve(path.substring("/valreria/img/".length())));
                type = "image/png";
            } else {
                status = 404;
                body = ("no such page: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = e instanceof java.nio.file.NoSuchFileException ? 404 : 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }
}
