// Stands in for the app's API server: the stand-in's in-memory state (accounts, sessions, SMS codes, orders,
// parkings, stores, road segments, news, products, the latest version) and the data it is seeded with.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Store {
    static final double LAT = 22.817, LON = 108.366; // 南宁

    final String base;
    long clock; // fixed server time in ms, 0 = the real clock
    private long seq = 1000;
    final Random random = new Random();

    final Map<String, User> users = new LinkedHashMap<>();     // by mobile
    final Map<String, String> sessions = new HashMap<>();      // JSESSIONID -> mobile
    final Map<String, String> smsCodes = new HashMap<>();      // mobile|function -> code
    final Map<String, String> lastSms = new HashMap<>();       // mobile -> last code issued
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Park> parks = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> coupons = new LinkedHashMap<>(); // code -> mobile that used it ("" = unused)
    final List<Shop> shops = new ArrayList<>();
    final List<Segment> segments = new ArrayList<>();
    final Map<String, String> districts = new LinkedHashMap<>();
    final List<News> news = new ArrayList<>();
    final List<Banner> banners = new ArrayList<>();
    final List<Product> products = new ArrayList<>();
    final Map<String, JsonObject> pois = new LinkedHashMap<>(); // uid -> entry of stubs/poi.json
    final Version latest = new Version();
    final byte[] pkg = new byte[32 * 1024];

    static class User {
        String userid, mobile, thumb, name;
        transient String cipher, referee, activePark;
        transient double parking, washing, ticket;
        transient boolean disabled;
        transient List<Car> cars = new ArrayList<>();
        transient List<Item> items = new ArrayList<>();
        transient List<PayLog> paylog = new ArrayList<>();
        transient List<ThirdVoucher> vouchers = new ArrayList<>();
        transient List<String> feedback = new ArrayList<>();
    }

    static class Car { String id, plate, createDate, updateDate; }

    static class Item {
        String id, title, accountType, buyDate, expiredDate, description;
        double amount;
        boolean expired, disabled;
        transient long expiry;
    }

    static class PayLog { String id, payDate, body; double amount; transient String type; }

    static class ThirdVoucher {
        String title, state, expireDate, externalId, qrcode;
        Desc description = new Desc();
        static class Desc { String instructions; }
    }

    static class Order {
        String id, channel, title, description, createDate;
        double amount;
        int status = 1;
        transient String user, parkId, productId, serialId, sn, snStatus;
        transient Wash wash;
        transient double payVoucher, payCard, payAlipay; // split set by paybasic, taken when Alipay reports paid
        transient List<TradePay> trades = new ArrayList<>();
    }

    static class TradePay { String id, tradeDate, type; double amount; }

    static class Park {
        String id, startDate, endDate, duration, plate, section, opUser;
        double amount;
        transient String user;
        transient long start;
        transient boolean active;
    }

    static class Wash {
        long id;
        String itemId, sellerId, sellerName, body, createDate;
        double washingAccountPayment, ticketDiscount, totalPrice;
    }

    static class Product {
        String id, createDate, updateDate, name, description;
        double salePrice, worth;
        transient String type;
    }

    static class Address { String detail, street, province, city, distnict, longitude, latitude; }

    static class Shop {
        String id, name, telphone, description, thumbUrl, htmlDescription, latitude, longitude;
        Address address;
        boolean ticketFlag;
        transient String groupId;
        transient List<Sale> sales = new ArrayList<>();
        transient List<Photo> photos = new ArrayList<>();
        transient List<Evaluate> evaluations = new ArrayList<>();
    }

    static class Sale {
        String id, name, body, description, ticketDiscount;
        double salePrice, groupPrice;
        transient Shop shop;
    }

    static class Photo { String id, url, description, order; }

    static class Evaluate {
        double score;
        String body, createDate;
        EvalUser user = new EvalUser();
        static class EvalUser { String id, name, mobile; }
    }

    static class Segment {
        String roadSegmentId, app, surplusParking, feeParameterDetails, chargingTime, latitude, longitude, parkCount,
                roadSegmentName, sectionType;
        transient String districtId;
    }

    static class News { String id, title, body, createDate, linkUrl, imageUrl; }

    static class Banner {
        int id, sequence;
        String title, comment, imageUrl, linkUrl;
        boolean active;
    }

    static class Version {
        String id = "2", name = "2.0", version = "2.0", description = "1. 停车缴费流程优化\n2. 修复已知问题", hash, url;
        long size;
        boolean forceUpdate;
        transient int code = 2;
    }

    Store(String base) {
        this.base = base;
        seed();
    }

    long now() {
        return clock != 0 ? clock : System.currentTimeMillis();
    }

    String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String img(String name) {
        return base + "/img/" + name + ".png";
    }

    Shop shop(String id) {
        for (Shop s : shops) if (s.id.equals(id)) return s;
        return null;
    }

    Sale sale(String id) {
        for (Shop s : shops) for (Sale x : s.sales) if (x.id.equals(id)) return x;
        return null;
    }

    Segment segment(String idOrName, boolean byName) {
        for (Segment s : segments) if (idOrName != null && idOrName.equals(byName ? s.roadSegmentName : s.roadSegmentId)) return s;
        return null;
    }

    Product product(String id) {
        for (Product p : products) if (p.id.equals(id)) return p;
        return null;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String distanceText(double m) {
        return m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
    }

    /** Adds a card or voucher item to the user's history and its amount to the balance. */
    Item credit(User u, String type, double amount, String title) {
        Item i = new Item();
        i.id = nextId();
        i.title = title;
        i.amount = amount;
        i.accountType = type;
        i.buyDate = fmt(now());
        i.expiry = now() + 365L * 24 * 3600 * 1000;
        i.expiredDate = fmt(i.expiry);
        i.description = "002".equals(type) ? "停车缴费使用" : "003".equals(type) ? "洗车缴费使用" : "洗车缴费抵用";
        u.items.add(0, i);
        if ("002".equals(type)) u.parking = round(u.parking + amount);
        else if ("003".equals(type)) u.washing = round(u.washing + amount);
        else u.ticket = round(u.ticket + amount);
        return i;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A new account's welcome pack of partner vouchers, one in each state the app shows. */
    void seedVouchers(User u) {
        String[][] v = {{"合作洗车店免费洗车券", "unused", "365"}, {"合作加油站满200减20券", "expired", "-30"},
                {"合作餐厅50元代金券", "consumed", "90"}};
        for (String[] x : v) {
            ThirdVoucher t = new ThirdVoucher();
            t.title = x[0];
            t.state = x[1];
            t.expireDate = fmt(now() + Long.parseLong(x[2]) * 24 * 3600 * 1000).substring(0, 10);
            t.externalId = String.valueOf(100000000L + random.nextInt(900000000));
            t.qrcode = img("qr-" + t.externalId);
            t.description.instructions = "到店出示二维码或券号使用，每次限用一张，不找零。";
            u.vouchers.add(t);
        }
    }

    private void seed() {
        long t0 = now();
        String[][] s = {
                {"星光汽车美容(民族大道店)", "G1", "青秀区", "民族大道", "88号", "22.8175", "108.3702"},
                {"星光汽车美容(朝阳路店)", "G1", "兴宁区", "朝阳路", "26号", "22.8221", "108.3236"},
                {"星光汽车美容(江南店)", "G1", "江南区", "星光大道", "120号", "22.7923", "108.3012"},
                {"快洁洗车(双拥路店)", "G2", "青秀区", "双拥路", "12号", "22.8118", "108.3622"},
                {"快洁洗车(金湖店)", "G2", "青秀区", "金湖路", "58号", "22.8149", "108.3818"},
                {"蓝海汽车服务中心", "G3", "青秀区", "东葛路", "80号", "22.8231", "108.3710"},
                {"车之家养护店", "G4", "兴宁区", "中华路", "33号", "22.8262", "108.3160"},
                {"极速洗车坊", "G5", "西乡塘区", "明秀西路", "101号", "22.8541", "108.2893"},
                {"悦车汽车美容", "G6", "青秀区", "桃源路", "17号", "22.8160", "108.3540"},
                {"新民路洗车行", "G7", "兴宁区", "新民路", "45号", "22.8190", "108.3330"},
                {"七星汽车会所", "G8", "青秀区", "七星路", "9号", "22.8205", "108.3455"},
                {"凤岭汽车养护", "G9", "青秀区", "凤岭北路", "66号", "22.8290", "108.4080"}};
        for (int i = 0; i < s.length; i++) {
            Shop h = new Shop();
            h.id = String.valueOf(i + 1);
            h.name = s[i][0];
            h.groupId = s[i][1];
            h.telphone = "0771555" + String.format("%04d", i + 1);
            h.description = "洗车|美容|保养";
            h.htmlDescription = "<p>" + h.name + "，专业汽车清洗与美容，营业时间 08:00-20:00。</p>";
            h.thumbUrl = img("store-" + h.id);
            h.latitude = s[i][5];
            h.longitude = s[i][6];
            h.ticketFlag = i % 3 != 2;
            Address a = new Address();
            a.province = "广西壮族自治区";
            a.city = "南宁市";
            a.distnict = s[i][2];
            a.street = s[i][3];
            a.detail = s[i][4];
            a.latitude = h.latitude;
            a.longitude = h.longitude;
            h.address = a;
            String[][] sales = {{"标准洗车", "外观清洗、轮毂清洁、内饰吸尘", "30", "25", "5"},
                    {"精致洗车", "标准洗车加内饰清洁、轮胎上光、玻璃镀膜", "60", "50", "10"}};
            for (int k = 0; k < sales.length; k++) {
                Sale x = new Sale();
                x.id = String.valueOf((i + 1) * 100 + k + 1);
                x.name = sales[k][0];
                x.body = sales[k][1];
                x.description = h.name + " " + x.name;
                x.salePrice = Double.parseDouble(sales[k][2]);
                x.groupPrice = Double.parseDouble(sales[k][3]);
                x.ticketDiscount = h.ticketFlag ? sales[k][4] : "0";
                x.shop = h;
                h.sales.add(x);
            }
            for (int k = 1; k <= 3; k++) {
                Photo p = new Photo();
                p.id = h.id + "0" + k;
                p.url = img("store-" + h.id + "-" + k);
                p.description = h.name + " 实景" + k;
                p.order = String.valueOf(k);
                h.photos.add(p);
            }
            shops.add(h);
        }
        String[][] ev = {{"5", "洗得很干净，服务态度好。", "车主张先生", "13700000001"},
                {"4", "速度快，价格公道。", "车主李女士", "13700000002"},
                {"3", "排队时间有点长。", "车主王先生", "13700000003"}};
        for (int k = 0; k < ev.length; k++) {
            Evaluate e = new Evaluate();
            e.score = Double.parseDouble(ev[k][0]);
            e.body = ev[k][1];
            e.createDate = fmt(t0 - (k + 1) * 86400000L);
            e.user.id = String.valueOf(k + 1);
            e.user.name = ev[k][2];
            e.user.mobile = ev[k][3];
            shops.get(0).evaluations.add(e);
        }

        districts.put("450103", "青秀区");
        districts.put("450102", "兴宁区");
        districts.put("450107", "西乡塘区");
        districts.put("450105", "江南区");
        String[][] g = {
                {"民族大道", "450103", "22.8170", "108.3665", "60", "18", "1"},
                {"古城路", "450103", "22.8180", "108.3600", "40", "10", "1"},
                {"双拥路", "450103", "22.8120", "108.3640", "30", "6", "1"},
                {"桃源路", "450103", "22.8150", "108.3520", "25", "9", "1"},
                {"金湖路", "450103", "22.8140", "108.3830", "50", "20", "1"},
                {"东葛路", "450103", "22.8230", "108.3700", "35", "0", "1"},
                {"朝阳路", "450102", "22.8220", "108.3240", "45", "12", "1"},
                {"中华路", "450102", "22.8265", "108.3150", "30", "7", "0"},
                {"新民路", "450102", "22.8195", "108.3320", "20", "5", "1"},
                {"七星路", "450103", "22.8200", "108.3450", "28", "8", "1"},
                {"明秀路", "450107", "22.8550", "108.2880", "40", "15", "0"},
                {"星光大道", "450105", "22.7910", "108.3000", "55", "25", "1"}};
        for (int i = 0; i < g.length; i++) {
            Segment x = new Segment();
            x.roadSegmentId = String.valueOf(i + 1);
            x.roadSegmentName = g[i][0];
            x.districtId = g[i][1];
            x.latitude = g[i][2];
            x.longitude = g[i][3];
            x.parkCount = g[i][4];
            x.surplusParking = g[i][5];
            x.app = g[i][6];
            x.chargingTime = "07:00-22:30";
            x.sectionType = i % 4 == 3 ? "路外停车场" : "路内停车";
            x.feeParameterDetails = "每30分钟1元，不足30分钟按30分钟计";
            segments.add(x);
        }

        String[] titles = {"停车缴费新功能上线", "洗车卡限时九折", "南宁市区新增路内停车位", "春节期间停车收费调整",
                "扫码停车使用指南", "代金券使用说明", "合作商家新增十家", "绑定车辆领好礼", "夜间停车免费时段公告",
                "雨季洗车小贴士", "停车卡充值送代金券", "系统维护通知"};
        for (int i = 0; i < titles.length; i++) {
            News n = new News();
            n.id = String.valueOf(i + 1);
            n.title = titles[i];
            n.body = titles[i] + "：详情请关注应用内通知。";
            n.createDate = fmt(t0 - i * 86400000L);
            n.imageUrl = img("news-" + n.id);
            if (i % 2 == 0) n.linkUrl = base + "/news/content/" + n.id + ".html";
            news.add(n);
        }
        String[][] b = {{"停车卡充值优惠", "1"}, {"洗车卡新用户专享", "1"}, {"合作商家推荐", "1"}, {"往期活动", "0"}};
        for (int i = 0; i < b.length; i++) {
            Banner x = new Banner();
            x.id = i + 1;
            x.sequence = i + 1;
            x.title = b[i][0];
            x.comment = b[i][0];
            x.imageUrl = img("banner-" + x.id);
            x.linkUrl = base + "/news/content/" + (i + 1) + ".html";
            x.active = "1".equals(b[i][1]);
            banners.add(x);
        }
        String[][] p = {{"2001", "002", "停车卡50元", "50", "50"}, {"2002", "002", "停车卡100元", "95", "100"},
                {"3001", "003", "洗车卡100元", "100", "100"}, {"3002", "003", "洗车卡200元", "180", "200"}};
        for (String[] x : p) {
            Product q = new Product();
            q.id = x[0];
            q.type = x[1];
            q.name = x[2];
            q.salePrice = Double.parseDouble(x[3]);
            q.worth = Double.parseDouble(x[4]);
            q.description = q.worth > q.salePrice ? "立省" + (int) (q.worth - q.salePrice) + "元" : null;
            q.createDate = q.updateDate = fmt(t0);
            products.add(q);
        }
        coupons.put("YH8888", "");
        coupons.put("YH6666", "");

        new Random(20160101).nextBytes(pkg);
        latest.size = pkg.length;
        latest.hash = md5(pkg);
        latest.url = base + "/download/app-release-" + latest.code + ".apk";

        try {
            String json = null;
            if (Files.exists(Paths.get("stubs/poi.json"))) {
                json = new String(Files.readAllBytes(Paths.get("stubs/poi.json")), StandardCharsets.UTF_8);
            } else {
                InputStream in = Store.class.getResourceAsStream("/poi.json");
                if (in != null) {
                    json = new Gson().toJson(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
                    in.close();
                }
            }
            if (json != null) {
                JsonElement e = JsonParser.parseString(json);
                JsonArray arr = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
                for (JsonElement x : arr) {
                    if (x.isJsonObject() && x.getAsJsonObject().has("uid")) {
                        pois.put(x.getAsJsonObject().get("uid").getAsString(), x.getAsJsonObject());
                    }
                }
            }
        } catch (Exception e) {
            pois.clear();
        }
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
