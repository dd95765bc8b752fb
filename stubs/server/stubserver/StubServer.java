// Stands in for the app's server, which can't be reached here: the HTTP API under
// http://app.interface.example/ (index/*.do and sys/msg/send_verification_code.do), its SMS gateway
// (codes are printed to stdout), and the file store behind Constants.IMAGEURL (http://images.example/)
// that the Aliyun OSS SDK PUTs objects to. The app keeps its URLs and reaches this server through the
// JVM proxy properties http.proxyHost=127.0.0.1 / http.proxyPort=port(), so each request arrives with
// its original host and path. Catalogue data comes from data.json beside this file; the rest lives in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final String API_HOST = "app.interface.example";
    static final String IMAGE_URL = "http://images.example/";
    static final String OK = "0", NO_PHONE = "-2002", BAD_SIGN = "-1001", MISSING = "-1002", BAD_TOKEN = "-1003",
            NO_LOGIN = "-1004", BAD_CODE = "-1005", NOT_FOUND = "-1006", BAD_VALUE = "-1007", SIGNED_TODAY = "-1008";
    static final int SIGN_IN_POINTS = 10;
    static final long CODE_TTL_MS = 5 * 60 * 1000L;
    static final String WX_APP_ID = "YOUR_WX_APP_ID", PAY_KEY = "stubserver-pay-key";

    /** operation -> {name, required keys...}; a name starting with "*" needs a logged-in user. */
    private static final Map<String, String[]> OPS = new HashMap<>();
    static {
        String[] table = {"send_verification_code mobile sms_type", "user_login_in login_type",
                "*commit_machine_data machine_hardware data_type json_body",
                "*machine_data_edit bach_id time_begin time_end num_value",
                "*machine_return_oper machine_type machine_hardware return_type",
                "*get_machine_data_bach_list machine_hardware data_type", "*get_machine_data_list bach_id",
                "*remove_machine_data bach_id", "*pay_by_ali pay_id", "*pay_by_weixin pay_id",
                "get_app_image_list page_type area_type", "get_shop_list shop_type", "get_product_list product_type",
                "get_technician_list technician_type", "get_dynamic_list dynamic_type",
                "*publish_dynamic dynamic_content", "*dynamic_oper oper_type id_value", "*get_my_page_info",
                "*get_user_info", "*update_user_info oper_type value_content", "*user_sign_in_oper",
                "get_version app_id", "dynamic_share_oper dynamic_id", "get_diction_list function_id"};
        for (String row : table) {
            String[] spec = row.split(" ");
            OPS.put(spec[0].replace("*", ""), spec);
        }
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        final String id;
        final JsonObject info = new JsonObject();
        final Set<String> follows = new LinkedHashSet<>();
        String token, signDay = "", payPwd;
        int unreadMsg;

        User(String id) {
            this.id = id;
        }
    }

    static class Dynamic {
        String id, type, userId;
        JsonObject fields = new JsonObject();
        final Set<String> likes = new HashSet<>();
        int shares, baseGood;
    }

    static class Batch {
        String id, userId, hardware, type, voice, begin, end;
        final List<String[]> items = new ArrayList<>(); // {num_value, time_begin, time_end}
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject data;
    private final Random random = new Random();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // mobile -> {code, expiry millis}
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> thirdIds = new HashMap<>(); // login_type:third_open_id -> user_id
    private final Map<String, Dynamic> dynamics = new LinkedHashMap<>();
    private final Map<String, Batch> batches = new LinkedHashMap<>();
    private final List<JsonObject> returns = new ArrayList<>();
    private final List<JsonObject> payments = new ArrayList<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private final Set<String> failNext = new HashSet<>();
    private int seq = 1;

    private StubServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            Dynamic d = newDynamic("2", null);
            d.baseGood = a.remove("num_good").getAsInt();
            JsonArray atts = new JsonArray();
            atts.add(obj("file_image_url", a.remove("image_url").getAsString(), "file_type", "1"));
            d.fields = a;
            setAtts(d, atts);
        }
        storeImages(data);
        String down = data.getAsJsonObject("version").get("down_url").getAsString();
        byte[] blob = new byte[4096];
        new Random(down.hashCode()).nextBytes(blob);
        files.put(URI.create(down).getPath().substring(1), blob);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this mobile (still returned after it was used or expired), or null. */
    public synchronized String lastCode(String mobile) {
        String[] c = codes.get(mobile);
        return c == null ? null : c[0];
    }

    /** How many times this operation was asked for. */
    public synchronized int calls(String op) {
        return calls.getOrDefault(op, 0);
    }

    /** The next request for this operation gets an HTTP 500 (counted, not served), as on a server fault. */
    public synchronized void failNext(String op) {
        failNext.add(op);
    }

    private synchronized boolean takeFailure(String op) {
        if (!failNext.remove(op)) return false;
        calls.merge(op, 1, Integer::sum);
        return true;
    }

    /** Bytes stored in the file store under this key (URL path without the leading slash), or null. */
    public byte[] file(String key) {
        return files.get(key);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).port());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            }
            String path = uri.getPath(), method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            String op = operation(host, path);
            if (op != null && takeFailure(op)) {
                send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            } else if (op != null && ("POST".equals(method) || "GET".equals(method))) {
                Map<String, String> params = new HashMap<>();
                parseForm(uri.getRawQuery(), params);
                parseForm(new String(body, StandardCharsets.UTF_8), params);
                send(ex, 200, "application/json;charset=utf-8", api(op, params).toString().getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(method) && path.length() > 1) {
                String key = path.substring(1);
                files.put(key, body);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                fileTypes.put(key, type != null ? type : "application/octet-stream");
                // Any PUT is stored with no check of the Authorization header or the bucket's
                // access rules, which Aliyun OSS applies before it accepts an object.
                ex.getResponseHeaders().set("ETag", "\"" + md5(body).toUpperCase() + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
                ex.sendResponseHeaders(200, -1);
            } else if ("GET".equals(method) && files.containsKey(path.substring(1))) {
                String key = path.substring(1), type = fileTypes.get(key);
                if (type == null) type = URLConnection.guessContentTypeFromName(key);
                send(ex, 200, type != null ? type : "application/octet-stream", files.get(key));
            } else {
                // A key that is not in the store gets a plain-text 404 here, whereas Aliyun OSS
                // answers a missing object with an XML error body whose code is NoSuchKey.
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static String operation(String host, String path) {
        boolean apiHost = API_HOST.equalsIgnoreCase(host) || "127.0.0.1".equals(host) || "localhost".equalsIgnoreCase(host);
        if (!apiHost) return null;
        if ("/sys/msg/send_verification_code.do".equals(path)) return "send_verification_code";
        if (path.startsWith("/index/") && path.endsWith(".do")) {
            String op = path.substring(7, path.length() - 3);
            if (OPS.containsKey(op) && !"send_verification_code".equals(op)) return op;
        }
        return null;
    }

    private synchronized JsonObject api(String op, Map<String, String> p) {
        calls.merge(op, 1, Integer::sum);
        JsonObject rsp = new JsonObject();
        try {
            if (!sign(p).equals(p.get("sign"))) throw new Fail(BAD_SIGN, "签名错误");
            String[] spec = OPS.get(op);
            need(p, Arrays.copyOfRange(spec, 1, spec.length));
            JsonElement info = call(op, p, user(p, spec[0].startsWith("*")));
            rsp.addProperty("result_code", OK);
            rsp.addProperty("err_msg", "成功");
            rsp.add("result_info", info);
        } catch (Fail f) {
            rsp.addProperty("result_code", f.code);
            rsp.addProperty("err_msg", f.getMessage());
        } catch (RuntimeException e) { // unparsable number, date or json in a parameter
            System.err.println("[stubserver] " + op + ": " + e);
            rsp.addProperty("result_code", BAD_VALUE);
            rsp.addProperty("err_msg", "参数格式错误");
        }
        return rsp;
    }

    private JsonElement call(String op, Map<String, String> p, User me) {
        switch (op) {
            case "send_verification_code": return sendCode(p.get("mobile"));
            case "user_login_in": return login(p);
            case "get_my_page_info":
            case "get_user_info": return userInfo(me);
            case "update_user_info": return updateUser(me, p);
            case "user_sign_in_oper": return signIn(me);
            case "get_dynamic_list": return dynamicList(p);
            case "publish_dynamic": return publish(me, p);
            case "dynamic_oper": return dynamicOper(me, p);
            case "dynamic_share_oper": {
                Dynamic d = dynamic(p.get("dynamic_id"));
                return obj("dynamic_id", d.id, "num_share", ++d.shares);
            }
            case "commit_machine_data": return commitData(me, p);
            case "machine_data_edit": return editData(me, p);
            case "get_machine_data_bach_list": return batchList(me, p);
            case "get_machine_data_list": return batchItems(batch(me, p.get("bach_id")));
            case "remove_machine_data": return batchJson(batches.remove(batch(me, p.get("bach_id")).id));
            case "machine_return_oper": return machineReturn(me, p);
            case "pay_by_ali": return payAli(me, p.get("pay_id"));
            case "pay_by_weixin": return payWx(me, p.get("pay_id"));
            case "get_app_image_list": return obj("app_image_list", array(data.getAsJsonObject("app_images"), p.get("area_type")));
            case "get_diction_list": return obj("diction_list", array(data.getAsJsonObject("dictions"), p.get("function_id")));
            case "get_version": return obj("appDownVersionList", data.getAsJsonObject("version").deepCopy());
            case "get_shop_list": return shops(p);
            case "get_product_list": return obj("product_list", page(entries("products", "product_type", p.get("product_type")), p));
            default: return technicians(p);
        }
    }

    // ---- SMS, login, profile ----

    private JsonElement sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(BAD_VALUE, "手机号格式错误");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL_MS)});
        System.out.println("[SMS] " + mobile + ": " + code);
        return new JsonObject();
    }

    private void checkCode(String mobile, String code) {
        String[] c = codes.get(mobile);
        if (c == null || !c[0].equals(code)) throw new Fail(BAD_CODE, "验证码错误");
        if (Long.parseLong(c[1]) < System.currentTimeMillis()) throw new Fail(BAD_CODE, "验证码已失效");
        c[1] = "0"; // used once
    }

    private JsonElement login(Map<String, String> p) {
        String type = p.get("login_type"), mobile = p.get("mobile");
        User u;
        if ("1".equals(type)) {
            need(p, "mobile", "verifiy_code");
            checkCode(mobile, p.get("verifiy_code"));
            u = byMobile(mobile);
            if (u == null) u = newUser(mobile);
        } else if ("2".equals(type) || "3".equals(type)) {
            need(p, "third_open_id");
            String third = type + ":" + p.get("third_open_id");
            u = users.get(thirdIds.get(third));
            if (u == null) {
                if (empty(mobile)) throw new Fail(NO_PHONE, "请绑定手机号");
                need(p, "verifiy_code");
                checkCode(mobile, p.get("verifiy_code"));
                u = byMobile(mobile);
                if (u == null) {
                    u = newUser(mobile);
                    for (String k : new String[]{"nick_name", "head_image_url"}) {
                        if (!empty(p.get(k))) u.info.addProperty(k, p.get(k));
                    }
                }
                thirdIds.put(third, u.id);
            }
        } else {
            throw new Fail(BAD_VALUE, "登录方式错误");
        }
        u.token = UUID.randomUUID().toString().replace("-", ""); // the previous token goes stale
        return userInfo(u);
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(str(u.info, "mobile"))) return u;
        }
        return null;
    }

    private User newUser(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(BAD_VALUE, "手机号格式错误");
        User u = new User(String.valueOf(10001 + users.size()));
        u.info.addProperty("user_id", u.id);
        u.info.addProperty("mobile", mobile);
        u.info.addProperty("nick_name", "用户" + mobile.substring(7));
        for (String k : "head_image_url user_stage real_name birthday_user birthday_baby".split(" ")) u.info.addProperty(k, "");
        for (String k : "balance integral num_unread_order real_name_state is_pay_pwd".split(" ")) u.info.addProperty(k, "0");
        users.put(u.id, u);
        return u;
    }

    private User user(Map<String, String> p, boolean required) {
        String id = p.get("user_id"), token = p.get("token");
        if (empty(id) && empty(token)) {
            if (required) throw new Fail(NO_LOGIN, "请先登录");
            return null;
        }
        User u = users.get(id);
        if (u == null || u.token == null || !u.token.equals(token)) {
            if (required) throw new Fail(BAD_TOKEN, "登录已失效,请重新登录");
            return null;
        }
        return u;
    }

    private JsonElement userInfo(User u) {
        JsonObject i = u.info.deepCopy();
        int fans = 0;
        for (User o : users.values()) {
            if (o.follows.contains(u.id)) fans++;
        }
        i.addProperty("token", u.token);
        i.addProperty("flag_sign_in", today().equals(u.signDay) ? "1" : "0");
        i.addProperty("num_guanzhu", String.valueOf(u.follows.size()));
        i.addProperty("num_fensi", String.valueOf(fans));
        i.addProperty("num_unread_msg", String.valueOf(u.unreadMsg));
        return obj("user_info", i);
    }

    private JsonElement updateUser(User me, Map<String, String> p) {
        String v = p.get("value_content").trim(), x = p.get("value_extend");
        String key;
        switch (p.get("oper_type")) {
            case "1": key = "head_image_url"; break;
            case "2": key = "nick_name"; break;
            case "3": key = "user_stage"; LocalDate.parse(v); break;
            case "4":
                need(p, "value_extend");
                if (!x.matches("\\d{17}[\\dXx]")) throw new Fail(BAD_VALUE, "身份证号格式错误");
                me.info.addProperty("real_name_state", "1");
                key = "real_name";
                break;
            case "5":
                need(p, "value_extend");
                if (v.length() < 6) throw new Fail(BAD_VALUE, "支付密码至少6位");
                checkCode(str(me.info, "mobile"), x);
                me.payPwd = md5(v);
                key = "is_pay_pwd";
                v = "1";
                break;
            case "6": key = "birthday_user"; LocalDate.parse(v); break;
            case "7": key = "birthday_baby"; LocalDate.parse(v); break;
            case "8":
                need(p, "value_extend");
                User other = byMobile(v);
                if (other != null && other != me) throw new Fail(BAD_VALUE, "该手机号已被绑定");
                if (!v.matches("1\\d{10}")) throw new Fail(BAD_VALUE, "手机号格式错误");
                checkCode(v, x);
                key = "mobile";
                break;
            default: throw new Fail(BAD_VALUE, "未知的修改类型");
        }
        me.info.addProperty(key, v);
        return obj(key, v);
    }

    private JsonElement signIn(User me) {
        if (today().equals(me.signDay)) throw new Fail(SIGNED_TODAY, "今天已签到");
        me.signDay = today();
        me.info.addProperty("integral", String.valueOf(Integer.parseInt(str(me.info, "integral")) + SIGN_IN_POINTS));
        return obj("integral", SIGN_IN_POINTS);
    }

    // ---- dynamics ----

    private Dynamic newDynamic(String type, String userId) {
        Dynamic d = new Dynamic();
        d.id = String.valueOf(seq++);
        d.type = type;
        d.userId = userId;
        dynamics.put(d.id, d);
        return d;
    }

    private void setAtts(Dynamic d, JsonArray atts) {
        for (JsonElement e : atts) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("dynamic_att_id", String.valueOf(seq++));
            a.addProperty("dynamic_id", d.id);
            a.addProperty("create_time", str(d.fields, "create_time"));
        }
        d.fields.add("dynamic_att_list", atts);
    }

    private Dynamic dynamic(String id) {
        Dynamic d = dynamics.get(id);
        if (d == null) throw new Fail(NOT_FOUND, "动态不存在");
        return d;
    }

    private JsonElement dynamicList(Map<String, String> p) {
        String type = p.get("dynamic_type");
        if (!Arrays.asList("1", "2", "3").contains(type)) throw new Fail(BAD_VALUE, "动态类型错误");
        User me = user(p, "3".equals(type));
        List<Dynamic> all = new ArrayList<>(dynamics.values());
        Collections.reverse(all); // newest first
        List<JsonObject> out = new ArrayList<>();
        for (Dynamic d : all) {
            boolean show = "2".equals(type) ? "2".equals(d.type)
                    : "1".equals(d.type) && ("1".equals(type) || me.follows.contains(d.userId));
            if (show) out.add(dynamicJson(d, me));
        }
        return obj("dynamic_list", page(out, p));
    }

    private JsonObject dynamicJson(Dynamic d, User me) {
        JsonObject o = d.fields.deepCopy();
        User author = d.userId == null ? null : users.get(d.userId);
        o.addProperty("dynamic_id", d.id);
        o.addProperty("dynamic_type", d.type);
        if (author != null) {
            o.addProperty("user_id", author.id);
            o.addProperty("nick_name", str(author.info, "nick_name"));
            o.addProperty("head_image_url", str(author.info, "head_image_url"));
        }
        o.addProperty("num_good", String.valueOf(d.baseGood + d.likes.size()));
        o.addProperty("num_share", String.valueOf(d.shares));
        o.addProperty("is_dianzan", me != null && d.likes.contains(me.id) ? "1" : "0");
        o.addProperty("is_guanzhu", me != null && author != null && me.follows.contains(author.id) ? "1" : "0");
        return o;
    }

    private JsonElement publish(User me, Map<String, String> p) {
        JsonArray atts = new JsonArray();
        if (!empty(p.get("json_body"))) {
            for (JsonElement e : jsonList(p.get("json_body"), "image_url_list")) {
                JsonObject img = e.getAsJsonObject();
                if (empty(str(img, "file_image_url"))) throw new Fail(MISSING, "缺少参数:file_image_url");
                atts.add(img);
            }
        }
        Dynamic d = newDynamic("1", me.id);
        d.fields.addProperty("dynamic_content", p.get("dynamic_content"));
        d.fields.addProperty("position", str(p, "position"));
        d.fields.addProperty("create_time", now());
        d.fields.addProperty("num_comment", "0");
        setAtts(d, atts);
        return dynamicJson(d, me);
    }

    private JsonElement dynamicOper(User me, Map<String, String> p) {
        String id = p.get("id_value");
        switch (p.get("oper_type")) {
            case "200": {
                Dynamic d = dynamic(id);
                if (!d.likes.remove(me.id)) {
                    d.likes.add(me.id);
                    notifyUser(d.userId, me);
                }
                return dynamicJson(d, me);
            }
            case "900": {
                User author = users.get(id);
                if (author == null) throw new Fail(NOT_FOUND, "用户不存在");
                if (author == me) throw new Fail(BAD_VALUE, "不能关注自己");
                if (me.follows.add(author.id)) notifyUser(author.id, me);
                return obj("user_id", author.id, "is_guanzhu", "1");
            }
            case "99": {
                Dynamic d = dynamic(id);
                if (!me.id.equals(d.userId)) throw new Fail(BAD_VALUE, "只能删除自己的动态");
                dynamics.remove(id);
                return obj("dynamic_id", id);
            }
            default: throw new Fail(BAD_VALUE, "未知的操作类型");
        }
    }

    private void notifyUser(String userId, User from) {
        User u = userId == null ? null : users.get(userId);
        if (u != null && u != from) u.unreadMsg++;
    }

    // ---- device records, returns, payments ----

    private static String dataType(Map<String, String> p) {
        String t = p.get("data_type");
        if (!"1".equals(t) && !"2".equals(t)) throw new Fail(BAD_VALUE, "数据类型错误");
        return t;
    }

    private JsonElement commitData(User me, Map<String, String> p) {
        Batch b = new Batch();
        b.type = dataType(p);
        for (JsonElement e : jsonList(p.get("json_body"), "data_list")) {
            JsonObject o = e.getAsJsonObject();
            Integer.parseInt(str(o, "num_value"));
            b.items.add(new String[]{str(o, "num_value"), time(str(o, "time_begin")), time(str(o, "time_end"))});
        }
        if (b.items.isEmpty()) throw new Fail(MISSING, "缺少参数:data_list");
        b.id = String.valueOf(seq++);
        b.userId = me.id;
        b.hardware = p.get("machine_hardware");
        b.voice = str(p, "voice_url");
        b.begin = b.items.get(0)[1];
        b.end = b.items.get(b.items.size() - 1)[2];
        batches.put(b.id, b);
        return batchJson(b);
    }

    private Batch batch(User me, String id) {
        Batch b = batches.get(id);
        if (b == null || !b.userId.equals(me.id)) throw new Fail(NOT_FOUND, "记录不存在");
        return b;
    }

    private static JsonObject batchJson(Batch b) {
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        long sum = 0;
        for (String[] i : b.items) {
            int v = Integer.parseInt(i[0]);
            max = Math.max(max, v);
            min = Math.min(min, v);
            sum += v;
        }
        return obj("bach_id", b.id, "time_begin", b.begin, "time_end", b.end, "value_max", max, "value_min", min,
                "value_avg", Math.round(sum / (double) b.items.size()), "machine_hardware", b.hardware,
                "data_type", b.type, "voice_url", b.voice);
    }

    /** New times for the batch and its items; the value replaces the single value of a one-entry batch (a manual record). */
    private JsonElement editData(User me, Map<String, String> p) {
        Batch b = batch(me, p.get("bach_id"));
        String value = String.valueOf(Integer.parseInt(p.get("num_value")));
        String begin = time(p.get("time_begin")), end = time(p.get("time_end"));
        if (begin.compareTo(end) > 0) throw new Fail(BAD_VALUE, "开始时间不能晚于结束时间");
        b.begin = begin;
        b.end = end;
        for (String[] i : b.items) {
            i[1] = begin;
            i[2] = end;
        }
        if (b.items.size() == 1) b.items.get(0)[0] = value;
        return batchJson(b);
    }

    private JsonElement batchList(User me, Map<String, String> p) {
        String type = dataType(p), hardware = p.get("machine_hardware");
        List<Batch> mine = new ArrayList<>();
        for (Batch b : batches.values()) {
            if (b.userId.equals(me.id) && b.hardware.equals(hardware) && b.type.equals(type)) mine.add(b);
        }
        mine.sort(Comparator.comparing((Batch b) -> b.begin).thenComparing(b -> Integer.parseInt(b.id)).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (Batch b : mine) out.add(batchJson(b));
        return obj("data_bach_list", page(out, p));
    }

    private static JsonElement batchItems(Batch b) {
        JsonArray a = new JsonArray();
        int n = 0;
        for (String[] i : b.items) {
            a.add(obj("data_id", b.id + "-" + (++n), "bach_id", b.id, "num_value", i[0], "time_begin", i[1],
                    "time_end", i[2], "data_type", b.type, "machine_hardware", b.hardware, "user_id", b.userId));
        }
        return obj("data_info_list", a);
    }

    private JsonElement machineReturn(User me, Map<String, String> p) {
        String type = p.get("return_type");
        if ("1".equals(type)) {
            need(p, "retrun_logistics_id", "retrun_logistics_name");
        } else if ("2".equals(type)) {
            need(p, "retrun_shop_id");
            if (entries("shops", "shop_type", "4").stream().noneMatch(s -> str(s, "shop_id").equals(p.get("retrun_shop_id")))) {
                throw new Fail(NOT_FOUND, "门店不存在");
            }
        } else {
            throw new Fail(BAD_VALUE, "退还方式错误");
        }
        JsonObject r = obj("return_id", seq++, "user_id", me.id, "machine_type", p.get("machine_type"),
                "machine_hardware", p.get("machine_hardware"), "return_type", type, "retrun_shop_id", str(p, "retrun_shop_id"),
                "retrun_logistics_id", str(p, "retrun_logistics_id"), "retrun_logistics_name", str(p, "retrun_logistics_name"),
                "create_time", now());
        returns.add(r);
        return r;
    }

    private JsonElement payAli(User me, String payId) {
        String time = now();
        String biz = obj("out_trade_no", payId, "product_code", "QUICK_MSECURITY_PAY", "subject", "订单" + payId).toString();
        // The app_id is a fixed value rather than one registered with Alipay.
        String order = "app_id=2019000000000001&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(time) + "&version=1.0";
        // The sign here is the MD5 hex of the order string plus PAY_KEY, although the string says
        // sign_type=RSA2. Alipay's RSA2 sign is a Base64 SHA256withRSA signature made with the
        // merchant's private key, so this order string would not pass Alipay's check.
        order += "&sign=" + enc(md5(order + PAY_KEY));
        payments.add(obj("pay_id", payId, "channel", "ali", "user_id", me.id, "create_time", time));
        return obj("response_body", order);
    }

    private JsonElement payWx(User me, String payId) {
        TreeMap<String, String> o = new TreeMap<>();
        o.put("appid", WX_APP_ID);
        o.put("partnerid", "1900000001");
        // The prepay id is derived from the MD5 of pay_id, so it is the same on every request for
        // one pay_id. WeChat Pay issues prepay ids from its unified order API instead.
        o.put("prepayid", "wx" + md5(payId).substring(0, 30));
        o.put("package", "Sign=WXPay");
        o.put("noncestr", md5(payId + random.nextLong()));
        o.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder toSign = new StringBuilder();
        for (Map.Entry<String, String> e : o.entrySet()) toSign.append(e.getKey()).append('=').append(e.getValue()).append('&');
        o.put("sign", md5(toSign + "key=" + PAY_KEY).toUpperCase());
        payments.add(obj("pay_id", payId, "channel", "weixin", "user_id", me.id, "create_time", now()));
        return obj("payOrder", new Gson().toJsonTree(o));
    }

    // ---- catalogue ----

    /** Copies of the data file's entries of `list` whose `typeKey` equals `type`. */
    private List<JsonObject> entries(String list, String typeKey, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (type.equals(str(e.getAsJsonObject(), typeKey))) out.add(e.getAsJsonObject().deepCopy());
        }
        return out;
    }

    private JsonElement shops(Map<String, String> p) {
        double lat = Double.parseDouble(or(p.get("latitude"), "32.12")), lng = Double.parseDouble(or(p.get("longitude"), "118.88"));
        String keywords = str(p, "keywords").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : entries("shops", "shop_type", p.get("shop_type"))) {
            if (!(str(s, "shop_name") + str(s, "area_name") + str(s, "address")).toLowerCase().contains(keywords)) continue;
            s.addProperty("distance", String.valueOf(Math.round(distance(lat, lng, num(s, "latitude"), num(s, "longitude")))));
            out.add(s);
        }
        sort(out, p.get("sort_type"), "distance", "avg_price", "num_saled");
        return obj("shop_list", page(out, p));
    }

    private JsonElement technicians(Map<String, String> p) {
        LocalDate day = empty(p.get("server_time")) ? null : LocalDate.parse(p.get("server_time"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : entries("technicians", "technician_type", p.get("technician_type"))) {
            JsonArray rest = t.remove("rest_weekdays").getAsJsonArray();
            if (day != null && rest.contains(new JsonPrimitive(day.getDayOfWeek().getValue()))) continue;
            t.addProperty("age", String.valueOf(Period.between(LocalDate.parse(str(t, "birth_date")), LocalDate.now()).getYears()));
            out.add(t);
        }
        if ("5".equals(p.get("sort_type"))) {
            out.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "score_avg")).reversed());
        } else {
            sort(out, p.get("sort_type"), null, "price_now", "age");
        }
        return obj("technician_list", page(out, p));
    }

    /** sort_type 0/absent sorts by keys[0] (none if null); n = 1,2 → keys[1] asc/desc; 3,4 → keys[2] asc/desc. */
    private static void sort(List<JsonObject> list, String sortType, String... keys) {
        int n = Integer.parseInt(or(sortType, "0"));
        if (n < 0 || n >= keys.length * 2 - 1) throw new Fail(BAD_VALUE, "排序方式错误");
        final String key = keys[(n + 1) / 2];
        if (key == null) return;
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> num(o, key));
        list.sort(n > 0 && n % 2 == 0 ? c.reversed() : c);
    }

    private static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int index = Integer.parseInt(or(p.get("page_index"), "1")), size = Integer.parseInt(or(p.get("page_size"), "10"));
        if (index < 1 || size < 1) throw new Fail(BAD_VALUE, "分页参数错误");
        JsonArray a = new JsonArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) a.add(all.get(i));
        return a;
    }

    private static JsonArray array(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray().deepCopy();
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** A small PNG for each catalogue image URL, so image loads from the file store succeed. */
    private void storeImages(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) storeImages(en.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) storeImages(c);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith(IMAGE_URL)) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) img.setRGB(x, y, e.getAsString().hashCode() & 0xffffff);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(URI.create(e.getAsString()).getPath().substring(1), out.toByteArray());
        }
    }

    // ---- helpers ----

    /** Api.addSign's rule: keys ascending, skip "sign" and empty values, concat key+value, MD5 hex lower case. */
    static String sign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!"sign".equals(e.getKey()) && !empty(e.getValue())) sb.append(e.getKey()).append(e.getValue());
        }
        return md5(sb.toString());
    }

    private static void need(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (empty(p.get(k))) throw new Fail(MISSING, "缺少参数:" + k);
        }
    }

    private static JsonArray jsonList(String json, String key) {
        try {
            JsonArray a = new JsonParser().parse(json).getAsJsonObject().getAsJsonArray(key);
            if (a != null) return a;
        } catch (RuntimeException ignored) {
        }
        throw new Fail(BAD_VALUE, "json_body格式错误");
    }

    /** A JsonObject from key/value pairs; JsonElement values are added as they are, others as strings. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String str(Map<String, String> p, String key) { return or(p.get(key), ""); }
    static double num(JsonObject o, String key) { return Double.parseDouble(str(o, key)); }
    static boolean empty(String s) { return s == null || s.isEmpty(); }
    static String or(String s, String dflt) { return empty(s) ? dflt : s; }
    static String time(String s) { return s.replace('/', '-'); }
    static String today() { return LocalDate.now().toString(); }
    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String md5(String s) { return md5(s.getBytes(StandardCharsets.UTF_8)); }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (empty(s)) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
