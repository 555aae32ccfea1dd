package sdkserver;

import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SDK's game server: a small HTTP server on the loopback address and the port
 * that LGUris names, with its state in memory. Every answer is
 * {"code":0,"message":"success","data":...} or {"code":N,"message":"..."}.
 * It serves the SDK settings and the real-name calls; AccountRoutes and FeedbackRoutes add theirs.
 */
public class SdkServer {

    public interface Route {
        /** Returns the answer's data, or throws {@link Fail} for an error answer. */
        Object handle(Map<String, String> params) throws Fail;
    }

    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The settings handed out at SDK init; tests and the start command change them. */
    public static JSONObject settings;
    /** Real-name state by device id: {verified, adult}. */
    public static final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static final Pattern ID_NUMBER = Pattern.compile("\\d{6}(\\d{4})(\\d{2})(\\d{2})\\d{3}[\\dXx]");
    private static HttpServer server;

    static {
        reset();
        route(LGUris.SETTINGS, new Route() {
            @Override
            public Object handle(Map<String, String> params) {
                return settings;
            }
        });
        route("/game_sdk/real_name/device", new Route() {
            @Override
            public Object handle(Map<String, String> params) {
                JSONObject state = devices.get(String.valueOf(params.get("did")));
                return state != null ? state : realName(false, false);
            }
        });
        route("/game_sdk/real_name/verify", new Route() {
            @Override
            public Object handle(Map<String, String> params) throws Fail {
                String name = params.get("name");
                Matcher id = ID_NUMBER.matcher(String.valueOf(params.get("id_number")));
                if (name == null || name.trim().isEmpty() || !id.matches()) {
                    throw new Fail(40001, "姓名或身份证号不正确");
                }
                java.time.LocalDate birth;
                try {
                    birth = java.time.LocalDate.of(Integer.parseInt(id.group(1)),
                            Integer.parseInt(id.group(2)), Integer.parseInt(id.group(3)));
                } catch (java.time.DateTimeException e) {
                    throw new Fail(40001, "姓名或身份证号不正确");
                }
                boolean adult = !birth.plusYears(18).isAfter(java.time.LocalDate.now());
                JSONObject state = realName(true, adult);
                devices.put(String.valueOf(params.get("did")), state);
                return state;
            }
        });
        AccountRoutes.register();
    }

    private static JSONObject realName(boolean verified, boolean adult) {
        try {
            return new JSONObject().put("verified", verified).put("adult", adult);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the device may play: verified, or real name not required. */
    public static boolean deviceAllowed(String did) {
        JSONObject state = devices.get(String.valueOf(did));
        return !settings.optBoolean("real_name_required") || (state != null && state.optBoolean("verified"));
    }

    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Default settings, no verified devices; AccountRoutes and FeedbackRoutes clear their own state. */
    public static synchronized void reset() {
        try {
            settings = new JSONObject()
                    .put("login_mode", "silent")
                    .put("toast_on_silent_fail", true)
                    .put("nickname_system", false)
                    .put("real_name_required", false)
                    .put("one_key", new JSONObject()
                            .put("cm_app_id", "cm-app").put("cm_app_key", "cm-key")
                            .put("cu_app_id", "cu-app").put("cu_app_key", "cu-key")
                            .put("ct_app_id", "ct-app").put("ct_app_key", "ct-key"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        devices.clear();
        AccountRoutes.reset();
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI domain = URI.create(LGUris.getCurrentDomain());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), domain.getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            JSONObject answer = new JSONObject();
            if (route == null) {
                status = 404;
                answer.put("code", 404).put("message", "not found");
            } else {
                try {
                    Object data = route.handle(params(exchange));
                    answer.put("code", 0).put("message", "success").put("data", data == null ? JSONObject.NULL : data);
                } catch (Fail fail) {
                    answer.put("code", fail.code).put("message", fail.getMessage());
                }
            }
            body = answer.toString();
        } catch (JSONException e) {
            status = 500;
            body = "{\"code\":500,\"message\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Query and form parameters; a multipart file part adds its file name to its field, comma-joined. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(buffer.toByteArray(), StandardCharsets.UTF_8).split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find()) {
                    continue;
                }
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
                boolean isFile = file.find();
                String value = isFile ? file.group(1) : part.substring(split + 4, part.length() - 2);
                String old = params.get(name.group(1));
                params.put(name.group(1), isFile && old != null ? old + "," + value : value);
            }
        } else {
            decodeForm(buffer.toString("UTF-8"), params);
        }
        return params;
    }

    private static void decodeForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
