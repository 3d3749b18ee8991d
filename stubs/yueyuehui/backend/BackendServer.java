// Stands in for the app's backend ("yueyuehui", under ContantsUrl.BASE_URL), which can't be had.
// State lives in memory, seeded from /yueyuehui/backend/seed.json at each start(). Seeded accounts
// (mobile / password / role):
//   13800000001 / 123456 / VIP (auth_flag "2"), uid 1, owns trips 1, 5 and the VIP lines 7-9
//   13800000002 / 123456 / ordinary (auth_flag "0"), uid 2, wallet 5000 yuan, supported trips 1, 3, 5, 6;
//                           trip 5 (ended, drawn) awaits their evaluation
//   13800000003 / 123456 / ordinary (auth_flag "0"), uid 3, empty wallet
//   13800000004 / 123456 / VIP applied, pending (auth_flag "1"), uid 4
// Trip status: "0" crowdfunding, "1" fully funded, "2" ended, "3" a VIP line not yet released.
// Money: trip prices and supports in yuan; wallet_money in fen; balance (system gift) in yuan.
package yueyuehui.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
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
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {

    private static final String BASE = "/yueyuehui/";
    private static final long DAY = 24L * 3600 * 1000;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    private static final Set<String> ZERO_SUCCESS = new HashSet<>(Arrays.asList(
            "version/compareVersion", "wxpay/execute", "order/getOrderTotalMoney"));
    private static final List<String> SLOTS = Arrays.asList("headpic", "pic1", "pic2", "pic3", "pic4", "pic5", "pic6",
            "id_card", "stu_card", "pass_card");

    interface Api {
        Object call(Req r);
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, FormParser.Upload> files = new HashMap<>();
        String path, rest = "", host, addr;

        String get(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? null : v.trim();
        }
    }

    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static class Refuse extends RuntimeException {
        Refuse(String msg) {
            super(msg);
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private volatile String version = "1.0";
    private final Map<String, Api> routes = new LinkedHashMap<>();
    private final Random random = new Random();
    private final long started = System.currentTimeMillis();

    private List<JSONObject> members, trips, supports, comments, collects, withdrawals, banners;
    private final List<JSONObject> feedbacks = new ArrayList<>(), orders = new ArrayList<>();
    private final Map<String, JSONObject> pictures = new HashMap<>();
    private final Map<String, String> config = new HashMap<>(), smsCodes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>(), lastToken = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        loadSeed();
        registerRoutes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "yueyuehui-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void setVersion(String v) {
        version = v;
    }

    /** The SMS the member's phone would get: the code last sent to mobile for vtype ("1" register, "2" reset). */
    public synchronized String smsCode(String mobile, String vtype) {
        return smsCodes.get(mobile + "#" + vtype);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        BackendServer s = start(port);
        if (args.length > 1) s.setVersion(args[1]);
        System.out.println("yueyuehui backend stand-in on http://127.0.0.1:" + port + BASE + " (version " + s.version + ")");
        Thread.currentThread().join();
    }

    // ---- seed ----

    private void loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/yueyuehui/backend/seed.json");
        if (in == null) throw new IOException("seed.json not on the class path");
        JSONObject seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        members = list(seed, "members");
        trips = list(seed, "trips");
        supports = list(seed, "supports");
        comments = list(seed, "comments");
        collects = list(seed, "collects");
        withdrawals = list(seed, "withdrawals");
        banners = list(seed, "banners");
        for (JSONObject t : trips) {
            for (String k : new String[]{"start_time", "end_time", "create_time"}) t.put(k, day(t.getIntValue(k)));
            files.put(t.getString("pic1"), PNG);
        }
        for (JSONObject s : supports) {
            s.put("create_time", dateTime(started + s.getIntValue("create_time") * DAY));
            s.put("my_number", String.valueOf(10000000 + s.getIntValue("id")));
        }
        for (JSONObject c : comments) c.put("time", dateTime(started + c.getIntValue("time") * DAY));
        for (JSONObject w : withdrawals) w.put("create_time", dateTime(started + w.getIntValue("create_time") * DAY));
        for (JSONObject b : banners) files.put(b.getString("path"), PNG);
        for (JSONObject p : list(seed, "pictures")) {
            pictures.put(p.getString("uid"), p);
            for (String k : p.keySet()) if (k.endsWith("_path")) files.put(p.getString(k), PNG);
        }
        JSONObject cfg = seed.getJSONObject("config");
        for (String k : cfg.keySet()) config.put(k, cfg.getString(k));
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    // ---- http ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            Req r = new Req();
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.addr = ex.getRemoteAddress().getAddress().getHostAddress();
            FormParser.parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.p);
            FormParser.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()), r.p, r.files);
            reply = path.startsWith(BASE) ? dispatch(path.substring(BASE.length()), r) : null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (reply == null) reply = new Reply(404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Reply dispatch(String path, Req r) {
        if (path.endsWith("/") && routes.containsKey(path.substring(0, path.length() - 1))) path = path.substring(0, path.length() - 1);
        r.path = path;
        String key = path;
        Api api = routes.get(key);
        while (api == null && key.contains("/")) {
            key = key.substring(0, key.lastIndexOf('/'));
            r.rest = path.substring(key.length() + 1);
            api = routes.get(key + "/*");
        }
        if (api == null) return null;
        Object out;
        synchronized (this) {
            try {
                out = api.call(r);
            } catch (Refuse e) {
                out = result(ZERO_SUCCESS.contains(key) ? "-1" : "0", e.getMessage(), null);
            }
        }
        if (out == null || out instanceof Reply) return (Reply) out;
        return new Reply(200, "application/json; charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject result(String code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        if (data != null) o.put("data", data);
        return o;
    }

    private static JSONObject ok(Object data) {
        return result("1", "成功", data);
    }

    private static JSONObject okZero(Object data) {
        return result("0", "成功", data);
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- routes ----

    private void registerRoutes() {
        routes.put("mem/loginUser", this::login);
        routes.put("mem/sendSms", this::sendSms);
        routes.put("mem/add", this::register);
        routes.put("mem/resetPwd", this::resetPwd);
        routes.put("mem/updateMember", this::updateMember);
        routes.put("mem/getMemberById", r -> ok(memberView(need(r, "id"))));
        routes.put("mem/getRedHeartById", this::redHeart);
        routes.put("mem/logout", this::logout);
        routes.put("banner/getBannerList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : banners) rows.add(new JSONObject().fluentPut("path", b.getString("path")));
            return ok(listData(rows));
        });
        routes.put("config/getConfigByName/*", this::configByName);
        routes.put("trip/getHomeTripList", this::homeTrips);
        routes.put("trip/getTripList", this::memberTrips);
        routes.put("trip/getTripAllList", this::lines);
        routes.put("trip/getTripOrderList", this::ranking);
        routes.put("trip/updateTripById", this::updateTrip);
        routes.put("file/uploadImages", this::upload);
        routes.put("picture/getPictureList", this::pictureList);
        routes.put("action/addCollect", this::addCollect);
        routes.put("action/cancelCollect", this::cancelCollect);
        routes.put("action/getCollectList", this::collectList);
        routes.put("support/add", this::supportAdd);
        routes.put("support/getSupportListByUid", this::supportList);
        routes.put("support/getNumberByTM", this::numberByTM);
        routes.put("support/getBalanceByTM", this::balanceByTM);
        routes.put("friend/isFriend", r -> {
            need(r, "memberId");
            return ok(isFriend(r.get("memberId"), need(r, "friendMemberId").getString("uid")) ? "1" : "0");
        });
        routes.put("friend/getFriendListById", this::friendList);
        routes.put("comment/getBeforeCommentList", this::beforeComments);
        routes.put("comment/getCommentList", this::commentList);
        routes.put("comment/add", this::commentAdd);
        routes.put("feedback/add", this::feedback);
        routes.put("order/findPaymentInfo", this::paymentInfo);
        routes.put("order/suportPay", this::supportPay);
        routes.put("order/withdrawals", this::withdraw);
        routes.put("order/getRefundList", this::refundList);
        routes.put("order/getOrderTotalMoney", r -> {
            need(r, "memberId");
            return okZero(num(raised(trip(r.get("tripId")))));
        });
        routes.put("wxpay/execute", this::wxPreOrder);
        routes.put("version/compareVersion", this::compareVersion);
        routes.put("download/*", this::download);
        routes.put("upload/*", this::file);
        routes.put("admin/tripDetail/index.jsp", this::tripPage);
        routes.put("admin/pages/showLine.jsp", this::linePage);
        routes.put("admin/pages/support_list.jsp", this::supportPage);
        routes.put("admin/pages/comment_list.jsp", this::commentPage);
    }

    // ---- members ----

    private Object login(Req r) {
        JSONObject m = find(members, "mobile", r.get("username"));
        if (m == null || !m.getString("password").equals(r.get("password"))) throw new Refuse("用户名或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, m.getString("uid"));
        lastToken.put(r.addr, token);
        JSONObject u = memberView(m);
        u.put("token", token);
        return ok(listData(Arrays.asList(u)));
    }

    private Object sendSms(Req r) {
        String mobile = r.get("mobile"), vtype = r.get("vtype");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Refuse("手机号码格式不正确");
        boolean taken = find(members, "mobile", mobile) != null;
        if ("1".equals(vtype) && taken) throw new Refuse("该手机号已注册");
        if ("2".equals(vtype) && !taken) throw new Refuse("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "#" + vtype, code);
        JSONObject d = new JSONObject();
        d.put("vcode", code);
        return ok(d);
    }

    private void checkCode(String mobile, String vtype, String vcode) {
        String expected = smsCodes.get(mobile + "#" + vtype);
        if (expected == null) throw new Refuse("请先获取验证码");
        if (!expected.equals(vcode)) throw new Refuse("验证码错误");
        smsCodes.remove(mobile + "#" + vtype);
    }

    private Object register(Req r) {
        String mobile = r.get("mobile"), password = r.get("password");
        if (find(members, "mobile", mobile) != null) throw new Refuse("该手机号已注册");
        if (password == null || password.isEmpty()) throw new Refuse("密码不能为空");
        checkCode(mobile, "1", r.get("vcode"));
        JSONObject m = new JSONObject(true);
        m.put("uid", nextId(members, "uid"));
        m.put("mobile", mobile);
        m.put("password", password);
        m.put("nickname", r.get("nickname") == null ? mobile : r.get("nickname"));
        m.put("auth_flag", "0");
        m.put("star", 0);
        m.put("balance", 0);
        m.put("wallet_money", 0);
        members.add(m);
        return ok(memberView(m));
    }

    private Object resetPwd(Req r) {
        JSONObject m = find(members, "mobile", r.get("mobile"));
        if (m == null) throw new Refuse("该手机号未注册");
        if (r.get("password") == null || r.get("password").isEmpty()) throw new Refuse("密码不能为空");
        checkCode(m.getString("mobile"), "2", r.get("vcode"));
        m.put("password", r.get("password"));
        return ok(null);
    }

    private Object updateMember(Req r) {
        JSONObject m = need(r, "uid");
        String[][] fields = {{"nickname", "nickname"}, {"personalDesc", "personal_desc"}, {"sex", "sex"},
                {"address", "address"}, {"idCard", "id_card"}, {"passport", "passport"}, {"age", "age"},
                {"wechat", "wechat"}, {"qq", "qq"}, {"height", "height"}, {"weight", "weight"}, {"authFlag", "auth_flag"}};
        for (String[] f : fields) if (r.get(f[0]) != null) m.put(f[1], r.get(f[0]));
        return ok(memberView(m));
    }

    private Object redHeart(Req r) {
        JSONObject m = need(r, "id");
        String uid = m.getString("uid");
        JSONObject d = new JSONObject(true);
        d.put("friendNum", friends(uid).size());
        d.put("collectNum", count(collects, c -> c.getString("member_id").equals(uid) && "1".equals(c.getString("ctype"))));
        d.put("fansNum", count(collects, c -> c.getString("collect_id").equals(uid) && "1".equals(c.getString("ctype"))));
        return ok(d);
    }

    private Object logout(Req r) {
        String token = lastToken.get(r.addr);
        if (token == null || sessions.remove(token) == null) throw new Refuse("用户未登录");
        lastToken.values().remove(token);
        return ok(null);
    }

    private JSONObject memberView(JSONObject m) {
        JSONObject v = new JSONObject(true);
        for (Map.Entry<String, Object> e : m.entrySet()) if (!e.getKey().equals("password")) v.put(e.getKey(), e.getValue());
        String head = pictureOf(m.getString("uid")).getString("headpic_path");
        v.put("headpic", head);
        v.put("star", num(star(m)));
        return v;
    }

    private double star(JSONObject m) {
        double sum = 0;
        int n = 0;
        for (JSONObject c : comments) if (c.getString("auth_id").equals(m.getString("uid"))) {
            sum += c.getDoubleValue("star");
            n++;
        }
        return n == 0 ? m.getDoubleValue("star") : Math.round(sum * 2 / n) / 2.0;
    }

    private JSONObject member(String uid) {
        return find(members, "uid", uid);
    }

    private JSONObject need(Req r, String key) {
        return need(r.get(key));
    }

    private JSONObject need(String uid) {
        JSONObject m = uid == null ? null : member(uid);
        if (m == null) throw new Refuse("用户不存在，请先登录");
        return m;
    }

    private Object configByName(Req r) {
        String v = config.get(r.rest);
        if (v == null) throw new Refuse("配置不存在");
        JSONObject d = new JSONObject(true);
        d.put("name", r.rest);
        d.put("value", v);
        return ok(d);
    }

    // ---- trips ----

    private JSONObject trip(String id) {
        JSONObject t = id == null ? null : find(trips, "id", id);
        if (t == null) throw new Refuse("项目不存在");
        return t;
    }

    private double raised(JSONObject t) {
        double sum = 0;
        for (JSONObject s : supports) if (s.getString("trip_id").equals(t.getString("id"))) sum += s.getDoubleValue("money");
        return sum;
    }

    private long leftDay(JSONObject t) {
        return Math.floorDiv(parseTime(t.getString("start_time")) - today(), DAY);
    }

    private boolean ended(JSONObject t) {
        return "2".equals(t.getString("status")) || parseTime(t.getString("end_time")) < today();
    }

    private boolean collected(String memberId, String ctype, String id) {
        return memberId != null && count(collects, c -> c.getString("member_id").equals(memberId)
                && c.getString("ctype").equals(ctype) && c.getString("collect_id").equals(id)) > 0;
    }

    private JSONObject tripRow(JSONObject t, String viewer) {
        JSONObject owner = member(t.getString("member_id"));
        double raised = raised(t), price = t.getDoubleValue("price");
        JSONObject v = new JSONObject(true);
        v.put("id", t.getIntValue("id"));
        v.put("uid", owner.getIntValue("uid"));
        v.put("nickname", owner.getString("nickname"));
        v.put("age", owner.getString("age"));
        v.put("mobile", owner.getString("mobile"));
        v.put("headpicPath", pictureOf(owner.getString("uid")).getString("headpic_path"));
        v.put("star", num(star(owner)));
        v.put("lineDesc", t.getString("line_desc"));
        v.put("pic1Path", t.getString("pic1"));
        v.put("start_time", t.getString("start_time"));
        v.put("end_time", t.getString("end_time"));
        v.put("create_time", t.getString("create_time"));
        v.put("price", num(price));
        v.put("money", num(raised));
        v.put("priced", num(raised));
        v.put("finshed", price <= 0 ? 0 : (int) Math.min(100, raised * 100 / price));
        v.put("leftDay", leftDay(t));
        v.put("status", t.getIntValue("status"));
        v.put("collectNum", count(collects, c -> "2".equals(c.getString("ctype")) && c.getString("collect_id").equals(t.getString("id"))));
        v.put("isCollect", String.valueOf(collected(viewer, "2", t.getString("id"))));
        return v;
    }

    private List<JSONObject> tripRows(List<JSONObject> ts, String viewer) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : ts) out.add(tripRow(t, viewer));
        return out;
    }

    private Object homeTrips(Req r) {
        String status = r.get("status"), city = r.get("citycode"), orderby = r.get("orderby");
        List<JSONObject> ts = new ArrayList<>();
        for (JSONObject t : trips)
            if ((status == null || status.equals(t.getString("status"))) && (city == null || city.equals(t.getString("citycode")))) ts.add(t);
        if ("2".equals(orderby)) ts.sort(Comparator.comparingDouble(t -> -raised(t)));
        else if ("3".equals(orderby)) ts.sort(Comparator.comparingLong(this::leftDay));
        else ts.sort(Comparator.comparing((JSONObject t) -> t.getString("create_time")).reversed());
        return ok(listData(tripRows(page(ts, r), r.get("memberid"))));
    }

    private Object memberTrips(Req r) {
        JSONObject m = need(r, "memberid");
        String status = r.get("status");
        List<JSONObject> ts = new ArrayList<>();
        for (JSONObject t : trips) {
            if (!t.getString("member_id").equals(m.getString("uid"))) continue;
            // "1" asks for everything the member has launched; a VIP's unreleased lines ("3") are not launched yet
            if ("1".equals(status) ? !"3".equals(t.getString("status")) : status == null || status.equals(t.getString("status"))) ts.add(t);
        }
        ts.sort(Comparator.comparing((JSONObject t) -> t.getString("create_time")).reversed());
        return ok(listData(tripRows(page(ts, r), m.getString("uid"))));
    }

    private Object lines(Req r) {
        JSONObject m = need(r, "memberid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : trips)
            if ("3".equals(t.getString("status")) && t.getString("member_id").equals(m.getString("uid"))) {
                JSONObject v = new JSONObject(true);
                for (String k : new String[]{"id", "line_desc", "destination", "pic1", "start_time", "end_time"}) v.put(k, t.get(k));
                rows.add(v);
            }
        return ok(listData(page(rows, r)));
    }

    private Object updateTrip(Req r) {
        JSONObject t = trip(r.get("id"));
        String status = r.get("status");
        if (status == null) throw new Refuse("缺少项目状态");
        if ("3".equals(t.getString("status")) && !"3".equals(status)) t.put("create_time", day(0));
        t.put("status", status);
        return ok(null);
    }

    private Object ranking(Req r) {
        long from = r.get("startTime") == null || r.get("startTime").isEmpty() ? Long.MIN_VALUE : parseTime(r.get("startTime"));
        long to = r.get("endTime") == null || r.get("endTime").isEmpty() ? Long.MAX_VALUE : parseTime(r.get("endTime")) + (r.get("endTime").length() <= 10 ? DAY - 1 : 0);
        Map<String, Double> byOwner = new HashMap<>();
        for (JSONObject s : supports) {
            long at = parseTime(s.getString("create_time"));
            if (at < from || at > to) continue;
            String owner = find(trips, "id", s.getString("trip_id")).getString("member_id");
            byOwner.merge(owner, s.getDoubleValue("money"), Double::sum);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : byOwner.entrySet()) {
            JSONObject m = member(e.getKey());
            JSONObject v = new JSONObject(true);
            v.put("uid", m.getIntValue("uid"));
            v.put("nickname", m.getString("nickname"));
            v.put("headPicPath", pictureOf(e.getKey()).getString("headpic_path"));
            v.put("personal_desc", m.getString("personal_desc"));
            v.put("star", num(star(m)));
            v.put("prices", num(e.getValue()));
            rows.add(v);
        }
        rows.sort(Comparator.comparingDouble(v -> -v.getDoubleValue("prices")));
        return ok(listData(page(rows, r)));
    }

    // ---- pictures ----

    private JSONObject pictureOf(String uid) {
        return pictures.computeIfAbsent(uid, k -> new JSONObject(true));
    }

    private Object upload(Req r) {
        JSONObject m = need(r, "memberid");
        String type = r.get("pathType");
        if (type == null || !SLOTS.contains(type)) throw new Refuse("图片类型不正确");
        JSONObject pic = pictureOf(m.getString("uid"));
        String old = pic.getString(type + "_path");
        if ("1".equals(r.get("deleteFlag"))) {
            pic.remove(type + "_path");
            if (old != null) files.remove(old);
            return ok(null);
        }
        FormParser.Upload f = r.files.get("file");
        if (f == null || f.bytes.length == 0) throw new Refuse("请选择图片");
        String dir = type.equals("headpic") ? "headpic" : type.startsWith("pic") ? "album" : "certificate";
        String ext = f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')) : ".jpg";
        String path = "/upload/" + dir + "/" + m.getString("uid") + "_" + type + "_" + System.nanoTime() + ext;
        if (old != null) files.remove(old);
        files.put(path, f.bytes);
        pic.put(type + "_path", path);
        JSONObject d = new JSONObject();
        d.put("path", path);
        return ok(d);
    }

    private Object pictureList(Req r) {
        JSONObject m = need(r, "userid");
        JSONObject row = new JSONObject(true);
        row.putAll(pictureOf(m.getString("uid")));
        row.remove("uid");
        return ok(Arrays.asList(row));
    }

    private Object file(Req r) {
        byte[] b = files.get("/" + r.path);
        if (b == null) return null;
        return new Reply(200, b == PNG || r.path.endsWith(".png") ? "image/png" : "image/jpeg", b);
    }

    // ---- collects ----

    private Object addCollect(Req r) {
        JSONObject m = need(r, "memberId");
        String type = r.get("collectType"), id = r.get("collectId");
        if ("1".equals(type)) need(id);
        else if ("2".equals(type)) trip(id);
        else throw new Refuse("收藏类型不正确");
        if (collected(m.getString("uid"), type, id)) throw new Refuse("已收藏");
        JSONObject c = new JSONObject(true);
        c.put("id", nextId(collects, "id"));
        c.put("member_id", m.getIntValue("uid"));
        c.put("collect_id", Integer.valueOf(id));
        c.put("ctype", type);
        collects.add(c);
        return ok(null);
    }

    private Object cancelCollect(Req r) {
        JSONObject m = need(r, "memberId");
        String type = r.get("collectType"), id = r.get("collectId");
        if (!collected(m.getString("uid"), type, id)) throw new Refuse("未收藏");
        collects.removeIf(c -> c.getString("member_id").equals(m.getString("uid")) && c.getString("ctype").equals(type)
                && c.getString("collect_id").equals(id));
        return ok(null);
    }

    private Object collectList(Req r) {
        JSONObject m = need(r, "memberid");
        String uid = m.getString("uid"), ctype = r.get("ctype");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : collects) {
            if (!c.getString("member_id").equals(uid) || !c.getString("ctype").equals(ctype)) continue;
            if ("2".equals(ctype)) {
                rows.add(tripRow(find(trips, "id", c.getString("collect_id")), uid));
                continue;
            }
            JSONObject o = member(c.getString("collect_id"));
            JSONObject v = new JSONObject(true);
            v.put("collect_id", o.getString("uid"));
            v.put("nickname", o.getString("nickname"));
            v.put("age", o.getString("age"));
            v.put("personal_desc", o.getString("personal_desc"));
            v.put("star", num(star(o)));
            v.put("headPic", pictureOf(o.getString("uid")).getString("headpic_path"));
            rows.add(v);
        }
        return ok(listData(page(rows, r)));
    }

    // ---- supports, lottery numbers, friends ----

    private JSONObject addSupport(JSONObject t, JSONObject m, double money, String payType) {
        if (!"0".equals(t.getString("status")) || leftDay(t) < 0) throw new Refuse("该项目已结束众筹");
        JSONObject s = new JSONObject(true);
        s.put("id", nextId(supports, "id"));
        s.put("trip_id", t.getIntValue("id"));
        s.put("member_id", m.getIntValue("uid"));
        s.put("money", num(money));
        s.put("pay_type", payType);
        s.put("create_time", dateTime(System.currentTimeMillis()));
        s.put("my_number", String.valueOf(10000000 + s.getIntValue("id")));
        supports.add(s);
        JSONObject owner = member(t.getString("member_id"));
        owner.put("wallet_money", owner.getLongValue("wallet_money") + Math.round(money * 100));
        if (raised(t) >= t.getDoubleValue("price")) t.put("status", "1");
        return s;
    }

    private double amount(Req r, String key) {
        try {
            return r.get(key) == null || r.get(key).isEmpty() ? 0 : Double.parseDouble(r.get(key));
        } catch (NumberFormatException e) {
            throw new Refuse("金额不正确");
        }
    }

    private Object supportAdd(Req r) {
        JSONObject m = need(r, "memberId");
        JSONObject t = trip(r.get("tripId"));
        double money = amount(r, "money");
        if (money <= 0) throw new Refuse("请输入支持金额");
        if (Math.round(money * 100) > m.getLongValue("wallet_money")) throw new Refuse("钱包余额不足");
        JSONObject s = addSupport(t, m, money, "nopay");
        m.put("wallet_money", m.getLongValue("wallet_money") - Math.round(money * 100));
        JSONObject d = new JSONObject(true);
        d.put("my_number", s.getString("my_number"));
        return ok(d);
    }

    private String supportStatus(JSONObject t) {
        if (t.getString("winning_num") != null) return "2";
        return "0".equals(t.getString("status")) && leftDay(t) >= 0 ? "1" : "3";
    }

    private Object supportList(Req r) {
        JSONObject m = need(r, "uid");
        Set<String> mine = new LinkedHashSet<>();
        for (JSONObject s : supports) if (s.getString("member_id").equals(m.getString("uid"))) mine.add(s.getString("trip_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (String id : mine) {
            JSONObject t = find(trips, "id", id);
            if (r.get("status") != null && !r.get("status").equals(supportStatus(t))) continue;
            JSONObject tr = tripRow(t, m.getString("uid"));
            JSONObject v = new JSONObject(true);
            v.put("tripId", tr.get("id"));
            v.put("nickname", tr.get("nickname"));
            v.put("headPicPath", tr.get("headpicPath"));
            v.put("price", tr.get("price"));
            v.put("priced", tr.get("priced"));
            v.put("finshed", tr.get("finshed"));
            rows.add(v);
        }
        return ok(listData(page(rows, r)));
    }

    private Object numberByTM(Req r) {
        JSONObject m = need(r, "memberid");
        JSONObject t = trip(r.get("tripid"));
        List<String> nums = new ArrayList<>();
        for (JSONObject s : supports)
            if (s.getString("member_id").equals(m.getString("uid")) && s.getString("trip_id").equals(t.getString("id"))) nums.add(s.getString("my_number"));
        if (nums.isEmpty()) throw new Refuse("您未参与该项目");
        JSONObject d = new JSONObject(true);
        d.put("my_number", String.join(",", nums));
        d.put("winning_num", t.getString("winning_num") == null ? "" : t.getString("winning_num"));
        d.put("crowdEndTime", t.getString("start_time"));
        return ok(d);
    }

    private Object balanceByTM(Req r) {
        JSONObject m = need(r, "memberid");
        JSONObject t = trip(r.get("tripid"));
        double sum = 0;
        for (JSONObject s : supports)
            if (s.getString("member_id").equals(m.getString("uid")) && s.getString("trip_id").equals(t.getString("id"))) sum += s.getDoubleValue("money");
        return ok(String.valueOf(num(sum)));
    }

    private boolean isFriend(String a, String b) {
        for (JSONObject s : supports) {
            String owner = find(trips, "id", s.getString("trip_id")).getString("member_id"), who = s.getString("member_id");
            if (who.equals(a) && owner.equals(b) || who.equals(b) && owner.equals(a)) return true;
        }
        return false;
    }

    private List<JSONObject> friends(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : members) if (!m.getString("uid").equals(uid) && isFriend(uid, m.getString("uid"))) out.add(m);
        return out;
    }

    private Object friendList(Req r) {
        JSONObject m = need(r, "uid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : friends(m.getString("uid"))) {
            JSONObject v = new JSONObject(true);
            v.put("uid", f.getIntValue("uid"));
            v.put("nickname", f.getString("nickname"));
            v.put("mobile", f.getString("mobile"));
            v.put("headpicPath", pictureOf(f.getString("uid")).getString("headpic_path"));
            rows.add(v);
        }
        return ok(listData(rows));
    }

    // ---- comments, feedback ----

    private Object beforeComments(Req r) {
        JSONObject m = need(r, "memberid");
        String uid = m.getString("uid");
        Set<String> seen = new HashSet<>();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : supports) {
            JSONObject t = find(trips, "id", s.getString("trip_id"));
            if (!s.getString("member_id").equals(uid) || !ended(t) || !seen.add(t.getString("id"))) continue;
            if (count(comments, c -> c.getString("member_id").equals(uid) && c.getString("trip_id").equals(t.getString("id"))) > 0) continue;
            JSONObject owner = member(t.getString("member_id"));
            JSONObject v = new JSONObject(true);
            v.put("trip_id", t.getString("id"));
            v.put("trip_member_id", owner.getString("uid"));
            v.put("nickname", owner.getString("nickname"));
            v.put("age", owner.getString("age"));
            v.put("path", pictureOf(owner.getString("uid")).getString("headpic_path"));
            v.put("star", num(star(owner)));
            rows.add(v);
        }
        return ok(listData(page(rows, r)));
    }

    private Object commentList(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        if (r.get("authId") != null) {
            JSONObject owner = need(r, "authId");
            for (JSONObject t : trips) {
                if (!t.getString("member_id").equals(owner.getString("uid"))) continue;
                List<JSONObject> infos = new ArrayList<>();
                for (JSONObject c : comments) if (c.getString("trip_id").equals(t.getString("id"))) {
                    JSONObject i = new JSONObject(true);
                    i.put("nickname", member(c.getString("member_id")).getString("nickname"));
                    i.put("content", c.getString("content"));
                    i.put("time", c.getString("time"));
                    infos.add(i);
                }
                if (infos.isEmpty()) continue;
                JSONObject v = commentTrip(t, owner);
                v.put("star", num(star(owner)));
                v.put("create_time", t.getString("create_time"));
                v.put("userInfo", infos);
                rows.add(v);
            }
        } else {
            JSONObject m = need(r, "memberId");
            for (JSONObject c : comments) {
                if (!c.getString("member_id").equals(m.getString("uid"))) continue;
                JSONObject t = find(trips, "id", c.getString("trip_id"));
                JSONObject owner = member(t.getString("member_id"));
                JSONObject v = commentTrip(t, owner);
                v.put("start_time", t.getString("start_time"));
                v.put("content", c.getString("content"));
                v.put("time", c.getString("time"));
                JSONObject i = new JSONObject(true);
                i.put("member_id", owner.getString("uid"));
                i.put("trip_id", t.getString("id"));
                i.put("star", num(c.getDoubleValue("star")));
                i.put("mcount", String.valueOf(count(comments, x -> x.getString("auth_id").equals(owner.getString("uid")))));
                v.put("userInfo", i);
                rows.add(v);
            }
        }
        return ok(listData(page(rows, r)));
    }

    private JSONObject commentTrip(JSONObject t, JSONObject owner) {
        JSONObject v = new JSONObject(true);
        v.put("nickname", owner.getString("nickname"));
        v.put("age", owner.getString("age"));
        v.put("path", pictureOf(owner.getString("uid")).getString("headpic_path"));
        v.put("line_desc", t.getString("line_desc"));
        v.put("end_time", t.getString("end_time"));
        v.put("price", num(t.getDoubleValue("price")));
        return v;
    }

    private Object commentAdd(Req r) {
        JSONObject m = need(r, "memberId");
        JSONObject t = trip(r.get("tripId"));
        String content = r.get("content");
        if (content == null || content.isEmpty()) throw new Refuse("请输入评价内容");
        if (content.length() > 300) throw new Refuse("评价内容不能超过300字");
        if (count(supports, s -> s.getString("member_id").equals(m.getString("uid")) && s.getString("trip_id").equals(t.getString("id"))) == 0)
            throw new Refuse("您未参与该项目");
        if (count(comments, c -> c.getString("member_id").equals(m.getString("uid")) && c.getString("trip_id").equals(t.getString("id"))) > 0)
            throw new Refuse("您已评价过该项目");
        JSONObject c = new JSONObject(true);
        c.put("id", nextId(comments, "id"));
        c.put("trip_id", t.getIntValue("id"));
        c.put("member_id", m.getIntValue("uid"));
        c.put("auth_id", t.getIntValue("member_id"));
        c.put("star", num(amount(r, "star")));
        c.put("content", content);
        c.put("time", r.get("time") == null ? dateTime(System.currentTimeMillis()) : r.get("time"));
        comments.add(c);
        return ok(null);
    }

    private Object feedback(Req r) {
        JSONObject m = need(r, "memberId");
        if (r.get("content") == null || r.get("content").isEmpty()) throw new Refuse("请输入反馈内容");
        JSONObject f = new JSONObject(true);
        f.put("id", feedbacks.size() + 1);
        f.put("member_id", m.getIntValue("uid"));
        f.put("content", r.get("content"));
        f.put("create_time", dateTime(System.currentTimeMillis()));
        feedbacks.add(f);
        return ok(null);
    }

    // ---- orders, wallet ----

    private Object paymentInfo(Req r) {
        JSONObject m = need(r, "memberId");
        trip(r.get("tripId"));
        JSONObject d = new JSONObject(true);
        d.put("balance", num(m.getLongValue("wallet_money") / 100.0));
        return ok(d);
    }

    private JSONObject preOrder(JSONObject m, JSONObject t, double money, Map<String, Object> extra) {
        if (money <= 0) throw new Refuse("支付金额不正确");
        JSONObject o = new JSONObject(true);
        o.put("out_trade_no", String.format("YY%d%04d", System.currentTimeMillis(), orders.size() + 1));
        o.put("member_id", m.getIntValue("uid"));
        o.put("trip_id", t.getIntValue("id"));
        o.put("money", num(money));
        o.put("status", "0");
        o.putAll(extra);
        orders.add(o);
        JSONObject d = new JSONObject(true);
        d.put("appid", "YOUR_WECHAT_APP_ID");
        d.put("partnerid", "1900000109");
        d.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        d.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.put("package", "Sign=WXPay");
        // The sign is the hex hash code of the prepay id plus the nonce, and the app id above is a
        // fixed placeholder. WeChat Pay wants a signature over the request fields made with the
        // merchant key; the stub WeChat SDK never checks it.
        d.put("sign", Integer.toHexString((d.getString("prepayid") + d.getString("noncestr")).hashCode()).toUpperCase());
        d.put("out_trade_no", o.getString("out_trade_no"));
        o.put("prepayid", d.getString("prepayid"));
        return d;
    }

    private Object wxPreOrder(Req r) {
        JSONObject m = need(r, "memberid");
        JSONObject t = trip(r.get("tripid"));
        if (!"0".equals(t.getString("status")) || leftDay(t) < 0) throw new Refuse("该项目已结束众筹");
        return okZero(preOrder(m, t, amount(r, "money"), new HashMap<>()));
    }

    private Object supportPay(Req r) {
        JSONObject m = need(r, "supportId");
        JSONObject t = trip(r.get("tripId"));
        double sys = amount(r, "sysSupport"), wallet = amount(r, "walletSupport"), other = amount(r, "wxOrzhfbSuport");
        if (sys > m.getDoubleValue("balance")) throw new Refuse("系统赠送余额不足");
        if (Math.round(wallet * 100) > m.getLongValue("wallet_money")) throw new Refuse("钱包余额不足");
        if ("3".equals(r.get("flag"))) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("sysSupport", num(sys));
            extra.put("walletSupport", num(wallet));
            extra.put("supportType", r.get("supportType"));
            return ok(preOrder(m, t, other, extra));
        }
        if (sys + wallet <= 0) throw new Refuse("支付金额不正确");
        JSONObject s = addSupport(t, m, sys + wallet, r.get("supportType"));
        m.put("balance", num(m.getDoubleValue("balance") - sys));
        m.put("wallet_money", m.getLongValue("wallet_money") - Math.round(wallet * 100));
        JSONObject d = new JSONObject(true);
        d.put("my_number", s.getString("my_number"));
        return ok(d);
    }

    private Object withdraw(Req r) {
        JSONObject m = need(r, "memberId");
        long money = Math.round(amount(r, "money"));
        if (money <= 0) throw new Refuse("请输入提现金额");
        if (money > m.getLongValue("wallet_money")) throw new Refuse("提现金额大于余额");
        if (r.get("account") == null || r.get("account").isEmpty()) throw new Refuse("请输入账户");
        m.put("wallet_money", m.getLongValue("wallet_money") - money);
        JSONObject w = new JSONObject(true);
        w.put("id", nextId(withdrawals, "id"));
        w.put("member_id", m.getIntValue("uid"));
        w.put("money", money);
        w.put("account_type", r.get("accountType"));
        w.put("account", r.get("account"));
        w.put("account_name", r.get("accountName"));
        w.put("status", "审核中");
        w.put("create_time", dateTime(System.currentTimeMillis()));
        withdrawals.add(w);
        JSONObject d = new JSONObject(true);
        d.put("wallet_money", m.getLongValue("wallet_money"));
        return ok(d);
    }

    private Object refundList(Req r) {
        JSONObject m = need(r, "memberId");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            JSONObject w = withdrawals.get(i);
            if (!w.getString("member_id").equals(m.getString("uid"))) continue;
            JSONObject v = new JSONObject(true);
            v.put("money", String.format("%.2f", w.getLongValue("money") / 100.0));
            v.put("account_type", "2".equals(w.getString("account_type")) ? "微信" : "支付宝");
            v.put("account", w.getString("account"));
            v.put("create_time", w.getString("create_time"));
            v.put("status", w.getString("status"));
            rows.add(v);
        }
        return ok(listData(page(rows, r)));
    }

    // ---- version, download, files ----

    private Object compareVersion(Req r) {
        String app = r.get("version");
        if (app == null || app.isEmpty()) throw new Refuse("缺少版本号");
        int cmp = compare(app, version);
        JSONObject d = new JSONObject(true);
        d.put("value", cmp < 0 ? "-1" : cmp == 0 ? "0" : "1");
        d.put("version", cmp < 0 ? "http://" + r.host + BASE + "download/yueyuehui-" + version + ".apk" : version);
        return okZero(d);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr(x[i]) : 0, q = i < y.length ? parseIntOr(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseIntOr(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object download(Req r) {
        if (!r.rest.endsWith(".apk")) return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("yueyuehui " + version + " (stand-in package, not a signed build of the app)\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "application/vnd.android.package-archive", bos.toByteArray());
    }

    // ---- trip-detail pages ----

    private Object tripPage(Req r) {
        JSONObject t = trip(r.get("id"));
        JSONObject row = tripRow(t, null);
        String body = "<h3>" + esc(t.getString("line_desc")) + "</h3>"
                + "<p>目的地：" + esc(t.getString("destination")) + "</p>"
                + "<p>发起人：" + esc(row.getString("nickname")) + "</p>"
                + "<p>团期：" + t.getString("start_time") + " 至 " + t.getString("end_time") + "</p>"
                + "<p>目标金额：¥" + row.get("price") + "，已筹：¥" + row.get("money") + "（" + row.get("finshed") + "%）</p>"
                + "<p>剩余天数：" + row.get("leftDay") + "</p>"
                + "<p>" + esc(t.getString("project_desc")) + "</p>";
        return html(t.getString("line_desc"), body);
    }

    private Object linePage(Req r) {
        JSONObject t = trip(r.get("id"));
        String col = r.get("col");
        if (!"project_desc".equals(col) && !"rule_note".equals(col)) return null;
        String text = t.getString(col);
        return html(t.getString("line_desc"), "<div class=\"" + col + "\">" + esc(text == null ? "" : text) + "</div>");
    }

    private Object supportPage(Req r) {
        JSONObject t = trip(r.get("id"));
        StringBuilder b = new StringBuilder("<h3>爱心天使</h3><ul>");
        int n = 0;
        for (JSONObject s : supports) if (s.getString("trip_id").equals(t.getString("id"))) {
            b.append("<li>").append(esc(member(s.getString("member_id")).getString("nickname"))).append(" 支持 ¥")
                    .append(s.get("money")).append(" · ").append(s.getString("create_time")).append("</li>");
            n++;
        }
        b.append("</ul>").append(n == 0 ? "<p>暂无支持者</p>" : "<p>共 " + n + " 人次支持</p>");
        return html("支持者", b.toString());
    }

    private Object commentPage(Req r) {
        JSONObject t = trip(r.get("id"));
        StringBuilder b = new StringBuilder("<h3>评价</h3><ul>");
        int n = 0;
        for (JSONObject c : comments) if (c.getString("trip_id").equals(t.getString("id"))) {
            b.append("<li>").append(esc(member(c.getString("member_id")).getString("nickname"))).append("（")
                    .append(c.get("star")).append("星）：").append(esc(c.getString("content"))).append(" · ")
                    .append(c.getString("time")).append("</li>");
            n++;
        }
        b.append("</ul>").append(n == 0 ? "<p>暂无评价</p>" : "");
        return html("评价", b.toString());
    }

    // ---- helpers ----

    interface Test {
        boolean ok(JSONObject o);
    }

    private static int count(List<JSONObject> l, Test t) {
        int n = 0;
        for (JSONObject o : l) if (t.ok(o)) n++;
        return n;
    }

    private static JSONObject find(List<JSONObject> l, String key, String value) {
        if (value == null) return null;
        for (JSONObject o : l) if (value.equals(o.getString(key))) return o;
        return null;
    }

    private static int nextId(List<JSONObject> l, String key) {
        int max = 0;
        for (JSONObject o : l) max = Math.max(max, o.getIntValue(key));
        return max + 1;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int no = Math.max(1, parseIntOr(r.get("pageNo") == null ? "1" : r.get("pageNo")));
        int size = r.get("pageSize") == null ? 10 : Math.max(1, parseIntOr(r.get("pageSize")));
        int from = (int) Math.min(all.size(), (long) (no - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static JSONObject listData(List<?> rows) {
        JSONObject d = new JSONObject(true);
        d.put("list", rows);
        return d;
    }

    private static Object num(double d) {
        return d == Math.rint(d) ? (Object) (long) d : (Object) d;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private long today() {
        return parseTime(day(0));
    }

    private String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(started + offset * DAY));
    }

    private static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long parseTime(String s) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f).parse(s.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        throw new Refuse("时间格式不正确");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
