// Stand-in for the app's backend server (which can't be had): the JDK's HTTP server and Gson, catalogue from /backend/data.json, state in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The backend the app talks to: every key at /api/&lt;key&gt; (index_gethome at /index/gethome), form posts
 * (or query params) in, JSON out with result 0 ok, 1 refused (msg), 97 session unknown or ended.
 * Also pictures (/img/*, a PNG of one colour for each path), WeChat's token exchange
 * (/sns/oauth2/access_token) and a tiny HTML page for any other path (the web pages the app opens).
 */
public class BackendServer {
    private static final int PAGE = 20;
    private static final Set<String> KEYS = Set.of("getsmscodebyapp", "login", "logout", "getuserinfo",
            "index_gethome", "getseckillgoods", "getfinegoods", "gettab", "getgoodsinfo", "gasgun", "gasinfo",
            "getadlist", "getjscode", "getcode", "addcart", "chrage", "report", "adpoint", "oilpay", "imreg");

    private final HttpServer server;
    private final ExecutorService pool;
    private final String url;
    private final JsonObject data;
    private final Map<String, JsonObject> goods = new LinkedHashMap<>(); // goodsid -> goods, built from data's template
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    // state
    private final Map<String, String> codes = new HashMap<>();      // phone -> current code (its password)
    private final List<String[]> outbox = new ArrayList<>();        // {phone, code, text}: what the phones received
    private final Map<String, User> users = new HashMap<>();        // phone or visitor id -> user
    private final Map<String, User> sessions = new HashMap<>();     // ssid -> user
    private final Set<String> transNos = new HashSet<>();           // reported trans numbers
    private final Map<String, Integer> sold = new HashMap<>();      // goodsid -> orders made
    private int seq = 0;

    static class User {
        String uid, phone, nickname, head, imid = "";
        double gold;
        int point;
        final Map<String, Integer> cart = new LinkedHashMap<>();
        final List<Map<String, Object>> orders = new ArrayList<>();
        final List<Map<String, Object>> points = new ArrayList<>();
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IOException("/backend/data.json not on the classpath");
            data = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{base}", url)).getAsJsonObject();
        }
        JsonObject t = data.getAsJsonObject("goods");
        for (int i = 1; i <= t.get("count").getAsInt(); i++) {
            JsonObject g = new JsonObject();
            String id = "g" + i;
            double step = t.get("step").getAsDouble() * (i - 1);
            g.addProperty("goodsid", id);
            g.addProperty("name", String.format(t.get("name").getAsString(), i));
            g.addProperty("des", t.get("des").getAsString());
            g.addProperty("price", money(t.get("price").getAsDouble() + step));
            g.addProperty("bprice", money(t.get("bprice").getAsDouble() + step));
            g.addProperty("pic", url + "/img/" + id + ".png");
            g.addProperty("apppic", url + "/img/" + id + "_big.png");
            g.addProperty("pv", t.get("pv").getAsInt() + i);
            g.addProperty("pjrate", t.get("pjrate").getAsString());
            g.addProperty("noticemsg", t.get("noticemsg").getAsString());
            g.add("piclist", strings(url + "/img/" + id + "_1.png", url + "/img/" + id + "_2.png"));
            g.add("picintro", strings(url + "/img/" + id + "_intro1.png", url + "/img/" + id + "_intro2.png"));
            goods.put(id, g);
        }
        pool = Executors.newFixedThreadPool(4, r -> { Thread th = new Thread(r, "backend"); th.setDaemon(true); return th; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public String url() { return url; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The latest code sent to that phone (its outbox, as the phone would read it), or null. */
    public synchronized String smsCode(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--) if (outbox.get(i)[0].equals(phone)) return outbox.get(i)[1];
        return null;
    }

    /** Posts the operator's announcement, index_gethome's notice (empty: none). */
    public synchronized void setNotice(String text) {
        data.addProperty("notice", text);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
            if (path.startsWith("/img/")) {
                send(ex, "image/png", picture(path));
                return;
            }
            String key = path.equals("/index/gethome") ? "index_gethome" : path.startsWith("/api/") ? path.substring(5) : "";
            Object answer;
            if (path.equals("/sns/oauth2/access_token")) answer = wxToken(p);
            else if (KEYS.contains(key) && !key.equals("index_gethome") || path.equals("/index/gethome")) {
                synchronized (this) { answer = api(key, p); }
            } else {
                String t = path.replaceAll("[<>&\"]", "");
                send(ex, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>码尚加油</title></head>"
                        + "<body><h3>码尚加油</h3><p>" + t + "</p></body></html>").getBytes(UTF_8));
                return;
            }
            send(ex, "application/json; charset=utf-8", gson.toJson(answer).getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(ex, "application/json; charset=utf-8", gson.toJson(fail(1, "服务器错误: " + e)).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0 && kv.isEmpty()) continue;
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** A picture of one solid colour, its own for each path, so that pictures side by side tell apart. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.95f);
        for (int i = 0; i < 120 * 120; i++) image.setRGB(i % 120, i / 120, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    // ---------------------------------------------------------------- API

    private Map<String, Object> api(String key, Map<String, String> p) {
        if (key.equals("getsmscodebyapp")) return sms(p.getOrDefault("phone", "").trim());
        if (key.equals("login")) return login(p);
        String ssid = p.getOrDefault("ssid", "");
        User u = sessions.get(ssid);
        if (u == null) return fail(97, "登录已失效，请重新登录");
        switch (key) {
            case "logout":
                sessions.remove(ssid);
                return ok("已退出登录");
            case "getuserinfo": return userInfo(u);
            case "index_gethome": return home(u);
            case "getseckillgoods": return seckill(p.getOrDefault("id", ""), page(p));
            case "getfinegoods": {
                Map<String, Object> r = ok("");
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("finegoods").entrySet()) r.put(e.getKey(), e.getValue());
                return r;
            }
            case "gettab": return tab(p.getOrDefault("type", ""), page(p), p.getOrDefault("region", ""));
            case "getgoodsinfo": return goodsInfo(u, p.getOrDefault("goodsid", ""));
            case "gasgun": return gasGun(p.getOrDefault("gasId", ""));
            case "gasinfo": return gasInfo(p.getOrDefault("gasId", ""), p.getOrDefault("oilNo", ""));
            case "getadlist": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("ads")) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    a.addProperty("point", String.valueOf(reportPoints(a.get("cate").getAsString())));
                    list.add(a);
                }
                return with(ok(""), "list", list);
            }
            case "getjscode": {
                String target = p.getOrDefault("url", "");
                if (target.isEmpty()) return fail(1, "缺少url");
                return with(with(ok(""), "url", target), "jscode",
                        "javascript:(function(){if(window.android&&window.android.stopLoading)window.android.stopLoading();})()");
            }
            case "getcode": return with(ok(""), "qcode", url + "/img/qcode_" + u.uid + ".png");
            case "addcart": return addCart(u, p.getOrDefault("goodsid", ""), p.getOrDefault("nums", "1"));
            case "chrage": return charge(u, p.getOrDefault("goodsid", ""), p.getOrDefault("paytype", ""), "1".equals(p.get("goldpay")));
            case "report": return report(u, p.getOrDefault("cate", ""), p.getOrDefault("orderno", "").trim());
            case "adpoint": {
                List<Map<String, Object>> all = new ArrayList<>(u.points);
                Collections.reverse(all); // newest first
                return with(with(ok(""), "list", pageOf(all, page(p))), "total", String.valueOf(all.size()));
            }
            case "oilpay": return oilPay(u, p.getOrDefault("gasId", ""), p.getOrDefault("gunNo", ""));
            case "imreg":
                if (p.containsKey("imid")) u.imid = p.get("imid");
                return with(ok("ok"), "imid", u.imid);
            default: return fail(1, "未知接口");
        }
    }

    private Map<String, Object> sms(String phone) {
        if (!phone.matches("\\d{11}")) return fail(1, "请输入正确的11位手机号");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        outbox.add(new String[]{phone, code, "【码尚加油】您的验证码是" + code + "，请勿告诉他人。"});
        return ok("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
    }

    private Map<String, Object> login(Map<String, String> p) {
        String type = p.getOrDefault("type", "1"), cardno = p.getOrDefault("cardno", "").trim(), pwd = p.getOrDefault("cardpwd", "").trim();
        if (!type.matches("[1234]")) return fail(1, "登录类型不正确");
        if (cardno.isEmpty() || pwd.isEmpty()) return fail(1, "请输入手机号和验证码");
        boolean visitor = cardno.matches("u\\d{11}");
        if (visitor ? !"8888".equals(pwd) : !pwd.equals(codes.get(cardno))) return fail(1, visitor ? "游客密码不正确" : "验证码不正确");
        User u = users.get(cardno);
        if (u == null) {
            JsonObject d = data.getAsJsonObject("user");
            u = new User();
            u.uid = String.valueOf(10001 + users.size());
            u.phone = cardno;
            u.nickname = d.get("nickname").getAsString();
            u.head = d.get("head").getAsString();
            u.gold = d.get("gold").getAsDouble();
            u.point = d.get("point").getAsInt();
            users.put(cardno, u);
        }
        String ssid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(ssid, u);
        Map<String, Object> r = ok("登录成功");
        r.put("ssid", ssid);
        r.put("uid", u.uid);
        r.put("phone", u.phone);
        return r;
    }

    private Map<String, Object> userInfo(User u) {
        JsonObject d = data.getAsJsonObject("user"), wx = data.getAsJsonObject("wechat");
        Map<String, Object> r = ok("");
        r.put("uid", u.uid);
        r.put("phone", u.phone);
        r.put("nickname", u.nickname);
        r.put("head", u.head);
        r.put("point", String.valueOf(u.point));
        r.put("gold", money(u.gold));
        r.put("vipendtime", d.get("vipendtime").getAsString());
        r.put("companytel", d.get("companytel").getAsString());
        r.put("appopenid", wx.get("appid").getAsString());
        r.put("appsecret", wx.get("appsecret").getAsString());
        r.put("imid", u.imid);
        return r;
    }

    private Map<String, Object> home(User u) {
        double saved = 0;
        for (Map<String, Object> o : u.orders) saved += (Double) o.get("saved");
        Map<String, Object> r = ok("");
        r.put("phone", u.phone);
        r.put("username", u.nickname);
        r.put("pic", u.head);
        r.put("savegold", money(saved));
        r.put("usernums", String.valueOf(users.size()));
        r.put("notice", data.get("notice").getAsString());
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("home").entrySet()) r.put(e.getKey(), e.getValue());
        return r;
    }

    private Map<String, Object> seckill(String id, int page) {
        JsonObject sk = data.getAsJsonObject("seckill");
        JsonArray tabs = new JsonArray();
        JsonObject chosen = null;
        for (JsonElement e : sk.getAsJsonArray("tabs")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject tab = new JsonObject();
            for (String k : new String[]{"id", "start_time", "status"}) tab.add(k, t.get(k));
            tabs.add(tab);
            if (id.isEmpty() ? "1".equals(t.get("status").getAsString()) : id.equals(t.get("id").getAsString())) chosen = t;
        }
        if (chosen == null) return fail(1, "该场次不存在");
        List<JsonObject> list = new ArrayList<>();
        String buy = "2".equals(chosen.get("status").getAsString()) ? "0" : "1";
        List<JsonObject> all = new ArrayList<>(goods.values());
        for (int i = 0; i < chosen.get("count").getAsInt(); i++) {
            JsonObject g = all.get(i % all.size()), s = new JsonObject();
            String gid = g.get("goodsid").getAsString();
            s.addProperty("goodsid", gid);
            s.addProperty("title", g.get("name").getAsString());
            s.addProperty("pic", g.get("pic").getAsString());
            s.addProperty("price", g.get("price").getAsString());
            s.addProperty("limitbuy", sk.get("limitbuy").getAsString());
            s.addProperty("price_rate_money", money(g.get("price").getAsDouble() * sk.get("rebate").getAsDouble()));
            s.addProperty("sells", String.valueOf(sold.getOrDefault(gid, 0)));
            s.addProperty("buystatus", buy);
            list.add(s);
        }
        Map<String, Object> r = ok("");
        r.put("id", chosen.get("id").getAsString());
        r.put("data", tabs);
        r.put("list", pageOf(list, page));
        return r;
    }

    private Map<String, Object> tab(String type, int page, String region) {
        List<JsonObject> items = new ArrayList<>();
        if (type.equals("1")) {
            for (JsonObject g : goods.values()) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"goodsid", "name", "des", "price", "pic"}) o.add(k, g.get(k));
                o.addProperty("tag", "1");
                o.addProperty("appurl", "");
                items.add(o);
            }
        } else if (data.getAsJsonObject("tabs").has(type)) {
            for (JsonElement e : data.getAsJsonObject("tabs").getAsJsonArray(type)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (!o.has("tag")) o.addProperty("tag", "2");
                if (!o.has("goodsid")) o.addProperty("goodsid", "");
                items.add(o);
            }
            String[] ll = region.split(",");
            if (ll.length == 2 && ll[0].trim().matches("-?[\\d.]+") && ll[1].trim().matches("-?[\\d.]+")) {
                double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
                for (JsonObject o : items) if (o.has("lat")) {
                    double dy = (o.get("lat").getAsDouble() - lat) * 111.2;
                    double dx = (o.get("lng").getAsDouble() - lng) * 111.2 * Math.cos(Math.toRadians(lat));
                    o.addProperty("distance", String.format(Locale.ROOT, "%.1f", Math.sqrt(dx * dx + dy * dy)));
                }
                items.sort(Comparator.comparingDouble(o -> o.has("distance") ? o.get("distance").getAsDouble() : 1e9));
            }
        } else {
            return fail(1, "未知的分类");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", pageOf(items, page));
        d.put("page", String.valueOf(page));
        d.put("total", String.valueOf(items.size()));
        return with(ok(""), "data", d);
    }

    private Map<String, Object> goodsInfo(User u, String goodsid) {
        JsonObject g = goods.get(goodsid);
        if (g == null) return fail(1, "商品不存在或已下架");
        JsonObject info = g.deepCopy();
        info.addProperty("pv", String.valueOf(g.get("pv").getAsInt() + sold.getOrDefault(goodsid, 0)));
        info.addProperty("cartnums", String.valueOf(cartTotal(u)));
        JsonObject x = data.getAsJsonObject("goodsextra").getAsJsonObject(goodsid); // a goods' own notice or evaluations
        if (x != null && x.has("noticemsg")) info.add("noticemsg", x.get("noticemsg"));
        Map<String, Object> r = ok("");
        r.put("pjrate", g.get("pjrate").getAsString());
        r.put("goodsinfo", info);
        r.put("pj", x != null && x.has("pj") ? x.get("pj") : data.getAsJsonArray("pj"));
        return r;
    }

    private Map<String, Object> addCart(User u, String goodsid, String nums) {
        if (!goods.containsKey(goodsid)) return fail(1, "商品不存在或已下架");
        if (!nums.matches("\\d{1,4}") || Integer.parseInt(nums) < 1) return fail(1, "数量不正确");
        u.cart.merge(goodsid, Integer.parseInt(nums), Integer::sum);
        return with(ok("已加入购物车"), "cartnums", String.valueOf(cartTotal(u)));
    }

    private static int cartTotal(User u) {
        return u.cart.values().stream().mapToInt(Integer::intValue).sum();
    }

    private Map<String, Object> charge(User u, String goodsid, String paytype, boolean goldpay) {
        JsonObject g = goods.get(goodsid);
        if (g == null) return fail(1, "商品不存在或已下架");
        double price = g.get("price").getAsDouble();
        double gold = goldpay ? Math.min(u.gold, price) : 0;
        double topay = Math.round((price - gold) * 100) / 100.0;
        u.gold = Math.round((u.gold - gold) * 100) / 100.0;
        String orderno = newNo("D");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderno", orderno);
        o.put("goodsid", goodsid);
        o.put("price", money(price));
        o.put("gold", money(gold));
        o.put("money", money(topay));
        o.put("paytype", topay > 0 ? paytype : "gold");
        o.put("status", topay > 0 ? "0" : "1");
        o.put("timeline", now());
        o.put("saved", g.get("bprice").getAsDouble() - price);
        u.orders.add(o);
        sold.merge(goodsid, 1, Integer::sum);
        if (topay <= 0) return with(fail(1, "已用" + money(gold) + "金币抵扣，无需再支付，订单已完成"), "orderno", orderno);
        Map<String, Object> r = ok("下单成功");
        r.put("orderno", orderno);
        r.put("money", money(topay));
        r.put("gold", money(gold));
        if ("app".equals(paytype)) {
            JsonObject wx = data.getAsJsonObject("wechat");
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("appid", wx.get("appid").getAsString());
            w.put("sellerid", wx.get("sellerid").getAsString());
            w.put("prepay_id", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newNo(""));
            w.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
            w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.put("merkey", wx.get("merkey").getAsString());
            r.put("order", w);
        } else {
            r.put("url", url + "/pay/order?orderno=" + orderno + "&money=" + money(topay));
        }
        return r;
    }

    private Map<String, Object> report(User u, String cate, String orderno) {
        if (!cate.equals("link") && !cate.equals("awd")) return fail(1, "未知的任务类型");
        if (orderno.isEmpty()) orderno = newNo("T"); // a link visit carries no trans number: the server makes one
        if (!transNos.add(orderno)) return fail(1, "该奖励已领取");
        int pts = reportPoints(cate);
        u.point += pts;
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("id", String.valueOf(u.points.size() + 1));
        rec.put("cate", cate);
        rec.put("title", cate.equals("link") ? "浏览任务奖励" : "观看视频奖励");
        rec.put("point", "+" + pts);
        rec.put("orderno", orderno);
        rec.put("timeline", now());
        u.points.add(rec);
        Map<String, Object> r = ok("获得" + pts + "积分");
        r.put("point", String.valueOf(u.point));
        r.put("orderno", orderno);
        return r;
    }

    private int reportPoints(String cate) {
        JsonObject pts = data.getAsJsonObject("reportPoints");
        return pts.has(cate) ? pts.get(cate).getAsInt() : 0;
    }

    // ---------------------------------------------------------------- gas

    private JsonObject gas(String gasId) {
        for (JsonElement e : data.getAsJsonArray("gas")) if (e.getAsJsonObject().get("gasId").getAsString().equals(gasId)) return e.getAsJsonObject();
        return null;
    }

    private Map<String, Object> gasGun(String gasId) {
        JsonObject gas = gas(gasId);
        if (gas == null) return fail(1, "油站不存在");
        JsonArray list = new JsonArray();
        for (JsonElement e : gas.getAsJsonArray("oils")) {
            JsonObject group = new JsonObject(), src = e.getAsJsonObject();
            JsonArray oils = new JsonArray();
            group.addProperty("oilAliasName", src.get("alias").getAsString());
            for (JsonElement oe : src.getAsJsonArray("list")) {
                JsonObject oil = new JsonObject(), so = oe.getAsJsonObject();
                oil.add("oilNo", so.get("oilNo"));
                oil.add("oilName", so.get("oilName"));
                JsonArray guns = new JsonArray();
                for (JsonElement n : so.getAsJsonArray("guns")) {
                    JsonObject gun = new JsonObject();
                    gun.addProperty("gunNo", n.getAsString());
                    gun.addProperty("gunName", n.getAsString() + "号枪");
                    guns.add(gun);
                }
                oil.add("gunList", guns);
                oils.add(oil);
            }
            group.add("oilList", oils);
            list.add(group);
        }
        return with(ok(""), "list", list);
    }

    /** The oil of that station with that oilNo (empty: the first), or with that gun (gunNo given). */
    private JsonObject oil(JsonObject gas, String oilNo, String gunNo) {
        for (JsonElement e : gas.getAsJsonArray("oils"))
            for (JsonElement oe : e.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject o = oe.getAsJsonObject();
                if (gunNo != null) {
                    for (JsonElement n : o.getAsJsonArray("guns")) if (n.getAsString().equals(gunNo)) return o;
                } else if (oilNo.isEmpty() || o.get("oilNo").getAsString().equals(oilNo)) return o;
            }
        return null;
    }

    private Map<String, Object> gasInfo(String gasId, String oilNo) {
        JsonObject gas = gas(gasId);
        if (gas == null) return fail(1, "油站不存在");
        JsonObject oil = oil(gas, oilNo, null);
        if (oil == null) return fail(1, "该油站没有此油号");
        JsonObject info = new JsonObject();
        for (String k : new String[]{"gasId", "gasName", "gasAddress", "nationalFlagMsg", "marketFlagMsg"}) info.add(k, gas.get(k));
        for (String k : new String[]{"oilNo", "oilName", "price1", "price2"}) info.add(k, oil.get(k));
        return with(with(ok(""), "list", info), "referer", url);
    }

    private Map<String, Object> oilPay(User u, String gasId, String gunNo) {
        JsonObject gas = gas(gasId);
        if (gas == null) return fail(1, "油站不存在");
        JsonObject oil = oil(gas, "", gunNo);
        if (oil == null) return fail(1, "该油站没有此油枪");
        String orderno = newNo("Y");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderno", orderno);
        o.put("gasId", gasId);
        o.put("gunNo", gunNo);
        o.put("oilNo", oil.get("oilNo").getAsString());
        o.put("status", "0");
        o.put("timeline", now());
        o.put("saved", 0.0);
        u.orders.add(o);
        return with(ok(""), "url", url + "/pay/oil?orderno=" + orderno + "&gasId=" + gasId + "&gunNo=" + gunNo);
    }

    // ---------------------------------------------------------------- WeChat sign-in's token exchange

    private static Map<String, Object> wxToken(Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        Map<String, Object> r = new LinkedHashMap<>();
        if (code.isEmpty()) {
            r.put("errcode", 40029);
            r.put("errmsg", "invalid code");
            return r;
        }
        // Any non-empty code gets a token built from it, and appid, secret and grant_type are
        // never read, unlike WeChat's token service, which checks the app's credentials and
        // accepts each code only once.
        r.put("access_token", "at_" + code + "_" + Long.toHexString(System.nanoTime()));
        r.put("expires_in", 7200);
        r.put("refresh_token", "rt_" + code);
        r.put("openid", "o" + code);
        r.put("scope", "snsapi_userinfo");
        r.put("unionid", "un" + code);
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> ok(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", 0);
        r.put("msg", msg);
        return r;
    }

    private static Map<String, Object> fail(int result, String msg) {
        Map<String, Object> r = ok(msg);
        r.put("result", result);
        return r;
    }

    private static Map<String, Object> with(Map<String, Object> r, String k, Object v) {
        r.put(k, v);
        return r;
    }

    private static int page(Map<String, String> p) {
        String s = p.getOrDefault("page", "1").trim();
        return s.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(s)) : 1;
    }

    private static <T> List<T> pageOf(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static JsonArray strings(String... s) {
        JsonArray a = new JsonArray();
        for (String x : s) a.add(x);
        return a;
    }

    private static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private String newNo(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + String.format(Locale.ROOT, "%04d", ++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
