/*
 * Stand-in: a small replacement for the KJ USDK's own servers (server list, login check, update check, order
 * sign, H5 pay gateway and its pay page, YSDK balance query and delivery, VIP info) and for the FN pop page
 * config, which can't be had here. Every answer is computed from the request and the data file
 * stubserver/data.json (games with their key, coin ratio, latest version and notice; VIP levels by role id; pop
 * pages by FN game id), checking each sign with the game's key as the client builds it. Addresses in the data that
 * start with "/" are pages of this server. It also stands in for billing: no one holds game coins until a test's own
 * call to credit, and the H5 pay page's pay button answers unpaid.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

@SuppressWarnings("unchecked")
public final class StubServer {

    private final HttpServer http;
    private final Map<String, Object> games, vip, pop;
    private final Map<String, Long> balances = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final AtomicLong orderSeq = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);

    private StubServer(int port, String json) throws IOException {
        Map<String, Object> data = (Map<String, Object>) new Json(json).value();
        games = (Map<String, Object>) data.get("games");
        vip = (Map<String, Object>) data.get("vip");
        pop = (Map<String, Object>) data.get("pop");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port) with the data file from the class path. */
    public static StubServer start(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            return new StubServer(port, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Arguments: [port, 4007 by default] [path of a data file to use instead]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 4007;
        StubServer s = args.length > 1 ? new StubServer(port, Files.readString(Paths.get(args[1]))) : start(port);
        System.out.println("stub server on " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds game coins to the open id's balance, in place of a paid recharge. */
    public void credit(String openid, long coins) {
        balances.merge(openid, coins, Long::sum);
    }

    /** The open id's balance in game coins. */
    public int balance(String openid) {
        return balances.getOrDefault(openid, 0L).intValue();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "text/html; charset=utf-8", out;
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                type = "application/json; charset=utf-8";
                out = Json.write(answer(path, (Map<String, Object>) new Json(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).value()));
            } else if (path.endsWith("/sdk/api/inlinepage.php")) { // the pop page's address, empty when none
                out = pop.containsKey(q.get("client_id")) ? abs((String) pop.get(q.get("client_id"))) : "";
            } else if (path.equals("/pay/page") && orders.containsKey(q.get("order"))) { // for UsdkPP's "webview"
                Map<String, Object> o = orders.get(q.get("order"));
                out = "<html><body><h3>" + o.get("goodsName") + " ¥" + ((Number) o.get("money")).longValue() / 100.0
                        + "</h3><button onclick=\"webview.callback('201','支付失败')\">支付</button>"
                        + "<button onclick=\"webview.back()\">取消</button></body></html>";
            } else if (path.startsWith("/page/") || path.startsWith("/download/")) {
                out = "<html><body><h3>" + path + "</h3></body></html>";
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
        } catch (RuntimeException e) {
            out = Json.write(m("status", "ERR", "code", "ERR", "msg", "请求错误：" + e));
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private Map<String, Object> answer(String path, Map<String, Object> r) {
        String gameId = s(r, "gameId", s(r, "appId", "")), u = url();
        Map<String, Object> game = (Map<String, Object>) games.get(gameId);
        String pre = Map.of("/login", "KJLG", "/checkUpdate/check", "KJQG", "/pay/sign/gateway", "SYZFQM", "/ysdk/query",
                "TNQB", "/ysdk/deliver/v2", "YHTXFH", "/vipinfo", "YHHQVIP").getOrDefault(path, ""), stat = pre.startsWith("K") ? "code" : "status";
        if (game == null) return m(stat, pre.isEmpty() ? "404" : pre + "_404", "msg", "游戏不存在", "extend", "");
        String key = (String) game.get("key");
        switch (path) {
            case "/geturl":
                return m("NSVipServer", u, "NSAccountServer", u, "NSPayServer", u, "NSH5Server", u, "NSUpdate", u, "NSLogReport", u);
            case "/login": // userId: the channel id, "_", the uid
                if (!signed(r, key, "userId", "sid", "gameId", "channel")) break;
                return m("code", "KJLG_000", "msg", "登录成功", "userId", s(r, "channel").split("@")[0] + "_" + s(r, "userId"), "sid", s(r, "sid"));
            case "/checkUpdate/check":
                if (!signed(r, key, "gameId", "channelId", "subChannel", "packageName", "versionCode", "versionName", "imei")) break;
                Map<String, Object> latest = new LinkedHashMap<>((Map<String, Object>) game.get("latest"));
                if (((Number) latest.get("versionCode")).longValue() > Long.parseLong("0" + s(r, "versionCode").replaceAll("\\D", ""))) {
                    latest.put("downloadUrl", abs((String) latest.get("downloadUrl")));
                    return m("code", "KJQG_001", "data", latest);
                }
                String notice = s(game, "notice");
                return notice.isEmpty() ? m("code", "KJQG_000") : m("code", "KJQG_002", "tips", notice);
            case "/sign": // a new order: msg "orderId@uid"; the H5 gateway's games get 115 and syPay "1"
                if (!signed(r, key, "gameId", "userId", "roleId", "serverId", "channel", "srcType", "money")) {
                    return m("status", 2, "msg", "签名错误", "extend", "");
                }
                String order = "KJ" + gameId + orderSeq.incrementAndGet();
                orders.put(order, m("gameId", gameId, "uid", s(r, "userId"), "money", r.get("money"), "goodsName", ""));
                Map<String, Object> a = m("status", 0, "msg", order + "@" + s(r, "userId"), "extend", s(r, "extend"));
                if (Boolean.TRUE.equals(game.get("h5pay"))) {
                    a.put("status", 115);
                    a.put("syPay", "1");
                }
                return a;
            case "/pay/sign/gateway":
                if (!md5("appId=" + gameId + "&cpOrderId=" + s(r, "cpOrderId") + "&uid=" + s(r, "uid") + "&price=" + s(r, "price")
                        + "&goodsName=" + s(r, "goodsName") + "||" + key).equals(r.get("sign"))) break;
                Map<String, Object> o = orders.get(s(r, "cpOrderId"));
                if (o == null || !gameId.equals(o.get("gameId")) || !o.get("uid").equals(s(r, "uid")) || !s(o, "money").equals(s(r, "price"))) {
                    return m("status", "SYZFQM_002", "msg", "订单不存在");
                }
                o.put("goodsName", s(r, "goodsName"));
                return m("status", "SYZFQM_000", "msg", u + "/pay/page?order=" + s(r, "cpOrderId"));
            case "/ysdk/query":
                if (!signed(r, key, "appid", "openid", "openkey", "payToken", "pf", "pfkey", "zoneid", "sessionId", "sessionType")) break;
                return m("status", "TNQB_000", "msg", "查询成功", "balance", balance(s(r, "openid")));
            case "/ysdk/deliver/v2": // money in fen, taken from the openid's balance in coins
                if (!signed(r, key, "gameId", "userId", "roleId", "serverId", "channel", "srcType", "money")) break;
                String openid = query(s(r, "extend")).get("openid");
                long coins = ((Number) r.get("money")).longValue() * ((Number) game.get("ratio")).longValue() / 100;
                boolean[] paid = {false};
                if (openid != null) balances.computeIfPresent(openid, (k, v) -> (paid[0] = v >= coins) ? v - coins : v);
                return paid[0] ? m("status", "YHTXFH_000", "msg", "发货成功") : m("status", "YHTXFH_002", "msg", "余额不足，发货失败");
            case "/vipinfo":
                if (!signed(r, key, "gameId", "sid", "roleId")) break;
                Object level = vip.get(s(r, "roleId"));
                return level == null ? m("status", "YHHQVIP_002", "msg", "角色不存在")
                        : m("status", "YHHQVIP_000", "msg", "获取成功", "vipinfo", m("roleId", s(r, "roleId"), "vipLevel", level));
            default:
                return m(stat, "404", "msg", "未知接口");
        }
        return m(stat, pre + "_403", "msg", "签名错误");
    }

    /** MD5 of the fields' values joined by "|" with the key last (a field left out signs as "null"), against "sign". */
    private static boolean signed(Map<String, Object> r, String key, String... fields) {
        StringBuilder b = new StringBuilder();
        for (String f : fields) b.append(s(r, f, "null")).append('|');
        return md5(b.append(key).toString()).equals(r.get("sign"));
    }

    private static String s(Map<String, Object> r, String k, String def) {
        Object v = r.get(k);
        return v == null ? def : v.toString();
    }

    private static String s(Map<String, Object> r, String k) {
        return s(r, k, "");
    }

    private String abs(String u) {
        return u.startsWith("/") ? url() + u : u;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, String> query(String q) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String p : q == null ? new String[0] : q.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Just enough JSON: objects, strings, numbers (Long or Double), true, false, null. */
    static final class Json {
        private final String t;
        private int i;

        Json(String text) {
            t = text;
        }

        Object value() {
            char c = ws();
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                for (i++; ws() != '}'; ) {
                    if (t.charAt(i) == ',') i++;
                    String k = (String) value();
                    ws();
                    i++; // ':'
                    map.put(k, value());
                }
                i++;
                return map;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = t.charAt(i++)) != '"'; b.append(c)) {
                    if (c != '\\') continue;
                    c = t.charAt(i++);
                    int e = "bfnrt".indexOf(c);
                    if (c == 'u') c = (char) Integer.parseInt(t.substring(i, i += 4), 16);
                    else if (e >= 0) c = "\b\f\n\r\t".charAt(e);
                }
                return b.toString();
            }
            int start = i;
            while (i < t.length() && ",} \t\r\n".indexOf(t.charAt(i)) < 0) i++;
            String w = t.substring(start, i);
            return w.equals("null") ? null : w.equals("true") || w.equals("false") ? (Object) Boolean.valueOf(w)
                    : w.matches("-?\\d+") ? (Object) Long.valueOf(w) : (Object) Double.valueOf(w);
        }

        private char ws() {
            while (Character.isWhitespace(t.charAt(i))) i++;
            return t.charAt(i);
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            if (v instanceof Map) {
                ((Map<?, ?>) v).forEach((k, x) -> b.append(b.length() == 0 ? "{" : ",").append(write(k)).append(':').append(write(x)));
                return b.length() == 0 ? "{}" : b.append('}').toString();
            }
            if (!(v instanceof String)) return String.valueOf(v);
            for (char c : ((String) v).toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : c);
            return "\"" + b + "\"";
        }
    }
}
