package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the app's API server. A small in-memory HTTP server (the JDK's HttpServer and Gson)
 * on a free loopback port: it answers {"code","info","data"} with code "200" on success, reads its
 * fixed content (banners, notices, coins, prizes, materials, regions, pages, latest version) from
 * api-data.json beside this file, and keeps users, sessions, follows, materials, coins, wallet
 * records, addresses and claims in memory. It also serves the images, web pages and APK it names.
 * SMS codes are printed on stdout and readable through {@link #lastCode(String)}.
 */
public class ApiServer {

    private static final String DATA = "api-data.json";
    private static final String PNG = "placeholder.png";
    /** Endpoints that also answer a visitor (empty token) with no per-user state. */
    private static final Set<String> VISITOR = new HashSet<String>(Arrays.asList("/app/prize/queryPrizeList",
            "/app/prize/queryPrizeDetail", "/app/homepage/getHomePageInfo"));
    /** Endpoints that need a session; an unknown or replaced token answers 802. */
    private static final Set<String> SESSION = new HashSet<String>(Arrays.asList("/app/user/getUser",
            "/app/user/updateUser", "/app/feedback/save", "/app/wallet/getWallet",
            "/app/homepage/receivePrice", "/app/task/getSchemaList", "/app/task/saveTaskExp",
            "/app/task/getMaterialHoldList", "/app/task/getNowGameUrl", "/app/prize/concernPrize",
            "/app/prize/cancelConcernPrize", "/app/prize/queryConcernPrizeList", "/app/prize/queryBeAbaountToCompundPrize",
            "/app/prize/queryCompoundPrizeHistory", "/app/prize/queryShipAddressAndPrizeDetail", "/app/prize/compoundPrize",
            "/app/prize/queryShipAddressByUserId", "/app/prize/addShipAddress"));

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private HttpServer server;
    private String base;
    private long startTime;
    private JsonObject data;
    private final Map<Integer, JsonObject> prizes = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> elements = new LinkedHashMap<Integer, JsonObject>();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, User> sessions = new HashMap<String, User>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<Integer, Integer> claimed = new HashMap<Integer, Integer>();
    private final Map<Integer, JsonObject> claims = new HashMap<Integer, JsonObject>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Map<String, String> queries = new HashMap<String, String>();
    private int nextUserId = 10001;
    private int nextAddressId = 1;
    private int nextClaimId = 1;

    /** One account, keyed by its mobile number. */
    private static class User {
        int id;
        String account, password, token, myCode, usecode = "";
        String nickname, headurl = "", sex = "", idcards = "", membername = "";
        int price, experience;
        final LinkedHashSet<Integer> follows = new LinkedHashSet<Integer>();
        final Map<Integer, Integer> holdings = new LinkedHashMap<Integer, Integer>();
        final Set<Integer> fresh = new HashSet<Integer>();
        final List<JsonObject> coins = new ArrayList<JsonObject>();
        final List<JsonObject> wallet = new ArrayList<JsonObject>();
        final List<JsonObject> addresses = new ArrayList<JsonObject>();
        final List<JsonObject> claims = new ArrayList<JsonObject>();
        final List<JsonObject> tasks = new ArrayList<JsonObject>();
        final List<String> feedback = new ArrayList<String>();
    }

    /** The parameters of one request: query, form or multipart fields, and at most one file. */
    private static class Req {
        final Map<String, String> params = new HashMap<String, String>();
        byte[] file;

        String str(String key) {
            String v = params.get(key);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    // ------------------------------------------------------------------ life cycle and test hooks

    public static void main(String[] args) throws IOException {
        ApiServer s = new ApiServer().start();
        System.out.println("API server at " + s.baseUrl());
    }

    /** Starts on a free loopback port and loads the data file. */
    public synchronized ApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        load();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
        return this;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last SMS code sent to the number, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The URL query of the last request to path, "" when it had none. */
    public synchronized String lastQuery(String path) {
        return queries.get(path);
    }

    /** The messages the account sent through feedback/save. */
    public synchronized List<String> feedback(String mobile) {
        User u = users.get(mobile);
        return u == null ? Collections.<String>emptyList() : new ArrayList<String>(u.feedback);
    }

    /** Adds a wallet record (type 1 income, 2 spending) as the newest one; the balance follows it. */
    public synchronized void addWalletRecord(String mobile, int type, int price, String remarks) {
        User u = users.get(mobile);
        u.price += type == 1 ? price : -price;
        JsonObject w = new JsonObject();
        w.addProperty("type", type);
        w.addProperty("price", price);
        w.addProperty("createTime", time(System.currentTimeMillis()));
        w.addProperty("remarks", remarks);
        u.wallet.add(0, w);
    }

    /** Takes every material away from the account. */
    public synchronized void clearHoldings(String mobile) {
        users.get(mobile).holdings.clear();
    }

    public synchronized int latestVersionCode() {
        return data.getAsJsonObject("version").get("code").getAsInt();
    }

    /** Replaces the data file's latest version, which /version/upgrade.json compares against. */
    public synchronized void setLatestVersion(int code, String name, boolean forced) {
        JsonObject v = data.getAsJsonObject("version");
        v.addProperty("code", code);
        v.addProperty("name", name);
        v.addProperty("forced", forced);
    }

    // ------------------------------------------------------------------ data file and HTTP

    private static byte[] resource(String name) throws IOException {
        File f = new File(System.getProperty("user.dir"), "stubs/server/apiserver/" + name);
        if (f.isFile()) {
            return Files.readAllBytes(f.toPath());
        }
        InputStream in = ApiServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("not found: " + name);
        }
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    private void load() throws IOException {
        startTime = System.currentTimeMillis();
        String text = new String(resource(DATA), StandardCharsets.UTF_8).replace("{base}", base);
        data = JsonParser.parseString(text).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("elements")) {
            elements.put(e.getAsJsonObject().get("elementid").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("prizes")) {
            prizes.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req();
            form(ex.getRequestURI().getRawQuery(), r);
            if (path.startsWith("/files/") || path.startsWith("/pages/")) {
                byte[] body;
                synchronized (this) {
                    body = path.startsWith("/files/") ? file(path.substring(7)) : page(path.substring(7), r);
                }
                send(ex, body == null ? 404 : 200, type(path), body == null ? "not found".getBytes() : body);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.toLowerCase().startsWith("multipart/")) {
                multipart(body, ctype, r);
            } else {
                form(new String(body, StandardCharsets.UTF_8), r);
            }
            JsonObject out;
            synchronized (this) {
                String query = ex.getRequestURI().getRawQuery();
                queries.put(path, query == null ? "" : query);
                out = route(path, r);
            }
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    gson.toJson(fail("500", "服务器错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String type(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return path.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream";
    }

    private static void form(String text, Req r) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Fields and one file part of a multipart body; bytes are kept 1:1 through ISO-8859-1. */
    private static void multipart(byte[] body, String ctype, Req r) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ctype);
        String boundary = m.find() ? m.group(1) : (s.startsWith("--") && s.indexOf("\r\n") > 2 ? s.substring(2, s.indexOf("\r\n")) : null);
        if (boundary == null) {
            return;
        }
        for (String part : s.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String value = part.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (head.toLowerCase().contains("filename=")) {
                if (!value.isEmpty()) r.file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                r.params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ------------------------------------------------------------------ envelope helpers

    private JsonObject ok(Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("info", "成功");
        o.add("data", payload instanceof JsonElement ? (JsonElement) payload : gson.toJsonTree(payload));
        return o;
    }

    private static JsonObject fail(String code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("info", info);
        o.add("data", null);
        return o;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * Math.max(1, size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private User session(Req r) {
        User u = sessions.get(r.str("token"));
        String uid = r.str("userid");
        return u == null || (!uid.isEmpty() && !uid.equals(String.valueOf(u.id))) ? null : u;
    }

    // ------------------------------------------------------------------ routes

    private JsonObject route(String path, Req r) {
        User u = session(r);
        if (u == null && (SESSION.contains(path) || VISITOR.contains(path) && !r.str("token").isEmpty())) {
            return fail("802", "登录已过期，请重新登录");
        }
        switch (path) {
            case "/version/upgrade.json": return upgrade(r);
            case "/app/banner/getBanners": return ok(data.get("banners"));
            case "/app/sendcode": return sendCode(r);
            case "/app/login": return login(r);
            case "/app/register": return register(r);
            case "/app/updatePassword": return updatePassword(r);
            case "/app/user/getUser": return ok(userJson(u));
            case "/app/user/updateUser": return updateUser(u, r);
            case "/app/feedback/save": return feedback(u, r);
            case "/app/wallet/getWallet": return wallet(u, r);
            case "/app/homepage/getHomePageInfo": return homePage(u);
            case "/app/homepage/receivePrice": return receiveCoin(u, r);
            case "/app/task/getSchemaList": return taskList(u);
            case "/app/task/saveTaskExp": return saveTask(u, r);
            case "/app/task/getMaterialHoldList": return materials(u);
            case "/app/task/getNowGameUrl": return gameUrl();
            case "/app/prize/concernPrize": return follow(u, r, true);
            case "/app/prize/cancelConcernPrize": return follow(u, r, false);
            case "/app/prize/queryConcernPrizeList": return followList(u, r);
            case "/app/prize/queryBeAbaountToCompundPrize": return composeList(u, r);
            case "/app/prize/queryCompoundPrizeHistory": return history(u, r);
            case "/app/prize/queryPrizeList": return prizeList(u, r);
            case "/app/prize/queryRecommendPrize": return recommended();
            case "/app/prize/queryPrizeDetail": return prizeDetail(u, r);
            case "/app/prize/queryShipAddressAndPrizeDetail": return composeInfo(u, r);
            case "/app/prize/compoundPrize": return compose(u, r);
            case "/app/prize/queryShipAddressByUserId": return ok(new ArrayList<JsonObject>(u.addresses));
            case "/app/prize/addShipAddress": return saveAddress(u, r);
            case "/app/address/queryAllList": return ok(data.get("provinces"));
            case "/app/address/queryListByPID": return regions(r);
            case "/app/deployment/getInfo": return deployment(r);
            default: return fail("404", "接口不存在: " + path);
        }
    }

    // ---- account

    private JsonObject sendCode(Req r) {
        String mobile = r.str("mobile");
        if (!mobile.matches("\\d{11}")) {
            return fail("500", "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[sms] " + mobile + " code " + code);
        return ok(null);
    }

    private User newUser(String mobile) {
        User u = new User();
        u.id = nextUserId++;
        u.account = mobile;
        u.myCode = "UW" + u.id;
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        int coin = 1;
        for (JsonElement price : data.getAsJsonArray("coins")) {
            JsonObject c = new JsonObject();
            c.addProperty("productionId", coin++);
            c.addProperty("price", price.getAsInt());
            u.coins.add(c);
        }
        for (JsonElement h : data.getAsJsonArray("holdings")) {
            int id = h.getAsJsonObject().get("elementid").getAsInt();
            u.holdings.put(id, h.getAsJsonObject().get("count").getAsInt());
            u.fresh.add(id);
        }
        users.put(mobile, u);
        return u;
    }

    /** A new token replaces the user's old one, which then answers 802. */
    private JsonObject signIn(User u) {
        sessions.remove(u.token);
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(u.token, u);
        return ok(userJson(u));
    }

    private JsonObject login(Req r) {
        String account = r.str("account");
        User u = users.get(account);
        if (r.num("type", 0) == 1) {
            if (u == null || u.password == null || !u.password.equals(r.str("password"))) {
                return fail("500", "账号或密码错误");
            }
            return signIn(u);
        }
        String code = codes.get(account);
        if (code == null || !code.equals(r.str("code"))) {
            return fail("503", "验证码错误");
        }
        if (u == null) {
            u = newUser(account);
        }
        return u.password == null ? fail("801", "请设置登录密码") : signIn(u);
    }

    private JsonObject register(Req r) {
        User u = users.get(r.str("account"));
        String code = r.str("usecode");
        if (u == null) {
            return fail("500", "请先验证手机号");
        }
        if (u.password != null) {
            return fail("500", "该账号已设置密码");
        }
        if (!r.str("password").matches("[A-Za-z0-9]{8,16}")) {
            return fail("500", "密码须为8-16位字母或数字");
        }
        boolean known = false;
        for (JsonElement c : data.getAsJsonArray("inviteCodes")) known |= c.getAsString().equalsIgnoreCase(code);
        for (User other : users.values()) known |= other != u && other.myCode.equalsIgnoreCase(code);
        if (!known) {
            return fail("500", "邀请码无效");
        }
        u.password = r.str("password");
        u.usecode = code;
        return signIn(u);
    }

    private JsonObject updatePassword(Req r) {
        String account = r.str("account");
        User u = users.get(account);
        if (u == null) {
            return fail("500", "账号不存在");
        }
        String code = codes.get(account);
        if (code == null || !code.equals(r.str("code"))) {
            // An empty code: the modify-password page shows its SMS error dialog for it.
            return fail("", "验证码错误");
        }
        if (!r.str("password").matches("[A-Za-z0-9]{8,16}")) {
            return fail("500", "密码须为8-16位字母或数字");
        }
        u.password = r.str("password");
        return ok(null);
    }

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("token", u.token);
        o.addProperty("userid", String.valueOf(u.id));
        o.addProperty("myCode", u.myCode);
        o.addProperty("account", u.account);
        o.addProperty("nickname", u.nickname);
        o.addProperty("headurl", u.headurl);
        o.addProperty("levelname", "LV" + (1 + u.experience / data.get("levelExp").getAsInt()));
        o.addProperty("membercode", u.usecode);
        o.addProperty("price", String.valueOf(u.price));
        o.addProperty("sex", u.sex);
        o.addProperty("idcardsstatus", u.idcards.isEmpty() || u.membername.isEmpty() ? "1" : "0");
        o.addProperty("idcards", u.idcards);
        o.addProperty("experience", String.valueOf(u.experience));
        o.addProperty("memberName", u.membername);
        return o;
    }

    /** Stores the fields sent (empty ones stay unchanged) and the uploaded avatar. */
    private JsonObject updateUser(User u, Req r) {
        if (!r.str("nickname").isEmpty()) u.nickname = r.str("nickname");
        if (!r.str("sex").isEmpty()) u.sex = r.str("sex");
        if (!r.str("idcards").isEmpty()) u.idcards = r.str("idcards");
        if (!r.str("membername").isEmpty()) u.membername = r.str("membername");
        if (r.file != null) {
            String name = "avatar-" + u.id + "-" + (uploads.size() + 1) + ".jpg";
            uploads.put(name, r.file);
            u.headurl = base + "/files/upload/" + name;
        }
        return ok(userJson(u));
    }

    private JsonObject feedback(User u, Req r) {
        if (r.str("content").isEmpty()) {
            return fail("500", "请输入反馈内容");
        }
        u.feedback.add(r.str("content"));
        System.out.println("[feedback] " + u.account + " (" + r.str("phone") + "): " + r.str("content"));
        return ok(null);
    }

    // ---- home page, coins, wallet, tasks, materials

    /** A visitor gets the notices, zero counts and no coins. */
    private JsonObject homePage(User u) {
        JsonObject o = new JsonObject();
        o.add("notice", data.get("notices"));
        o.addProperty("price", String.valueOf(u == null ? 0 : u.price));
        o.addProperty("experience", String.valueOf(u == null ? 0 : u.experience));
        o.add("goldCoin", u == null ? new JsonArray() : gson.toJsonTree(u.coins));
        return ok(o);
    }

    private JsonObject receiveCoin(User u, Req r) {
        int id = r.num("productionid", -1);
        for (JsonObject c : u.coins) {
            if (c.get("productionId").getAsInt() == id) {
                u.coins.remove(c);
                int price = c.get("price").getAsInt();
                u.price += price;
                JsonObject w = new JsonObject();
                w.addProperty("type", 1);
                w.addProperty("price", price);
                w.addProperty("createTime", time(System.currentTimeMillis()));
                w.addProperty("remarks", "收取金币");
                u.wallet.add(0, w);
                return ok(String.valueOf(u.price));
            }
        }
        return fail("500", "金币已被收取");
    }

    /** Records: type 1 income, 2 spending; newest first, page from 0. */
    private JsonObject wallet(User u, Req r) {
        int income = 0, spent = 0;
        for (JsonObject w : u.wallet) {
            if (w.get("type").getAsInt() == 1) income += w.get("price").getAsInt();
            else spent += w.get("price").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.addProperty("price", String.valueOf(u.price));
        o.addProperty("income", String.valueOf(income));
        o.addProperty("expenditure", String.valueOf(spent));
        o.add("list", gson.toJsonTree(page(u.wallet, r.num("page", 0), r.num("num", 10))));
        return ok(o);
    }

    private int doneToday(User u, String code) {
        String today = time(System.currentTimeMillis()).substring(0, 10);
        int n = 0;
        for (JsonObject t : u.tasks) {
            if (t.get("code").getAsString().equals(code) && t.get("time").getAsString().startsWith(today)) n++;
        }
        return n;
    }

    private JsonObject taskList(User u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("done", doneToday(u, t.get("code").getAsString()));
            out.add(t);
        }
        return ok(out);
    }

    /** Records the task; experience is added up to the task's daily limit. Answers the experience. */
    private JsonObject saveTask(User u, Req r) {
        String code = r.str("code");
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("code").getAsString().equals(code)) {
                if (doneToday(u, code) < t.get("perDay").getAsInt()) u.experience += t.get("exp").getAsInt();
                JsonObject rec = new JsonObject();
                rec.addProperty("code", code);
                rec.addProperty("time", time(System.currentTimeMillis()));
                u.tasks.add(rec);
                return ok(String.valueOf(u.experience));
            }
        }
        return fail("500", "任务不存在");
    }

    /** Owned materials with their descriptions; "new" marks clear once listed. */
    private JsonObject materials(User u) {
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Integer> h : u.holdings.entrySet()) {
            JsonObject e = elements.get(h.getKey());
            if (h.getValue() <= 0 || e == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("url", e.get("url").getAsString());
            o.addProperty("name", e.get("elementname").getAsString());
            o.addProperty("introduce", e.get("introduce").getAsString());
            o.addProperty("number", h.getValue());
            o.addProperty("type", e.get("elementtype").getAsInt());
            o.addProperty("isNew", u.fresh.contains(h.getKey()));
            out.add(o);
        }
        u.fresh.clear();
        return ok(out);
    }

    private JsonObject gameUrl() {
        JsonObject g = data.getAsJsonObject("game");
        JsonObject o = new JsonObject();
        o.addProperty("url", base + "/pages/" + g.get("page").getAsString() + ".html");
        o.addProperty("fraction", g.get("fraction").getAsString());
        JsonArray out = new JsonArray();
        out.add(o);
        return ok(out);
    }

    // ---- prizes

    /** "1" not started, "2" ongoing, "3" awaiting exchange, "4" ended; hours are from server start. */
    private long at(JsonObject p, int i) {
        return startTime + p.getAsJsonArray("hours").get(i).getAsLong() * 3600000L;
    }

    private String status(JsonObject p) {
        long now = System.currentTimeMillis();
        return now < at(p, 0) ? "1" : now < at(p, 1) ? "2" : now < at(p, 2) ? "3" : "4";
    }

    private int claimedCount(JsonObject p) {
        Integer n = claimed.get(p.get("id").getAsInt());
        return p.get("alreadyclaimcount").getAsInt() + (n == null ? 0 : n);
    }

    private int own(User u, int elementId) {
        Integer n = u == null ? null : u.holdings.get(elementId);
        return n == null ? 0 : n;
    }

    private JsonObject prizeJson(JsonObject p, User u) {
        int id = p.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("prizeid", id);
        for (String key : new String[]{"prizename", "imagesurl", "prizevalue", "prizecount", "prizelabel", "prizetype", "recommendseat"}) {
            o.add(key, p.get(key));
        }
        o.addProperty("alreadyclaimcount", claimedCount(p));
        int followers = 0;
        for (User other : users.values()) if (other.follows.contains(id)) followers++;
        o.addProperty("prizeconcerncount", followers);
        o.addProperty("isconcern", u != null && u.follows.contains(id) ? 1 : 0);
        o.addProperty("prizestatus", status(p));
        o.addProperty("bigintime", time(at(p, 0)));
        o.addProperty("endtime", time(at(p, 1)));
        o.addProperty("awarddeadline", time(at(p, 2)));
        o.addProperty("createtime", time(startTime));
        JsonArray els = new JsonArray();
        int need = 0, have = 0;
        for (JsonElement me : p.getAsJsonArray("materials")) {
            int eid = me.getAsJsonObject().get("elementid").getAsInt();
            int n = me.getAsJsonObject().get("needcount").getAsInt();
            int owned = own(u, eid);
            JsonObject e = elements.get(eid);
            JsonObject el = new JsonObject();
            el.addProperty("elementid", eid);
            el.add("elementname", e.get("elementname"));
            el.add("elementtype", e.get("elementtype"));
            el.addProperty("needcount", n);
            el.addProperty("owncount", owned);
            el.addProperty("prizeid", id);
            el.add("url", e.get("url"));
            el.addProperty("userid", u == null ? 0 : u.id);
            el.addProperty("currentProgress", Math.floor(Math.min(owned, n) * 1000.0 / n) / 10);
            els.add(el);
            need += n;
            have += Math.min(owned, n);
        }
        o.addProperty("collectprogress", need == 0 ? 0 : Math.floor(have * 1000.0 / need) / 10);
        o.add("elements", els);
        return o;
    }

    private JsonObject prizeOf(Req r) {
        return prizes.get(r.num("prizeid", -1));
    }

    private JsonObject listPage(String key, List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.addProperty("currenttime", time(System.currentTimeMillis()));
        o.add(key, gson.toJsonTree(rows));
        return ok(o);
    }

    private JsonObject prizeList(User u, Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : page(new ArrayList<JsonObject>(prizes.values()), r.num("page", 1) - 1, r.num("pageSize", 20))) {
            rows.add(prizeJson(p, u));
        }
        return listPage("prizes", rows);
    }

    private JsonObject recommended() {
        List<JsonObject> seats = new ArrayList<JsonObject>();
        for (JsonObject p : prizes.values()) if (p.get("recommendseat").getAsInt() > 0) seats.add(p);
        Collections.sort(seats, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("recommendseat").getAsInt() - b.get("recommendseat").getAsInt();
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject p : seats) out.add(prizeJson(p, null));
        return ok(out);
    }

    private JsonObject follow(User u, Req r, boolean on) {
        JsonObject p = prizeOf(r);
        if (p == null) {
            return fail("500", "奖品不存在");
        }
        Integer id = p.get("id").getAsInt();
        u.follows.remove(id);
        if (on) u.follows.add(id);
        return ok(null);
    }

    /** Most recently followed first. */
    private JsonObject followList(User u, Req r) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (Integer id : u.follows) all.add(0, prizeJson(prizes.get(id), u));
        return listPage("concernPrize", page(all, r.num("page", 1) - 1, r.num("pageSize", 20)));
    }

    /** Open prizes with stock left that the user has started collecting, highest progress first. */
    private JsonObject composeList(User u, Req r) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject p : prizes.values()) {
            JsonObject o = prizeJson(p, u);
            String s = o.get("prizestatus").getAsString();
            boolean open = ("2".equals(s) || "3".equals(s)) && claimedCount(p) < p.get("prizecount").getAsInt();
            if (open && o.get("collectprogress").getAsDouble() > 0) all.add(o);
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(b.get("collectprogress").getAsDouble(), a.get("collectprogress").getAsDouble());
            }
        });
        return listPage("claimcompoundRecord", page(all, r.num("page", 1) - 1, r.num("pageSize", 10)));
    }

    private JsonObject history(User u, Req r) {
        return listPage("claimRecord", page(u.claims, r.num("page", 1) - 1, r.num("pageSize", 10)));
    }

    private JsonObject prizeDetail(User u, Req r) {
        JsonObject p = prizeOf(r);
        if (p == null) {
            return fail("500", "奖品不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("currenttime", time(System.currentTimeMillis()));
        o.add("prizeImages", files(p.getAsJsonArray("images")));
        o.add("introducePrizeImages", files(p.getAsJsonArray("introduce")));
        o.add("uwPrize", prizeJson(p, u));
        return ok(o);
    }

    private static JsonArray files(JsonArray urls) {
        JsonArray out = new JsonArray();
        for (JsonElement url : urls) {
            JsonObject f = new JsonObject();
            f.add("fileurl", url);
            out.add(f);
        }
        return out;
    }

    private JsonObject composeInfo(User u, Req r) {
        JsonObject p = prizeOf(r);
        if (p == null) {
            return fail("500", "奖品不存在");
        }
        JsonObject o = new JsonObject();
        o.add("compoundPrize", prizeJson(p, u));
        o.add("shipaddresses", gson.toJsonTree(u.addresses));
        return ok(o);
    }

    /** The compose rule: an open prize with stock left, every material owned, an address for mail. */
    private JsonObject compose(User u, Req r) {
        JsonObject p = prizeOf(r);
        if (p == null) {
            return fail("500", "奖品不存在");
        }
        String s = status(p);
        if ("1".equals(s)) return fail("500", "奖品活动尚未开始");
        if ("4".equals(s)) return fail("500", "奖品活动已结束");
        if (claimedCount(p) >= p.get("prizecount").getAsInt()) return fail("500", "奖品已兑完");
        for (JsonElement me : p.getAsJsonArray("materials")) {
            JsonObject m = me.getAsJsonObject();
            if (own(u, m.get("elementid").getAsInt()) < m.get("needcount").getAsInt()) {
                return fail("500", "材料不足，无法合成");
            }
        }
        int type = p.get("prizetype").getAsInt();
        JsonObject address = null;
        for (JsonObject a : u.addresses) if (a.get("id").getAsInt() == r.num("shipaddressid", -1)) address = a;
        if (type == 3 && address == null) {
            return fail("500", "请填写收货地址");
        }
        for (JsonElement me : p.getAsJsonArray("materials")) {
            JsonObject m = me.getAsJsonObject();
            int eid = m.get("elementid").getAsInt();
            u.holdings.put(eid, own(u, eid) - m.get("needcount").getAsInt());
        }
        int id = p.get("id").getAsInt();
        claimed.put(id, (claimed.containsKey(id) ? claimed.get(id) : 0) + 1);
        JsonObject c = new JsonObject();
        c.addProperty("id", nextClaimId++);
        c.addProperty("prizeid", id);
        c.add("prizename", p.get("prizename"));
        c.add("imagesurl", p.get("imagesurl"));
        c.add("prizevalue", p.get("prizevalue"));
        c.addProperty("prizetype", type);
        c.addProperty("claimtime", time(System.currentTimeMillis()));
        // e-cards go out by SMS at once; pickup and mail wait for the operator
        c.addProperty("prizestatis", type == 1 ? 2 : 1);
        c.addProperty("cdkno", type == 1 ? String.format("%04X-%04X-%04X", random.nextInt(65536), random.nextInt(65536), random.nextInt(65536)) : "");
        c.addProperty("shipphone", type == 1 ? u.account : type == 2 ? data.get("hotline").getAsString() : address.get("phone").getAsString());
        c.addProperty("expressno", "");
        if (type == 3) {
            c.addProperty("shipname", address.get("name").getAsString());
            c.addProperty("shipaddress", address.get("provincename").getAsString() + address.get("cityname").getAsString() + address.get("address").getAsString());
        }
        u.claims.add(0, c);
        claims.put(c.get("id").getAsInt(), c);
        return ok(null);
    }

    /** id 0 adds an address, another id updates that one; the saved one goes first. */
    private JsonObject saveAddress(User u, Req r) {
        String[] keys = {"name", "phone", "address", "provincecode", "provincename", "citycode", "cityname"};
        for (String key : keys) {
            if (r.str(key).isEmpty()) return fail("500", "请填写完整的收货信息");
        }
        JsonObject a = null;
        int id = r.num("id", 0);
        for (JsonObject old : u.addresses) if (old.get("id").getAsInt() == id) a = old;
        if (id != 0 && a == null) {
            return fail("500", "地址不存在");
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", nextAddressId++);
        }
        for (String key : keys) a.addProperty(key, r.str(key));
        a.addProperty("postcode", r.str("postcode"));
        u.addresses.remove(a);
        u.addresses.add(0, a);
        return ok(a);
    }

    private JsonObject regions(Req r) {
        String pid = r.str("pid");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("provinces")) {
            JsonObject p = e.getAsJsonObject();
            if (pid.isEmpty() || "0".equals(pid)) {
                JsonObject o = p.deepCopy();
                o.remove("children");
                out.add(o);
            } else if (p.get("fcode").getAsString().equals(pid)) {
                out = p.getAsJsonArray("children");
            }
        }
        return ok(out);
    }

    // ---- upgrade, pages, files

    private JsonObject upgrade(Req r) {
        JsonObject v = data.getAsJsonObject("version");
        JsonObject o = new JsonObject();
        o.addProperty("is_update", r.num("code", 0) >= v.get("code").getAsInt() ? 0 : v.get("forced").getAsBoolean() ? 1 : 2);
        o.add("description", v.get("description"));
        o.addProperty("apk_url", base + "/files/" + v.get("apk").getAsString());
        return ok(o);
    }

    private JsonObject deployment(Req r) {
        JsonElement page = data.getAsJsonObject("deployments").get(r.str("name"));
        if (page == null) {
            return fail("500", "页面不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", base + "/pages/" + page.getAsString() + ".html");
        return ok(o);
    }

    private byte[] file(String name) throws IOException {
        if (name.equals(PNG)) {
            return resource(PNG);
        }
        if (name.startsWith("upload/")) {
            return uploads.get(name.substring(7));
        }
        JsonObject v = data.getAsJsonObject("version");
        if (!name.equals(v.get("apk").getAsString())) {
            return null;
        }
        // a small zip standing in for the APK
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("version.txt"));
        zip.write((v.get("name").getAsString() + " (" + v.get("code").getAsInt() + ")").getBytes(StandardCharsets.UTF_8));
        zip.close();
        return bytes.toByteArray();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A page from the data file; a share button calls the app's bridge, a game page defines playFn/pauseFn. */
    private byte[] page(String name, Req r) {
        JsonObject pg = data.getAsJsonObject("pages").getAsJsonObject(name.replace(".html", ""));
        if (pg == null) {
            return null;
        }
        String title = pg.get("title").getAsString();
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>\n");
        for (JsonElement p : pg.getAsJsonArray("body")) h.append("<p>").append(esc(p.getAsString())).append("</p>\n");
        JsonObject claim = claims.get(r.num("claimid", -1));
        if (claim != null) {
            h.append("<p id=\"claim\">").append(esc(claim.get("prizename").getAsString())).append(" · ")
                    .append(claim.get("claimtime").getAsString()).append("</p>\n");
        }
        if (pg.has("tasks")) {
            for (JsonElement e : data.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                h.append("<p>").append(esc(t.get("name").getAsString())).append(" +").append(t.get("exp").getAsInt()).append("</p>\n");
            }
        }
        StringBuilder js = new StringBuilder();
        if (pg.has("share")) {
            JsonObject s = pg.getAsJsonObject("share");
            h.append("<button id=\"share\" onclick=\"share()\">分享</button>\n");
            js.append("function share(){window.app.showShareDialog(").append(gson.toJson(s.get("title"))).append(",")
                    .append(gson.toJson(s.get("content"))).append(",").append(gson.toJson(s.get("image"))).append(",")
                    .append(gson.toJson(s.get("path"))).append(");}\n");
        }
        if (pg.has("game")) {
            h.append("<p id=\"state\">准备</p>\n");
            js.append("window.playFn=function(){document.getElementById('state').textContent='游戏中';};\n"
                    + "window.pauseFn=function(){document.getElementById('state').textContent='已暂停';};\n");
        }
        h.append("<script>\n").append(js);
        h.append("</script></body></html>\n");
        return h.toString().getBytes(StandardCharsets.UTF_8);
    }
}
