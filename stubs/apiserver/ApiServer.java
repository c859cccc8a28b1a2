// Stands in for the app's API server: a small working replacement on 127.0.0.1 (JDK HTTP server and Gson, in-memory
// state from Store) that serves the paths the app's requests call, with the JSESSIONID session, status 650 for an
// expired session, and the map host's POI detail call.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final int PAGE = 10;
    private static final double EPS = 0.001;
    private static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList("/my/upass.action", "/my/details.action",
            "/my/update.action", "/upload.action", "/my/account/total.action", "/my/items.action",
            "/my/account/paylog.action", "/order/my.action", "/order/details.action", "/my/car/list.action",
            "/my/car/add.action", "/my/car/del.action", "/order/getToUpCount.action", "/couponcode.action",
            "/parking/allow.action", "/ticket/buy.action", "/alipay/curl.action", "/parking/submit.action",
            "/trade/pay.action", "/parking/start.action", "/parking/checkout.action", "/parking/details.action",
            "/parking/easy.action", "/washing/submit.action", "/my/feedback.action", "/api/add/store/feedbacks",
            "/api/i/consumeVoucher", "/api/sn", "/api/i/commodity/orderitems", "/api/i/commodity/orderitem/details",
            "/api/alipay/commodity/paybasic"));

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> pngs = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private Store st;

    private static class Req {
        HttpExchange ex;
        String path, sid, fileName;
        byte[] file;
        final Map<String, String> p = new HashMap<>();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        st = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = new ApiServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("API server stand-in at http://127.0.0.1:" + s.getPort());
    }

    /* ---------- hooks for tests ---------- */

    /** Ends every session: the next request that needs a login is answered 650. */
    public synchronized void expireSessions() {
        st.sessions.clear();
    }

    /** The last SMS code issued to this mobile (any function), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return st.lastSms.get(mobile);
    }

    /** Fixes the server's clock (parking fees, service time, dates); 0 returns to the real clock. */
    public synchronized void setClock(long millis) {
        st.clock = millis;
    }

    /** A top-up made outside the app: adds amount to the card ("002" park, "003" wash) or vouchers ("004"). */
    public synchronized boolean credit(String mobile, String accountType, double amount) {
        Store.User u = st.users.get(mobile);
        if (u == null) return false;
        st.credit(u, accountType, amount, "充值");
        return true;
    }

    /** The notice Alipay sends when an order is paid: a card purchase is credited, a sale gets its SN. */
    public synchronized boolean alipayPaid(String orderId) {
        Store.Order o = st.orders.get(orderId);
        if (o == null || o.status == 3) return false;
        Store.User u = st.users.get(o.user);
        if (o.productId != null) {
            Store.Product p = st.product(o.productId);
            st.credit(u, p.type, p.worth, p.name);
            trade(u, o, "010", o.amount);
        } else if (o.wash != null) {
            if (o.payVoucher + o.payCard + o.payAlipay < EPS) o.payAlipay = o.amount;
            if (o.payVoucher > u.ticket + EPS || o.payCard > u.washing + EPS) return false;
            pay(u, o, o.payVoucher, o.payCard);
            trade(u, o, "010", o.payAlipay);
        } else {
            trade(u, o, "010", o.amount);
        }
        o.status = 3;
        return true;
    }

    /** The store takes a sale's SN: the sale order becomes 已消费. */
    public synchronized boolean consumeSn(String sn) {
        for (Store.Order o : st.orders.values()) {
            if (sn.equals(o.sn)) {
                o.snStatus = "已消费";
                return true;
            }
        }
        return false;
    }

    /** Sets the latest version the server offers (the app sends its versionCode). */
    public synchronized void setLatestVersion(int versionCode, boolean forceUpdate) {
        st.latest.code = versionCode;
        st.latest.id = String.valueOf(versionCode);
        st.latest.version = st.latest.name = versionCode + ".0";
        st.latest.forceUpdate = forceUpdate;
        st.latest.url = st.base + "/download/app-release-" + versionCode + ".apk";
    }

    /** Disables the account: its calls that need a login are answered 10002. */
    public synchronized void disableUser(String mobile) {
        st.users.get(mobile).disabled = true;
    }

    /* ---------- HTTP ---------- */

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.ex = ex;
            r.path = decode(ex.getRequestURI().getRawPath());
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, ct, r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), r.p);
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null && cookie.contains("JSESSIONID=")) {
                r.sid = cookie.substring(cookie.indexOf("JSESSIONID=") + 11).split(";")[0].trim();
            }
            if (r.path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(r.path));
            } else if (r.path.startsWith("/upload/")) {
                byte[] b;
                synchronized (this) {
                    b = st.uploads.get(r.path);
                }
                send(ex, b == null ? 404 : 200, r.path.endsWith(".png") ? "image/png" : "image/jpeg", b == null ? new byte[0] : b);
            } else if (r.path.startsWith("/download/app-release-") && r.path.endsWith(".apk")) {
                if (st.latest.url.endsWith(r.path)) sendPackage(ex, r.path);
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (r.path.startsWith("/news/content/")) {
                String html = page(r.path.substring(14).replace(".html", ""));
                send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8", html == null ? new byte[0]
                        : html.getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject out;
                synchronized (this) {
                    out = route(r);
                }
                if (out == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json;charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private void sendPackage(HttpExchange ex, String path) throws IOException {
        byte[] pkg = st.pkg;
        long len = pkg.length, from = 0;
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", "application/vnd.android.package-archive");
        h.set("Accept-Ranges", "bytes");
        h.set("Content-Disposition", "attachment; filename=\"" + path.substring(10) + "\"");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.indexOf('-') > 6) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')).trim());
            if (from >= len) {
                h.set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            h.set("Content-Range", "bytes " + from + "-" + (len - 1) + "/" + len);
            ex.sendResponseHeaders(206, len - from);
        } else {
            ex.sendResponseHeaders(200, len);
        }
        try (OutputStream os = ex.getResponseBody()) {
            os.write(pkg, (int) from, (int) (len - from));
        }
    }

    /** The server's HTML pages: the parking help page (300) and the news pages. */
    private synchronized String page(String id) {
        String title = null, body = null;
        if ("300".equals(id)) {
            title = "停车帮助";
            body = "扫描收费员工牌或停车单二维码即可停车入账、出车缴费；停车卡余额不足时请先充值。收费标准：每30分钟1元，不足30分钟按30分钟计。";
        } else {
            for (Store.News n : st.news) {
                if (n.id.equals(id)) {
                    title = n.title;
                    body = n.body;
                }
            }
        }
        return title == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
    }

    /** A small solid image per name, in a colour taken from the name. */
    private synchronized byte[] png(String name) throws IOException {
        byte[] b = pngs.get(name);
        if (b == null) {
            BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 40; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
            pngs.put(name, b);
        }
        return b;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = decode(eq < 0 ? kv : kv.substring(0, eq)), v = eq < 0 ? "" : decode(kv.substring(eq + 1));
            p.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String ct, Req r) {
        String b = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            int from = hdrEnd + 4, to = Math.max(from, next - 2);
            String name = attr(headers, "name"), fn = attr(headers, "filename");
            if (fn != null) {
                r.file = Arrays.copyOfRange(body, from, to);
                r.fileName = fn;
            } else if (name != null) {
                r.p.put(name, new String(body, from, to - from, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /* ---------- answers ---------- */

    private JsonObject res(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("datetime", st.now());
        return o;
    }

    private JsonObject ok() {
        return res(200, "成功");
    }

    private JsonObject with(JsonObject o, String key, Object value) {
        o.add(key, gson.toJsonTree(value));
        return o;
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) with(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static <T> List<T> page(List<T> list, int pageno) {
        int from = Math.max(0, pageno) * PAGE;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + PAGE));
    }

    private JsonObject session(Req r, Store.User u, JsonObject out) {
        String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        st.sessions.put(sid, u.mobile);
        r.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/; HttpOnly");
        return out;
    }

    /** null when the SMS code sent for mobile and function is the one issued, else the refusal. */
    private JsonObject checkSms(String mobile, String function, String token) {
        String code = st.smsCodes.get(mobile + "|" + function);
        if (code == null) return res(20002, "请先获取验证码");
        if (!code.equals(token)) return res(20003, "验证码错误");
        return null;
    }

    private JsonObject route(Req r) {
        String mobile = r.s("mobile");
        JsonObject bad;
        switch (r.path) {
            case "/existPhone.action":
                if (!mobile.matches("1\\d{10}")) return res(611, "手机号码格式不正确");
                if (st.users.containsKey(mobile)) return res(10005, "该手机号已注册");
                return with(ok(), "details", obj("isRegisted", "0"));
            case "/sms.action": {
                String f = r.s("function");
                if (!mobile.matches("1\\d{10}")) return res(611, "手机号码格式不正确");
                if (!"1".equals(f) && !"3".equals(f)) return res(20001, "短信类型不存在");
                if ("1".equals(f) && st.users.containsKey(mobile)) return res(10005, "该手机号已注册");
                if ("3".equals(f) && !st.users.containsKey(mobile)) return res(10001, "该手机号未注册");
                String code = String.format("%06d", st.random.nextInt(1000000));
                st.smsCodes.put(mobile + "|" + f, code);
                st.lastSms.put(mobile, code);
                return ok();
            }
            case "/checksms.action":
                bad = checkSms(mobile, r.s("function"), r.s("token"));
                return bad != null ? bad : ok();
            case "/reg.action": {
                if (!mobile.matches("1\\d{10}")) return res(611, "手机号码格式不正确");
                if (st.users.containsKey(mobile)) return res(10005, "该手机号已注册");
                if (r.s("credentials").isEmpty()) return res(610, "密码不能为空");
                if ((bad = checkSms(mobile, "1", r.s("token"))) != null) return bad;
                st.smsCodes.remove(mobile + "|1");
                Store.User u = new Store.User();
                u.userid = st.nextId();
                u.mobile = mobile;
                u.cipher = r.s("credentials");
                u.referee = r.s("referee");
                st.seedVouchers(u);
                st.credit(u, "004", 50, "注册赠送代金券"); // the welcome vouchers Home announces
                st.users.put(mobile, u);
                return session(r, u, with(ok(), "details", obj("id", u.userid)));
            }
            case "/findpass.action": {
                Store.User u = st.users.get(mobile);
                if (u == null) return res(10001, "该手机号未注册");
                if (r.s("credentials").isEmpty()) return res(610, "密码不能为空");
                if ((bad = checkSms(mobile, "3", r.s("token"))) != null) return bad;
                st.smsCodes.remove(mobile + "|3");
                u.cipher = r.s("credentials");
                return ok();
            }
            case "/login.action": {
                Store.User u = st.users.get(r.s("username"));
                if (u == null) return res(10001, "用户不存在");
                if (!u.cipher.equals(r.s("password"))) return res(10004, "密码错误");
                return session(r, u, ok());
            }
            case "/logout.action":
                if (r.sid != null) st.sessions.remove(r.sid);
                return ok();
            case "/items.action": {
                String type = r.s("type");
                if (!"002".equals(type) && !"003".equals(type)) return res(611, "商品类型不正确");
                List<Store.Product> list = new ArrayList<>();
                for (Store.Product p : st.products) if (p.type.equals(type)) list.add(p);
                return with(ok(), "list", list);
            }
            case "/news/latest.action":
                return with(ok(), "details", st.news.get(0));
            case "/news/list.action":
                return with(ok(), "list", page(st.news, r.i("pageno")));
            case "/banner.action": {
                List<Store.Banner> list = new ArrayList<>();
                for (Store.Banner b : st.banners) if (b.active) list.add(b);
                list.sort(Comparator.comparingInt(b -> b.sequence));
                return with(ok(), "list", list);
            }
            case "/startpage.action":
                return with(ok(), "startPage", st.img("startpage"));
            case "/app/latest.action":
                if (!r.s("version").matches("[1-9]\\d*")) return res(611, "版本号不正确");
                return r.i("version") >= st.latest.code ? ok() : with(ok(), "details", st.latest);
            case "/parking/getCurrentTime.action":
                return with(ok(), "details", obj("time", st.fmt(st.now())));
            case "/api/stroes.action":
                return stores(r);
            case "/store/details.action": {
                Store.Shop h = st.shop(r.s("id"));
                if (h == null) return res(612, "商家不存在");
                JsonObject d = gson.toJsonTree(h).getAsJsonObject();
                d.addProperty("groupId", h.groupId);
                d.addProperty("thumb", h.thumbUrl);
                d.addProperty("storeCount", branches(h.groupId).size());
                d.add("services", gson.toJsonTree(h.sales));
                d.add("photos", gson.toJsonTree(h.photos));
                return with(ok(), "details", d);
            }
            case "/store/search/byGroupId.action": {
                List<Store.Shop> group = branches(r.s("groupId"));
                if (group.isEmpty()) return res(612, "商家不存在");
                JsonArray list = new JsonArray();
                for (Store.Shop h : group) list.add(obj("name", h.name, "telphone", h.telphone, "address", h.address));
                return with(ok(), "list", list);
            }
            case "/api/store/feedbacks": {
                Store.Shop h = st.shop(r.s("storeId"));
                if (h == null) return res(612, "商家不存在");
                return with(ok(), "data", obj("total", h.evaluations.size(), "storeFeedbacks", page(h.evaluations, r.i("pageno"))));
            }
            case "/api/parking/spaces":
                return spaces(r);
            case "/api/parking/space/": {
                Store.Segment g = st.segment(r.s("roadSegmentId"), false);
                if (g == null) return res(612, "路段不存在");
                return with(ok(), "data", obj("space", segment(g, r.d("lat"), r.d("lon"))));
            }
            case "/api/parking/space/districts": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> e : st.districts.entrySet()) list.add(obj("districtId", e.getKey(), "name", e.getValue()));
                return with(ok(), "data", obj("districts", list));
            }
            case "/detail":
                return poi(r.s("uid"));
            default:
                break;
        }
        if (!USER_PATHS.contains(r.path)) return null;
        Store.User u = r.sid == null ? null : st.users.get(st.sessions.get(r.sid));
        if (u == null) return res(650, "登录已过期，请重新登录");
        if (u.disabled) return res(10002, "该账户已停用");
        return userRoute(r, u);
    }

    private JsonObject userRoute(Req r, Store.User u) {
        switch (r.path) {
            case "/my/upass.action":
                if (!u.cipher.equals(r.s("oldpass"))) return res(10004, "原密码错误");
                if (r.s("newpass").isEmpty()) return res(610, "新密码不能为空");
                u.cipher = r.s("newpass");
                return ok();
            case "/my/details.action":
                return with(ok(), "details", userInfo(u));
            case "/my/update.action":
                if (r.p.containsKey("name")) {
                    if (r.s("name").isEmpty()) return res(610, "昵称不能为空");
                    u.name = r.s("name");
                }
                if (r.p.containsKey("thumb")) u.thumb = r.s("thumb");
                return with(ok(), "details", userInfo(u));
            case "/upload.action": {
                if (r.file == null || r.file.length == 0) return res(610, "请选择上传的文件");
                if (r.file.length > 2 * 1024 * 1024) return res(621, "文件太大");
                String n = r.fileName.toLowerCase();
                String path = "/upload/" + st.nextId() + (n.endsWith(".png") ? ".png" : ".jpg");
                st.uploads.put(path, r.file);
                return with(ok(), "details", obj("id", st.base + path));
            }
            case "/my/account/total.action":
                return with(ok(), "details", account(u));
            case "/my/items.action": {
                List<Store.Item> list = new ArrayList<>();
                for (Store.Item i : u.items) {
                    if (i.accountType.equals(r.s("type"))) {
                        i.expired = st.now() > i.expiry;
                        list.add(i);
                    }
                }
                return with(ok(), "list", page(list, r.i("pageno")));
            }
            case "/my/account/paylog.action": {
                List<Store.PayLog> list = new ArrayList<>();
                for (Store.PayLog l : u.paylog) if (r.s("type").isEmpty() || l.type.equals(r.s("type"))) list.add(l);
                return with(ok(), "list", page(list, r.i("pageno")));
            }
            case "/order/my.action":
                return with(ok(), "list", page(orders(u), r.i("pageno")));
            case "/order/details.action": {
                Store.Order o = order(u, r.s("orderid"));
                if (o == null) return res(612, "订单不存在");
                JsonObject out = with(ok(), "details", o);
                with(out, "account", account(u));
                with(out, "accountPay", accountPay(u, o));
                with(out, "tradePay", o.trades);
                if (o.parkId != null) with(out, "parking", st.parks.get(o.parkId));
                if (o.wash != null) with(out, "washing", o.wash);
                if (o.productId != null) with(out, "ticket", st.product(o.productId));
                return out;
            }
            case "/my/car/list.action":
                return with(ok(), "list", u.cars);
            case "/my/car/add.action": {
                String plate = r.s("plate").toUpperCase();
                if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) return res(611, "车牌号格式不正确");
                for (Store.Car c : u.cars) if (c.plate.equals(plate)) return res(600, "该车牌已添加");
                Store.Car c = new Store.Car();
                c.id = st.nextId();
                c.plate = plate;
                c.createDate = c.updateDate = st.fmt(st.now());
                u.cars.add(c);
                return ok();
            }
            case "/my/car/del.action":
                for (Store.Car c : u.cars) {
                    if (c.id.equals(r.s("carid"))) {
                        u.cars.remove(c);
                        return ok();
                    }
                }
                return res(612, "车辆不存在");
            case "/order/getToUpCount.action":
                return with(ok(), "details", obj("count", parkCards(u)));
            case "/couponcode.action":
                return coupon(r, u);
            case "/parking/allow.action":
                if (u.parking >= 2) return ok();
                if (parkCards(u) == 0) return res(10006, "第一次使用需充值后才能停车");
                return res(10007, "您的余额不足");
            case "/ticket/buy.action": {
                Store.Product p = st.product(r.s("itemid"));
                if (p == null) return res(612, "商品不存在");
                Store.Order o = newOrder(u, "002".equals(p.type) ? "003" : "004", p.name, p.description, p.salePrice);
                o.productId = p.id;
                return with(ok(), "orderid", o.id);
            }
            case "/alipay/curl.action": {
                Store.Order o = order(u, r.s("orderid"));
                if (o == null) return res(612, "订单不存在");
                if (o.status == 3) return res(50003, "订单已支付");
                return with(ok(), "details", obj("sign", alipayOrder(o, o.amount)));
            }
            case "/api/alipay/commodity/paybasic": {
                Store.Order o = order(u, r.s("orderId"));
                if (o == null || o.wash == null) return res(612, "订单不存在");
                if (o.status == 3) return res(50003, "订单已支付");
                double v = r.d("voucherTicketPayment"), c = r.d("ucarknowTicketPayment"), a = r.d("alipayPayment");
                if (!(v >= 0 && c >= 0 && a > 0) || v > Math.min(o.wash.ticketDiscount, u.ticket) + EPS
                        || c > u.washing + EPS || Math.abs(v + c + a - o.amount) > 0.01) {
                    return res(611, "支付金额不正确");
                }
                o.payVoucher = v;
                o.payCard = c;
                o.payAlipay = a;
                return with(ok(), "data", obj("paybasic", alipayOrder(o, a)));
            }
            case "/trade/pay.action":
                return tradePay(r, u);
            case "/parking/start.action": {
                String section = r.s("section"), plate = r.s("plate").toUpperCase();
                if (section.isEmpty() || plate.isEmpty()) return res(610, "停车信息不全");
                if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) return res(611, "车牌号格式不正确");
                if (u.activePark != null) return res(50004, "您有未结束的停车");
                Store.Park k = newPark(u, section, r.s("opuser"), plate, st.now());
                fee(k, st.now());
                k.active = true;
                u.activePark = k.id;
                Store.Segment g = st.segment(section, true);
                if (g != null) g.surplusParking = String.valueOf(Math.max(0, Integer.parseInt(g.surplusParking) - 1));
                return with(ok(), "details", k);
            }
            case "/parking/details.action": {
                Store.Park k = st.parks.get(r.s("parkingid"));
                if (k == null || !k.user.equals(u.mobile)) return res(612, "停车记录不存在");
                if (k.active) fee(k, st.now());
                return with(ok(), "details", k);
            }
            case "/parking/checkout.action": {
                Store.Park k = st.parks.get(r.s("parkingid"));
                if (k == null || !k.user.equals(u.mobile)) return res(612, "停车记录不存在");
                if (!k.active) return res(50003, "该停车已结束");
                fee(k, st.now());
                k.endDate = st.fmt(st.now());
                if (r.d("totalfee") > 0) k.amount = r.d("totalfee");
                k.active = false;
                u.activePark = null;
                Store.Segment g = st.segment(k.section, true);
                if (g != null) {
                    g.surplusParking = String.valueOf(Math.min(Integer.parseInt(g.parkCount), Integer.parseInt(g.surplusParking) + 1));
                }
                return parkOrder(u, k, null);
            }
            case "/parking/easy.action": {
                String plate = r.s("plate").toUpperCase();
                if (r.s("section").isEmpty() || plate.isEmpty()) return res(610, "停车信息不全");
                if (!(r.d("totalfee") > 0)) return res(611, "金额不正确");
                Store.Park k = newPark(u, r.s("section"), r.s("opuser"), plate, st.now());
                k.endDate = k.startDate;
                k.amount = r.d("totalfee");
                return parkOrder(u, k, null);
            }
            case "/parking/submit.action": {
                String serial = r.s("serialId");
                if (serial.isEmpty() || r.s("section").isEmpty()) return res(610, "停车信息不全");
                if (!(r.d("totalfee") > 0)) return res(611, "金额不正确");
                for (Store.Order o : st.orders.values()) {
                    if (serial.equals(o.serialId)) {
                        if (o.status == 3 || !o.user.equals(u.mobile)) return res(50004, "该停车单已缴费");
                        return parkOrder(u, st.parks.get(o.parkId), o);
                    }
                }
                Store.Park k = newPark(u, r.s("section"), r.s("opuser"), "", st.now());
                st.parks.remove(k.id);
                k.id = serial;
                k.startDate = r.s("startDate");
                k.endDate = r.s("endDate");
                k.duration = r.s("duration");
                k.amount = r.d("totalfee");
                st.parks.put(k.id, k);
                JsonObject out = parkOrder(u, k, null);
                st.orders.get(out.get("orderid").getAsString()).serialId = serial;
                return out;
            }
            case "/washing/submit.action": {
                Store.Sale s = st.sale(r.s("itemid"));
                if (s == null) return res(612, "服务不存在");
                Store.Wash w = new Store.Wash();
                w.id = Long.parseLong(st.nextId());
                w.itemId = s.id;
                w.ticketDiscount = Double.parseDouble(s.ticketDiscount);
                w.totalPrice = s.salePrice;
                w.sellerId = s.shop.id;
                w.sellerName = s.shop.name;
                w.body = s.body;
                w.createDate = st.fmt(st.now());
                Store.Order o = newOrder(u, "002", s.name, s.shop.name, s.salePrice);
                o.wash = w;
                JsonObject out = with(ok(), "washing", w);
                with(out, "account", account(u));
                with(out, "details", o);
                return with(out, "accountPay", accountPay(u, o));
            }
            case "/my/feedback.action":
                if (r.s("comment").isEmpty()) return res(610, "反馈内容不能为空");
                u.feedback.add(r.s("comment"));
                return ok();
            case "/api/add/store/feedbacks": {
                Store.Shop h = st.shop(r.s("storeId"));
                if (h == null) return res(612, "商家不存在");
                double score = r.d("score");
                if (!(score >= 1 && score <= 5)) return res(611, "评分不正确");
                if (r.s("body").isEmpty()) return res(610, "评价内容不能为空");
                Store.Evaluate e = new Store.Evaluate();
                e.score = score;
                e.body = r.s("body");
                e.createDate = st.fmt(st.now());
                e.user.id = u.userid;
                e.user.name = u.name;
                e.user.mobile = u.mobile;
                h.evaluations.add(0, e);
                return ok();
            }
            case "/api/i/consumeVoucher":
                return with(ok(), "data", obj("accounts", page(u.vouchers, r.i("pageno"))));
            case "/api/sn": {
                Store.Order o = order(u, r.s("orderId"));
                if (o == null) return res(612, "订单不存在");
                if (o.sn == null) return res(612, "订单未支付");
                return with(ok(), "data", obj("SN", o.sn));
            }
            case "/api/i/commodity/orderitems": {
                String f = r.s("snStatus");
                JsonArray items = new JsonArray();
                List<Store.Order> sold = new ArrayList<>();
                for (Store.Order o : orders(u)) if (o.sn != null && (f.isEmpty() || f.equals(o.snStatus))) sold.add(o);
                for (Store.Order o : page(sold, r.i("pageno"))) items.add(saleItem(o));
                return with(ok(), "data", obj("total", sold.size(), "orderitems", items));
            }
            case "/api/i/commodity/orderitem/details": {
                Store.Order o = order(u, r.s("orderId"));
                if (o == null || o.sn == null) return res(612, "订单不存在");
                Store.Shop h = st.sale(o.wash.itemId).shop;
                double sum = 0;
                for (Store.Evaluate e : h.evaluations) sum += e.score;
                JsonObject store = obj("storeName", h.name, "telphone", h.telphone, "storeId", Integer.parseInt(h.id),
                        "avgScore", h.evaluations.isEmpty() ? 0 : Math.round(sum * 10 / h.evaluations.size()) / 10.0,
                        "address", h.address);
                return with(ok(), "data", obj("store", store, "orderitemDetails", saleItem(o)));
            }
            default:
                return null;
        }
    }

    private JsonObject stores(Req r) {
        String kw = r.s("keyword");
        double lat = r.d("latitude"), lon = r.d("longitude");
        boolean loc = !Double.isNaN(lat) && !Double.isNaN(lon);
        List<Store.Shop> list = new ArrayList<>();
        for (Store.Shop h : st.shops) {
            Store.Address a = h.address;
            if ((h.name + a.city + a.distnict + a.street + a.detail + h.description).contains(kw)) list.add(h);
        }
        if (loc) {
            list.sort(Comparator.comparingDouble(h ->
                    Store.distance(lat, lon, Double.parseDouble(h.latitude), Double.parseDouble(h.longitude))));
        }
        JsonArray rows = new JsonArray();
        for (Store.Shop h : page(list, r.i("pageno"))) {
            JsonObject o = gson.toJsonTree(h).getAsJsonObject();
            if (loc) {
                o.addProperty("distance", Store.distanceText(
                        Store.distance(lat, lon, Double.parseDouble(h.latitude), Double.parseDouble(h.longitude))));
            }
            rows.add(o);
        }
        return with(ok(), "data", obj("rows", rows));
    }

    private List<Store.Shop> branches(String groupId) {
        List<Store.Shop> list = new ArrayList<>();
        for (Store.Shop h : st.shops) if (h.groupId.equals(groupId)) list.add(h);
        return list;
    }

    private JsonObject spaces(Req r) {
        String district = r.s("districtId"), name = r.s("roadSegmentName");
        double lat = r.d("lat"), lon = r.d("lon");
        List<Store.Segment> list = new ArrayList<>();
        for (Store.Segment g : st.segments) {
            if ((district.isEmpty() || district.equals(g.districtId)) && g.roadSegmentName.contains(name)) list.add(g);
        }
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            list.sort(Comparator.comparingDouble(g ->
                    Store.distance(lat, lon, Double.parseDouble(g.latitude), Double.parseDouble(g.longitude))));
        }
        JsonArray arr = new JsonArray();
        for (Store.Segment g : page(list, r.i("pageno"))) arr.add(segment(g, lat, lon));
        JsonObject data = obj("spaces", arr);
        if (!list.isEmpty() && !Double.isNaN(lat) && !Double.isNaN(lon)) data.add("space", segment(list.get(0), lat, lon));
        return with(ok(), "data", data);
    }

    private JsonObject segment(Store.Segment g, double lat, double lon) {
        JsonObject o = gson.toJsonTree(g).getAsJsonObject();
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            o.addProperty("distance", Store.distanceText(
                    Store.distance(lat, lon, Double.parseDouble(g.latitude), Double.parseDouble(g.longitude))));
        }
        return o;
    }

    /** The map host's POI detail: price and free/total spaces of a POI of stubs/poi.json, from a per-uid state. */
    private JsonObject poi(String uid) {
        JsonObject p = st.pois.get(uid);
        if (p == null && !st.pois.isEmpty()) return new JsonObject();
        int h = uid.hashCode() & 0x7fffffff, total = 50 + h % 251, left = (h / 251) % (total + 1);
        String name = p != null && p.has("name") ? p.get("name").getAsString() : uid;
        String addr = p != null && p.has("address") ? p.get("address").getAsString() : "";
        String price = (2 + h % 4) + "元/小时";
        JsonObject info = obj("name", name, "poi_address", addr, "price", price, "status", "营业中",
                "parking", obj("left_num", left, "total_num", total));
        JsonObject ext = obj("src_name", "life_park", "detail_info", info,
                "rich_info", obj("description", "白天" + price + "，夜间(22:00-07:00)每次5元"));
        return obj("content", obj("uid", uid, "name", name, "addr", addr,
                "city_name", p != null && p.has("city") ? p.get("city").getAsString() : "南宁", "ext", ext));
    }

    private JsonObject userInfo(Store.User u) {
        JsonObject o = gson.toJsonTree(u).getAsJsonObject();
        if (!u.cars.isEmpty()) o.addProperty("plate", u.cars.get(0).plate);
        return o;
    }

    private JsonObject account(Store.User u) {
        return obj("parkingBalance", u.parking, "washingBalance", u.washing, "ticketBalance", u.ticket);
    }

    /** The payment plan the app reads: the voucher a wash may use, or the park card top-up a parking still needs. */
    private JsonArray accountPay(Store.User u, Store.Order o) {
        JsonArray a = new JsonArray();
        if (o.wash != null) {
            a.add(obj("accountType", "004", "amount", Math.min(o.wash.ticketDiscount, o.amount)));
        } else if ("001".equals(o.channel) && o.status != 3 && u.parking < o.amount) {
            a.add(obj("accountType", "002", "amount", Store.round(o.amount - u.parking)));
        }
        return a;
    }

    private int parkCards(Store.User u) {
        int n = 0;
        for (Store.Item i : u.items) if ("002".equals(i.accountType)) n++;
        return n;
    }

    private List<Store.Order> orders(Store.User u) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : st.orders.values()) if (o.user.equals(u.mobile)) list.add(o);
        Collections.reverse(list);
        return list;
    }

    private Store.Order order(Store.User u, String id) {
        Store.Order o = st.orders.get(id);
        return o != null && o.user.equals(u.mobile) ? o : null;
    }

    private Store.Order newOrder(Store.User u, String channel, String title, String description, double amount) {
        Store.Order o = new Store.Order();
        o.id = st.nextId();
        o.channel = channel;
        o.title = title;
        o.description = description;
        o.amount = amount;
        o.createDate = st.fmt(st.now());
        o.user = u.mobile;
        st.orders.put(o.id, o);
        return o;
    }

    private Store.Park newPark(Store.User u, String section, String opUser, String plate, long start) {
        Store.Park k = new Store.Park();
        k.id = st.nextId();
        k.user = u.mobile;
        k.section = section;
        k.opUser = opUser;
        k.plate = plate;
        k.start = start;
        k.startDate = st.fmt(start);
        k.duration = "0";
        st.parks.put(k.id, k);
        return k;
    }

    /** Tariff: 1 元 for each started 30 minutes, at least one. */
    private void fee(Store.Park k, long end) {
        long minutes = Math.max(0, (end - k.start) / 60000);
        k.duration = String.valueOf(minutes);
        k.amount = Math.max(1, (long) Math.ceil(minutes / 30.0));
    }

    /** The parking order of a finished parking (or the one already made for it), as checkout, easy and submit answer. */
    private JsonObject parkOrder(Store.User u, Store.Park k, Store.Order o) {
        if (o == null) {
            o = newOrder(u, "001", k.section, k.plate + " 停车" + k.duration + "分钟", k.amount);
            o.parkId = k.id;
        }
        JsonObject out = with(ok(), "details", k);
        with(out, "account", account(u));
        with(out, "accountPay", accountPay(u, o));
        out.addProperty("orderid", o.id);
        return out;
    }

    private JsonObject tradePay(Req r, Store.User u) {
        Store.Order o = order(u, r.s("orderid"));
        if (o == null) return res(612, "订单不存在");
        if (o.status == 3) return res(50003, "订单已支付");
        if (o.productId != null) return res(40003, "该订单请使用支付宝支付");
        double t = Double.isNaN(r.d("ticketpayment")) ? 0 : r.d("ticketpayment");
        if (o.wash == null) {
            if (u.parking + EPS < o.amount) return res(30001, "停车卡余额不足");
            u.parking = Store.round(u.parking - o.amount);
            trade(u, o, "002", o.amount);
        } else {
            if (t < 0 || t > Math.min(o.wash.ticketDiscount, o.amount) + EPS || t > u.ticket + EPS) {
                return res(611, "代金券金额不正确");
            }
            if (u.washing + EPS < o.amount - t) return res(30001, "洗车卡余额不足");
            pay(u, o, t, Store.round(o.amount - t));
        }
        o.status = 3;
        return ok();
    }

    /** Takes a wash order's voucher and card parts and gives it its SN. */
    private void pay(Store.User u, Store.Order o, double voucher, double card) {
        u.ticket = Store.round(u.ticket - voucher);
        u.washing = Store.round(u.washing - card);
        trade(u, o, "004", voucher);
        trade(u, o, "003", card);
        o.payVoucher = voucher;
        o.payCard = card;
        o.wash.washingAccountPayment = card;
        o.sn = String.valueOf(1000000000L + (long) (st.random.nextDouble() * 9000000000L));
        o.snStatus = "未消费";
    }

    private void trade(Store.User u, Store.Order o, String type, double amount) {
        if (amount < EPS) return;
        Store.TradePay t = new Store.TradePay();
        t.id = st.nextId();
        t.tradeDate = st.fmt(st.now());
        t.type = type;
        t.amount = amount;
        o.trades.add(t);
        Store.PayLog l = new Store.PayLog();
        l.id = t.id;
        l.payDate = t.tradeDate;
        l.amount = amount;
        l.body = o.title;
        l.type = type;
        u.paylog.add(0, l);
    }

    private JsonObject saleItem(Store.Order o) {
        Store.Sale s = st.sale(o.wash.itemId);
        return obj("commodityId", Integer.parseInt(s.id), "commodityName", s.name, "description", s.body, "sn", o.sn,
                "snStatus", o.snStatus, "storeId", s.shop.id, "storeName", s.shop.name, "createDate", o.createDate,
                "orderId", o.id, "price", o.amount, "ucarknowTicketPayment", o.payCard,
                "voucherTicketDiscount", o.wash.ticketDiscount, "alipayedPayment", o.payAlipay,
                "voucherTicketPayment", o.payVoucher);
    }

    private JsonObject coupon(Req r, Store.User u) {
        String code = r.s("code");
        if (code.isEmpty() || r.s("plateNumber").isEmpty()) return res(610, "激活信息不全");
        if (r.s("frameNumber").length() != 6) return res(611, "车架号格式不正确");
        if (!st.coupons.containsKey(code)) return res(612, "激活码错误，请重试！");
        if (!st.coupons.get(code).isEmpty()) return res(50003, "该激活码已被使用");
        st.coupons.put(code, u.mobile);
        String[][] presents = {{"002", "停车卡", "20"}, {"003", "洗车卡", "30"}, {"004", "代金券", "10"}};
        JsonArray list = new JsonArray();
        for (String[] p : presents) {
            st.credit(u, p[0], Double.parseDouble(p[2]), "激活赠送" + p[1]);
            list.add(obj("type", p[0], "message", p[1] + " " + p[2] + "元", "icon", st.img("present-" + p[0])));
        }
        return with(ok(), "data", obj("present", list));
    }

    /** The order string handed to the Alipay client. */
    private String alipayOrder(Store.Order o, double amount) {
        String s = "partner=\"2088000000000000\"&seller_id=\"pay@example.com\"&out_trade_no=\"" + o.id + "\"&subject=\""
                + o.title + "\"&body=\"" + o.title + "\"&total_fee=\"" + String.format("%.2f", amount)
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        return s + "&sign=\"" + Store.md5(s.getBytes(StandardCharsets.UTF_8)) + "\"&sign_type=\"MD5\"";
    }
}
