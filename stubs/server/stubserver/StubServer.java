// Stand-in for the app's backend (the servers behind MzwApi, HzMzwApi, MzkApi and CrmApi), run by tests and the start.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers JSON requests on a loopback port from an in-memory copy of the seed.json resource, which
 * reset reloads and enriches with derived trademark and patent fields. handle matches the path's
 * tail against ROUTE, params merges query, form, JSON or multipart fields into one object, and
 * route picks a handler, all under the class lock. Handlers return {code, msg, data} objects and
 * report errors by throwing Fail, which handle wraps the same way; only unmatched paths get HTTP
 * 404. SMS codes are random and only stored, so tests read them through lastSmsCode; /img/ paths
 * serve uploads or a grey PNG.
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern ROUTE = Pattern.compile("/(hz_api|monitor/\\w+|query/clickLogin/getMIdByToken|query/trademark/intClass(?:/\\d*)?"
            + "|query/patentInfo/getPatentList|query/banner/top|query/trademark|mzkquery/\\w+/\\w+|app/topBanner/list|app/update/config)$");
    private static final String[] INFO = {"member_id", "member_name", "member_mobile", "member_avatar", "member_nickname",
            "member_sex", "member_birthday", "member_company", "member_address"};
    private static final Map<String, String> LAW = Map.of("已注册", "商标已注册", "申请中", "注册申请审查中", "已初审", "初审公告",
            "已驳回", "驳回复审中", "已无效", "商标无效");
    private static final Comparator<String> NUM = Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder());
    private static final Random RND = new Random();
    private static HttpServer server;
    private static String base;
    private static JsonObject db;
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String[]> last = new HashMap<>();
    /** Uploaded pictures by the path that serves them. */
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static final Map<Character, String> py = new HashMap<>();
    private static int seq;

    private StubServer() {
    }

    /** Starts the server once on a free port of the loopback address; returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                reset();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", StubServer::handle);
                server.start();
                base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Back to the seed data; forgets issued SMS codes. */
    public static synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        codes.clear();
        last.clear();
        uploads.clear();
        py.clear();
        seq = 50000;
        for (JsonObject t : rows("trademarks")) expandTm(t);
        for (JsonObject p : rows("patents")) expandPt(p);
    }

    /** The last SMS code issued to a phone number (null if none). */
    public static synchronized String lastSmsCode(String mobile) {
        String[] c = last.get(mobile);
        return c == null ? null : c[1];
    }

    /** The live data (members, monitors, messages, collections, leads, version, ...), for tests to read or adjust. */
    public static synchronized JsonObject data() {
        return db;
    }

    private static void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/img/")) {
            image(ex);
            return;
        }
        JsonElement out;
        int status = 200;
        synchronized (StubServer.class) {
            try {
                Matcher m = ROUTE.matcher(ex.getRequestURI().getPath());
                if (m.find()) {
                    out = route(m.group(1), params(ex));
                } else {
                    status = 404;
                    out = wrap("404", "接口不存在", null);
                }
            } catch (Fail f) {
                out = wrap(f.code, f.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = wrap("500", "服务器开小差了，请稍后再试", null);
            }
        }
        // Image URLs of the data point at this server, which serves them (see image).
        byte[] b = GSON.toJson(out).replace("https://img.example/", base + "/img/").getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** An uploaded picture as it came (a JPEG, as the app sends it); every other picture of the data: a plain grey square. */
    private static void image(HttpExchange ex) throws IOException {
        byte[] up;
        synchronized (StubServer.class) {
            up = uploads.get(ex.getRequestURI().getPath());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (up != null) {
            body.write(up);
        } else {
            BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0, 0, 64, 64);
            ImageIO.write(im, "png", body);
        }
        ex.getResponseHeaders().set("Content-Type", up != null ? "image/jpeg" : "image/png");
        ex.sendResponseHeaders(200, body.size());
        try (OutputStream os = ex.getResponseBody()) {
            body.writeTo(os);
        }
    }

    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject rq = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), rq);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String s = new String(body, UTF_8).trim();
        if (ct.startsWith("multipart/")) {
            String bd = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(bd))) {
                int i = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (i < 0 || !n.find()) continue;
                String head = part.substring(0, i), v = part.substring(i + 4).replaceAll("\r\n$", "");
                if (head.contains("filename=") || head.matches("(?is).*content-type: *(image|application/octet).*")) rq.addProperty("_file", Base64.getEncoder().encodeToString(v.getBytes(ISO_8859_1)));
                else rq.addProperty(n.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
            }
        } else if (s.startsWith("{")) {
            JsonParser.parseString(s).getAsJsonObject().entrySet().forEach(e -> rq.add(e.getKey(), e.getValue()));
        } else {
            form(s, rq);
        }
        return rq;
    }

    private static void form(String q, JsonObject rq) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) rq.addProperty(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static JsonElement route(String r, JsonObject rq) {
        switch (r) {
            case "hz_api": return hz(rq);
            case "query/clickLogin/getMIdByToken": return oneClick(rq);
            case "query/trademark/intClass": return intClasses(rq);
            case "query/trademark/intClass/": return classSearch(rq);
            case "query/patentInfo/getPatentList": return patentSearch(rq);
            case "query/banner/top": return ok(banners(""));
            case "query/trademark": return tmSearch(rq);
            case "app/topBanner/list": return ok(banners(s(rq, "appCode")));
            case "app/update/config": return version(rq);
            default:
                if (r.startsWith("monitor/")) return monitor(r.substring(8), rq);
                if (r.startsWith("mzkquery/")) return mzk(r.substring(r.lastIndexOf('/') + 1), rq);
                return classDetail(r.substring(r.lastIndexOf('/') + 1));
        }
    }

    // ---------------------------------------------------------------- hz_api (form field Action)

    private static JsonElement hz(JsonObject rq) {
        String a = s(rq, "Action"), mob = s(rq, "mobile"), t = s(rq, "type");
        JsonObject m;
        switch (a) {
            case "pwdLogin": {
                String name = s(rq, "login_name");
                if (name.isEmpty()) throw fail("请输入账号/手机号");
                m = first("members", x -> name.equals(s(x, "member_mobile")) || name.equalsIgnoreCase(s(x, "member_name")));
                if (m == null) throw fail("账号不存在，请先注册");
                if (s(m, "pwd").isEmpty() || !s(m, "pwd").equalsIgnoreCase(s(rq, "pwd"))) throw fail("账号或密码错误");
                return ok("登录成功", info(m));
            }
            case "wechatLogin": {
                String u = s(rq, "wx_union_id");
                if (u.isEmpty()) throw fail("微信授权失败");
                m = find("members", "wx_union_id", u);
                return ok("登录成功", info(m != null ? m : newMember("", u)));
            }
            case "login": case "codeLogin": case "smsLogin": case "mobileLogin": case "phoneLogin":
                mobile(mob);
                check(mob, t.isEmpty() ? null : t, s(rq, "code"), true);
                m = find("members", "member_mobile", mob);
                return ok("登录成功", info(m != null ? m : newMember(mob, "")));
            case "sendMessage": {
                if (t.equals("8") || t.equals("12")) {
                    mob = s(login(rq), "member_mobile");
                    if (mob.isEmpty()) throw fail("请先绑定手机号");
                }
                mobile(mob);
                JsonObject owner = find("members", "member_mobile", mob);
                if (t.equals("11") && owner == null) throw fail("该手机号未注册");
                if (t.equals("9") && owner != null) throw fail(owner == user(rq) ? "新手机号不能与原手机号相同" : "该手机号已被其他账号绑定");
                String c = String.format("%06d", RND.nextInt(1000000));
                codes.put(mob + "|" + t, c);
                last.put(mob, new String[]{t, c});
                return ok("验证码已发送", t.equals("11") ? info(owner) : o("member_id", "", "member_mobile", mob));
            }
            case "checkResetCode":
                check(s(member(rq), "member_mobile"), "11", s(rq, "code"), false);
                return ok("验证成功", o());
            case "resetPassword":
                m = member(rq);
                newPwd(rq);
                check(s(m, "member_mobile"), "11", s(rq, "code"), true);
                m.addProperty("pwd", s(rq, "new_pwd").toLowerCase());
                return ok("密码重置成功", o());
            case "changePassword":
                m = login(rq);
                newPwd(rq);
                check(s(m, "member_mobile"), "8", s(rq, "code"), true);
                m.addProperty("pwd", s(rq, "new_pwd").toLowerCase());
                return ok("密码修改成功", o());
            case "bindMobile": {
                mobile(mob);
                check(mob, "10", s(rq, "code"), true);
                String u = s(rq, "wx_union_id");
                JsonObject owner = find("members", "member_mobile", mob), wx = find("members", "wx_union_id", u);
                if (owner == null) {
                    owner = wx != null ? wx : newMember(mob, u);
                    owner.addProperty("member_mobile", mob);
                } else if (!u.isEmpty()) {
                    owner.addProperty("wx_union_id", u);
                    if (wx != null && wx != owner && s(wx, "member_mobile").isEmpty()) arr("members").remove(wx);
                }
                return ok("绑定成功", info(owner));
            }
            case "changeMobile": {
                m = login(rq);
                mobile(mob);
                JsonObject other = find("members", "member_mobile", mob);
                if (other != null && other != m) throw fail("该手机号已被其他账号绑定");
                check(mob, "9", s(rq, "code"), true);
                m.addProperty("member_mobile", mob);
                return ok("手机号修改成功", o());
            }
            case "checkCancel":
                check(s(login(rq), "member_mobile"), "12", s(rq, "code"), false);
                return ok("验证成功", o());
            case "cancelAccount": {
                m = login(rq);
                check(s(m, "member_mobile"), "12", s(rq, "code"), true);
                String id = s(m, "member_id");
                arr("members").remove(m);
                for (String tb : new String[]{"monitors", "collections", "messages"}) removeIf(tb, x -> id.equals(s(x, "userId")));
                return ok("账号已注销", o());
            }
            case "leavePhone": {
                mobile(mob);
                JsonObject lead = rq.deepCopy();
                lead.remove("Action");
                lead.addProperty("time", now());
                arr("leads").add(lead);
                return ok("提交成功", o());
            }
            case "brandList": return brandList(rq);
            case "patentList": return mallPatents(rq);
            case "indexDetail":
                return ok(o("hotBrands", rows("trademarks").stream().filter(x -> x.has("hot") && x.has("price"))
                        .sorted(Comparator.comparingInt(x -> -x.get("clicks").getAsInt())).map(StubServer::listing).collect(Collectors.toList())));
            case "saveMemberInfo": case "fileUpload": case "editUserInfo": case "uploadAvatar":
                return saveMember(rq);
            default:
                if (rq.has("_file")) return saveMember(rq);
                throw fail("不支持的操作");
        }
    }

    private static JsonElement saveMember(JsonObject rq) {
        JsonObject m = login(rq);
        for (Map.Entry<String, JsonElement> e : rq.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("member_") && !k.equals("member_id") && !k.equals("member_mobile")) m.addProperty(k, s(rq, k));
        }
        if (rq.has("_file")) {
            String path = "/img/avatar/" + s(m, "member_id") + "_" + (++seq) + ".jpg";
            uploads.put(path, Base64.getDecoder().decode(s(rq, "_file")));
            m.addProperty("member_avatar", base + path);
        }
        return ok("保存成功", o("member", info(m)));
    }

    private static void newPwd(JsonObject rq) {
        if (s(rq, "new_pwd").isEmpty()) throw fail("请输入您的新密码");
        if (!s(rq, "new_pwd").equals(s(rq, "new_pwd_confirm"))) throw fail("两次密码不一致");
    }

    private static void mobile(String m) {
        if (!m.matches("1[3-9]\\d{9}")) throw fail("请输入正确的手机号");
    }

    /** type null: the last code sent to the phone, whatever its type. */
    private static void check(String phone, String type, String code, boolean use) {
        if (code.isEmpty()) throw fail("请输入验证码");
        if (type == null) type = last.containsKey(phone) ? last.get(phone)[0] : "";
        String c = codes.get(phone + "|" + type);
        if (c == null) throw fail("请先获取验证码");
        if (!c.equals(code)) throw fail("验证码错误");
        if (use) codes.remove(phone + "|" + type);
    }

    private static JsonObject newMember(String mobile, String union) {
        String id = String.valueOf(++seq);
        JsonObject m = o("member_id", id, "member_name", mobile.isEmpty() ? "wx_" + id : mobile, "member_mobile", mobile, "member_avatar", "",
                "member_nickname", mobile.isEmpty() ? "微信用户" : "用户" + mobile.substring(7), "member_sex", "0", "member_birthday", "",
                "member_company", "", "member_address", "", "pwd", "", "wx_union_id", union);
        arr("members").add(m);
        return m;
    }

    private static JsonObject info(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : INFO) o.addProperty(k, s(m, k));
        return o;
    }

    private static JsonObject user(JsonObject rq) {
        for (String k : new String[]{"memberId", "userId", "member_id"}) {
            if (!s(rq, k).isEmpty()) return find("members", "member_id", s(rq, k));
        }
        return null;
    }

    private static JsonObject login(JsonObject rq) {
        JsonObject u = user(rq);
        if (u == null) throw new Fail("401", "请先登录");
        return u;
    }

    private static JsonObject member(JsonObject rq) {
        JsonObject u = user(rq);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    private static String uid(JsonObject rq) {
        JsonObject u = user(rq);
        return u == null ? "" : s(u, "member_id");
    }

    // ---------------------------------------------------------------- malls

    private static JsonElement brandList(JsonObject rq) {
        boolean home = !rq.has("keyword");
        String kw = s(rq, "keyword"), sim = s(rq, "similar"), len = s(rq, "type_len"), order = s(rq, "order_by");
        List<String> cats = strs(rq, "category"), types = strs(rq, "type");
        List<JsonObject> l = rows("trademarks").stream().filter(t -> t.has("price") && (!home || t.has("rec")))
                .filter(t -> has(s(t, "trademarkName"), kw) || kw.equals(s(t, "registrationNum"))
                        || classes(t).stream().anyMatch(c -> strs(db.getAsJsonObject("tags"), c).contains(kw)))
                .filter(t -> cats.isEmpty() || classes(t).stream().anyMatch(cats::contains))
                .filter(t -> sim.isEmpty() || groups(t).contains(sim))
                .filter(t -> types.isEmpty() || kinds(t).equals(new HashSet<>(types)))
                .filter(t -> inRange(s(t, "price"), s(rq, "price")))
                .filter(t -> len.isEmpty() || (len.equals("5") ? nameLen(t) > 4 : String.valueOf(nameLen(t)).equals(len)))
                .collect(Collectors.toList());
        Comparator<JsonObject> c = Comparator.comparingInt(t -> -t.get("clicks").getAsInt());
        if (order.equals("created_at")) c = Comparator.comparing((JsonObject t) -> s(t, "at")).reversed();
        if (order.equals("click_asc")) c = c.reversed();
        if (order.startsWith("price")) c = Comparator.comparingDouble(t -> Double.parseDouble(s(t, "price")));
        if (order.equals("price_desc")) c = c.reversed();
        l.sort(c);
        int size = n(rq, "page_size", 30);
        JsonObject cat = new JsonObject();
        for (int i = 1; i <= 45; i++) {
            String k = String.valueOf(i);
            List<String[]> groups = groupsOf(k);
            // A class without groups is sent with none (null), as a server leaves an empty field out.
            cat.add(k, o("id", i, "code", i, "short_name", className(k), "brand_tags", tags(k), "brand_groups",
                    groups.isEmpty() ? null : groups.stream().map(g -> o("code", g[0], "name", g[1])).collect(Collectors.toList())));
        }
        return ok(o("brands", page(l, (n(rq, "page", 1) - 1) * size, size).stream().map(StubServer::listing).collect(Collectors.toList()),
                "category", cat, "default_host_words", db.get("hotWords"), "total", l.size()));
    }

    private static JsonObject listing(JsonObject t) {
        return o("reg_no", s(t, "registrationNum"), "logo_path", s(t, "imgUrl"), "name", s(t, "trademarkName"), "price", s(t, "price"),
                "category_name", clsLabel(classes(t).get(0)));
    }

    private static JsonElement mallPatents(JsonObject rq) {
        String kw = s(rq, "keyword"), type = s(rq, "type");
        List<JsonObject> l = rows("patents").stream().filter(p -> p.has("price"))
                .filter(p -> has(s(p, "mingcheng"), kw) || has(s(p, "shenqinghao"), kw))
                .filter(p -> eqOrEmpty(s(rq, "onsale"), s(p, "onsale")) && eqOrEmpty(s(rq, "c1"), s(p, "c1"))
                        && eqOrEmpty(s(rq, "state"), s(p, "state")) && inRange(s(p, "price"), s(rq, "price")))
                .filter(p -> type.isEmpty() || String.valueOf(List.of("发明", "实用", "外观").indexOf(s(p, "type")) + 1).equals(type))
                .sorted(Comparator.comparing((JsonObject p) -> s(p, "shenqingri")).reversed())
                .collect(Collectors.toList());
        int size = n(rq, "page_size", 40);
        return ok(o("total", l.size(), "patents", page(l, (n(rq, "page", 1) - 1) * size, size).stream()
                .map(p -> o("id", s(p, "id"), "no", s(p, "shenqinghao"), "img", s(p, "imgUrl"), "title", s(p, "mingcheng"),
                        "price", s(p, "price"), "type_name", typeName(s(p, "type")))).collect(Collectors.toList())));
    }

    private static Set<String> kinds(JsonObject t) {
        String n = s(t, "trademarkName");
        Set<String> k = new HashSet<>();
        k.add(n.matches("\\d+") ? "num" : n.matches("[A-Za-z .&]+") ? "en" : "cn");
        if (t.has("pic")) k.add("pic");
        return k;
    }

    private static int nameLen(JsonObject t) {
        return s(t, "trademarkName").codePointCount(0, s(t, "trademarkName").length());
    }

    private static boolean inRange(String v, String range) {
        String[] r = range.split(",");
        if (r.length != 2) return true;
        double p = Double.parseDouble(v);
        return p >= Double.parseDouble(r[0]) && p <= Double.parseDouble(r[1]);
    }

    // ---------------------------------------------------------------- monitor/*

    private static JsonElement monitor(String op, JsonObject rq) {
        String uid = uid(rq);
        if (op.startsWith("queryTkEs") || op.startsWith("queryPtEs")) return esSearch(op, rq, uid);
        switch (op) {
            case "getTradeDetailById": {
                JsonObject t = find("trademarks", "tid", s(rq, "id"));
                if (t == null) throw fail("商标信息不存在");
                JsonObject d = t.deepCopy();
                String mid = monitorId(uid, "trademark", s(t, "tid"));
                d.addProperty("id", mid);
                d.addProperty("trademarkId", s(t, "tid"));
                d.addProperty("monitorStatus", mid.isEmpty() ? 0 : 1);
                return ok(d);
            }
            case "getPatentDetailById": {
                JsonObject p = find("patents", "id", s(rq, "id"));
                if (p == null) throw fail("专利信息不存在");
                JsonObject d = p.deepCopy();
                String mid = monitorId(uid, "patent", s(p, "id"));
                d.addProperty("id", mid);
                d.addProperty("patentId", s(p, "id"));
                d.addProperty("monitorStatus", mid.isEmpty() ? "0" : "1");
                return ok(d);
            }
            case "add": {
                login(rq);
                String type = s(rq, "monitorType");
                boolean pt = type.equals("patent");
                if (!pt && !type.equals("trademark")) throw fail("监测类型错误");
                List<String> ids = strs(rq, "ptOrTkIds");
                if (ids.isEmpty()) throw fail(pt ? "请选择要监测的专利" : "请选择要监测的商标");
                for (String pk : ids) if (target(type, pk) == null) throw fail(pt ? "专利不存在" : "商标不存在");
                int added = 0;
                for (String pk : ids) {
                    if (!monitorId(uid, type, pk).isEmpty()) continue;
                    arr("monitors").add(o("id", "M" + (++seq), "userId", uid, "type", type, "pk", pk, "at", now()));
                    message(uid, type, pk, "已加入监测，当前状态：");
                    added++;
                }
                if (added == 0) throw fail("已在监测中，无需重复添加");
                return ok("添加成功", o());
            }
            case "cancel": {
                login(rq);
                JsonObject r = first("monitors", x -> s(x, "id").equals(s(rq, "id")) && s(x, "userId").equals(uid));
                if (r == null) throw fail("监测记录不存在");
                arr("monitors").remove(r);
                message(uid, s(r, "type"), s(r, "pk"), "已取消监测，当前状态：");
                return ok("取消监测成功", o());
            }
            case "queryTrademarkList": case "queryPatentList": {
                login(rq);
                boolean pt = op.equals("queryPatentList");
                List<JsonObject> l = mine("monitors", uid, "at").stream().filter(x -> s(x, "type").equals(pt ? "patent" : "trademark"))
                        .collect(Collectors.toList());
                int size = n(rq, "size", 20);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject r : page(l, (n(rq, "current", 1) - 1) * size, size)) {
                    JsonObject x = target(s(r, "type"), s(r, "pk"));
                    if (x == null) continue;
                    out.add(pt ? o("id", s(r, "id"), "patentId", s(x, "id"), "patentType", s(x, "type"), "patentStatus", s(x, "anjianzhuangtai"),
                            "patentName", s(x, "mingcheng"), "applicationNo", s(x, "shenqinghao"), "applicationDate", s(x, "shenqingri"),
                            "inventor", s(x, "famingren"), "applicant", s(x, "sqrName"), "shouquangonggaori", s(x, "shouquangonggaori"),
                            "imgUrl", s(x, "imgUrl"))
                            : o("id", s(r, "id"), "tid", s(x, "tid"), "trademarkName", s(x, "trademarkName"), "lawStatus", s(x, "lawStatus"),
                            "trademarkType", s(x, "trademarkType"), "applicationNo", s(x, "registrationNum"), "applicationDate", s(x, "applyDate"),
                            "applicant", s(x, "applyChineseName"), "imgUrl", s(x, "imgUrl")));
                }
                return ok(o("total", l.size(), "list", out));
            }
            case "myMessage": {
                login(rq);
                List<JsonObject> l = mine("messages", uid, "updateTime");
                int size = n(rq, "size", 20);
                return ok(o("total", l.size(), "list", page(l, (n(rq, "current", 1) - 1) * size, size).stream()
                        .map(x -> o("id", s(x, "id"), "monitorType", s(x, "monitorType"), "monitorPk", s(x, "monitorPk"),
                                "msgContent", s(x, "msgContent"), "updateTime", s(x, "updateTime"))).collect(Collectors.toList())));
            }
            case "unReadMsgCount":
                return ok(unread(uid));
            case "batchSetMsgRead":
                login(rq);
                for (JsonObject x : mine("messages", uid, "updateTime")) x.addProperty("read", true);
                return ok("已全部标记为已读", o());
            case "myHomePage":
                return ok(Arrays.asList(o("desc", "trademark", "count", count(uid, "trademark")), o("desc", "patent", "count", count(uid, "patent")),
                        o("desc", "collection", "count", String.valueOf(mine("collections", uid, "at").size())),
                        o("desc", "message", "count", String.valueOf(unread(uid)))));
            case "ifCollect": {
                String k = collectKey(rq);
                return ok(first("collections", x -> !uid.isEmpty() && s(x, "userId").equals(uid) && s(x, "regNo").equals(k)) != null ? 1 : 0);
            }
            case "addCollection": {
                login(rq);
                String k = collectKey(rq);
                if (find("trademarks", "registrationNum", k) == null && find("patents", "id", k) == null) throw fail("商品不存在");
                if (first("collections", x -> s(x, "userId").equals(uid) && s(x, "regNo").equals(k)) != null) throw fail("已经收藏过了");
                arr("collections").add(o("id", "C" + (++seq), "userId", uid, "regNo", k, "at", now()));
                return ok("收藏成功", o());
            }
            case "cancelCollection": {
                login(rq);
                List<String> ids = strs(rq, "idList");
                if (!removeIf("collections", x -> s(x, "userId").equals(uid) && ids.contains(s(x, "id")))) throw fail("收藏不存在");
                return ok("取消收藏成功", o());
            }
            case "getCollectionForGroup": {
                login(rq);
                Map<String, JsonArray> g = new LinkedHashMap<>();
                for (JsonObject c : mine("collections", uid, "at")) {
                    JsonObject t = find("trademarks", "registrationNum", s(c, "regNo")), p = find("patents", "id", s(c, "regNo"));
                    JsonObject ci = t != null
                            ? o("id", s(c, "id"), "regNo", s(c, "regNo"), "image", s(t, "imgUrl"), "name", s(t, "trademarkName"), "price", s(t, "price"),
                            "categoryName", clsLabel(classes(t).get(0)), "groupName", clsLabel(classes(t).get(0)))
                            : o("id", s(c, "id"), "regNo", s(c, "regNo"), "image", s(p, "imgUrl"), "name", s(p, "mingcheng"), "price", s(p, "price"),
                            "categoryName", typeName(s(p, "type")), "groupName", "专利");
                    g.computeIfAbsent(s(ci, "groupName"), k -> new JsonArray()).add(ci);
                }
                return ok(g.entrySet().stream().map(e -> o("name", e.getKey(), "list", e.getValue())).collect(Collectors.toList()));
            }
            case "setting": {
                JsonObject u = login(rq), set = u.has("settings") ? u.getAsJsonObject("settings") : new JsonObject();
                rq.entrySet().stream().filter(e -> !Arrays.asList("userId", "memberId", "uuid").contains(e.getKey()))
                        .forEach(e -> set.add(e.getKey(), e.getValue()));
                u.add("settings", set);
                return ok("设置成功", o());
            }
            default:
                throw new Fail("404", "接口不存在");
        }
    }

    private static JsonElement esSearch(String op, JsonObject rq, String uid) {
        boolean pt = op.startsWith("queryPt");
        String f = Map.of("TmName", "trademarkName", "RegNo", "registrationNum", "Name", pt ? "mingcheng" : "applyChineseName",
                "Agency", pt ? "dailijigoumingcheng" : "agencyName", "ApplicationNo", "shenqinghao", "Applicant", "sqrName",
                "Inventor", "famingren", "Agent", "diyidailiren").get(op.substring(11));
        if (f == null) throw new Fail("404", "接口不存在");
        String q = s(rq, "queryParam");
        List<JsonObject> l = rows(pt ? "patents" : "trademarks").stream().filter(x -> has(s(x, f), q)).collect(Collectors.toList());
        int from = offset(s(rq, "scrollId"));
        List<JsonObject> p = page(l, from, 20);
        return ok(o("total", l.size(), "scrollId", String.valueOf(from + p.size()),
                "list", p.stream().map(x -> pt ? esPatent(x, uid) : esBrand(x, uid)).collect(Collectors.toList())));
    }

    private static JsonObject esBrand(JsonObject t, String uid) {
        String mid = monitorId(uid, "trademark", s(t, "tid"));
        return o("tid", s(t, "tid"), "id", mid, "tm_name", s(t, "trademarkName"), "lawStatus", s(t, "lawStatus"), "int_cls", s(t, "intClass"),
                "reg_num", s(t, "registrationNum"), "apply_year", s(t, "applyDate"), "app_name_cn", s(t, "applyChineseName"),
                "app_name_en", s(t, "applyForeignName"), "trademark_status", s(t, "trademarkStatus"), "monitorStatus", mid.isEmpty() ? 0 : 1,
                "img_url", s(t, "imgUrl"));
    }

    private static JsonObject esPatent(JsonObject p, String uid) {
        return o("id", s(p, "id"), "type", s(p, "type"), "anjianzhuangtai", s(p, "anjianzhuangtai"), "mingcheng", s(p, "mingcheng"),
                "shenqinghao", s(p, "shenqinghao"), "famingren", s(p, "famingren"), "sqr_name", s(p, "sqrName"), "shenqingri", s(p, "shenqingri"),
                "gonggaori", s(p, "gonggaori"), "announcementDate", s(p, "gonggaori"), "shouquangonggaori", s(p, "shouquangonggaori"),
                "monitorStatus", monitorId(uid, "patent", s(p, "id")).isEmpty() ? 0 : 1, "imgUrl", s(p, "imgUrl"));
    }

    private static JsonObject target(String type, String pk) {
        return type.equals("patent") ? find("patents", "id", pk) : find("trademarks", "tid", pk);
    }

    private static String monitorId(String uid, String type, String pk) {
        JsonObject r = first("monitors", x -> !uid.isEmpty() && s(x, "userId").equals(uid) && s(x, "type").equals(type) && s(x, "pk").equals(pk));
        return r == null ? "" : s(r, "id");
    }

    private static void message(String uid, String type, String pk, String what) {
        JsonObject x = target(type, pk);
        String text = type.equals("patent")
                ? "您监测的专利「" + s(x, "mingcheng") + "」(申请号 " + s(x, "shenqinghao") + ")" + what + s(x, "anjianzhuangtai")
                : "您监测的商标「" + s(x, "trademarkName") + "」(注册号 " + s(x, "registrationNum") + ")" + what + s(x, "lawStatus");
        arr("messages").add(o("id", "G" + (++seq), "userId", uid, "monitorType", type, "monitorPk", pk, "msgContent", text,
                "updateTime", now(), "read", false));
    }

    private static int unread(String uid) {
        return (int) mine("messages", uid, "updateTime").stream().filter(x -> !x.get("read").getAsBoolean()).count();
    }

    private static String count(String uid, String type) {
        return String.valueOf(mine("monitors", uid, "at").stream().filter(x -> s(x, "type").equals(type)).count());
    }

    private static String collectKey(JsonObject rq) {
        if (!s(rq, "regNo").isEmpty()) return s(rq, "regNo");
        throw fail("缺少收藏对象");
    }

    /** Rows of a user, newest first by the given time field. */
    private static List<JsonObject> mine(String table, String uid, String time) {
        List<JsonObject> l = rows(table).stream().filter(x -> !uid.isEmpty() && s(x, "userId").equals(uid)).collect(Collectors.toList());
        Collections.reverse(l);
        l.sort(Comparator.comparing((JsonObject x) -> s(x, time)).reversed());
        return l;
    }

    // ---------------------------------------------------------------- searches

    private static JsonElement tmSearch(JsonObject rq) {
        String q = s(rq, "searchText");
        int f = n(rq, "searchField", 0);
        String[][] fields = {{"trademarkName", "registrationNum", "applyChineseName", "agencyName", "goods"}, {"trademarkName"},
                {"registrationNum"}, {"goods"}, {"applyChineseName", "applyForeignName"}, {"agencyName"}};
        List<JsonObject> all = rows("trademarks").stream()
                .filter(t -> Arrays.stream(fields[f < 0 || f > 5 ? 0 : f]).anyMatch(k -> has(s(t, k), q))).collect(Collectors.toList());
        List<JsonObject> l = menuFilter(all, rq);
        int from = offset(s(rq, "scrollId"));
        List<JsonObject> p = page(l, from, n(rq, "pageSize", 20));
        return ok(brandResult(all, l, p, String.valueOf(from + p.size()), uid(rq)));
    }

    private static JsonObject brandResult(List<JsonObject> all, List<JsonObject> l, List<JsonObject> p, String scroll, String uid) {
        JsonObject agg = o("intClass", agg(all, StubServer::classes, StubServer::clsLabel, NUM),
                "lawStatus", agg(all, t -> List.of(s(t, "trademarkStatus")), k -> k, NUM),
                "applyYear", agg(all, t -> List.of(year(s(t, "applyDate"))), k -> k + "年", Comparator.reverseOrder()),
                "regAnncYear", agg(all, t -> List.of(year(s(t, "registerNoticeDate"))), k -> k + "年", Comparator.reverseOrder()));
        return o("total", l.size(), "warningMsg", "", "scrollId", scroll, "aggregations", agg, "list", p.stream().map(t -> {
            String mid = monitorId(uid, "trademark", s(t, "tid"));
            return o("id", mid, "tid", s(t, "tid"), "trademarkName", s(t, "trademarkName"), "registrationNum", s(t, "registrationNum"),
                    "applyName", s(t, "applyChineseName"), "intClass", s(t, "intClass"), "trademarkStatus", s(t, "trademarkStatus"),
                    "applyDate", s(t, "applyDate"), "lawStatus", s(t, "lawStatus"), "imgUrl", s(t, "imgUrl"), "monitorStatus", mid.isEmpty() ? 0 : 1);
        }).collect(Collectors.toList()));
    }

    private static List<JsonObject> menuFilter(List<JsonObject> l, JsonObject rq) {
        String law = s(rq, "lawStatus");
        return l.stream().filter(t -> s(rq, "intClass").isEmpty() || classes(t).contains(s(rq, "intClass")))
                .filter(t -> law.isEmpty() || law.equals(s(t, "trademarkStatus")) || law.equals(s(t, "lawStatus")))
                .filter(t -> eqOrEmpty(s(rq, "applyYear"), year(s(t, "applyDate"))))
                .filter(t -> eqOrEmpty(s(rq, "regAnncYear"), year(s(t, "registerNoticeDate"))))
                .collect(Collectors.toList());
    }

    private static JsonElement patentSearch(JsonObject rq) {
        String sid = s(rq, "scrollId"), q = s(rq, "queryParam");
        if (!sid.isEmpty() && !sid.matches("\\d+")) throw new Fail("10017", "查询已过期，请重新查询");
        int qt = n(rq, "queryType", 0);
        String[] all = {"mingcheng", "shenqinghao", "sqrName", "famingren", "diyidailiren", "dailijigoumingcheng", "dizhi", "dizhiCurrent"};
        String[] fields = qt >= 1 && qt <= 8 ? new String[]{all[qt - 1]} : all;
        List<JsonObject> base = rows("patents").stream().filter(p -> Arrays.stream(fields).anyMatch(k -> has(s(p, k), q))).collect(Collectors.toList());
        List<JsonObject> l = base.stream().filter(p -> eqOrEmpty(s(rq, "applyYear"), year(s(p, "shenqingri")))
                && eqOrEmpty(s(rq, "shouquanyear"), year(s(p, "shouquangonggaori"))) && eqOrEmpty(s(rq, "lawStatus"), s(p, "anjianzhuangtai"))
                && eqOrEmpty(s(rq, "patentClass"), s(p, "type"))).collect(Collectors.toList());
        int from = offset(sid);
        List<JsonObject> p = page(l, from, n(rq, "pageSize", 20));
        String uid = uid(rq);
        JsonObject agg = o("typeInfo", agg(base, x -> List.of(s(x, "type")), StubServer::typeName, NUM),
                "statusInfo", agg(base, x -> List.of(s(x, "anjianzhuangtai")), k -> k, NUM),
                "applyYear", agg(base, x -> List.of(year(s(x, "shenqingri"))), k -> k + "年", Comparator.reverseOrder()),
                "shouquanyear", agg(base, x -> List.of(year(s(x, "shouquangonggaori"))), k -> k + "年", Comparator.reverseOrder()));
        return ok(o("total", l.size(), "scrollId", String.valueOf(from + p.size()), "aggregations", agg, "list", p.stream().map(x -> {
            JsonObject d = x.deepCopy();
            d.addProperty("typeName", s(x, "type"));
            d.addProperty("lawStatus", s(x, "anjianzhuangtai"));
            d.addProperty("monitorStatus", monitorId(uid, "patent", s(x, "id")).isEmpty() ? 0 : 1);
            return d;
        }).collect(Collectors.toList())));
    }

    private static JsonArray agg(List<JsonObject> l, Function<JsonObject, List<String>> key, Function<String, String> name, Comparator<String> cmp) {
        Map<String, Integer> c = new TreeMap<>(cmp);
        for (JsonObject x : l) for (String k : key.apply(x)) if (!k.isEmpty()) c.merge(k, 1, Integer::sum);
        JsonArray a = new JsonArray();
        a.add(o("key", "", "name", "全部", "count", l.size()));
        c.forEach((k, v) -> a.add(o("key", k, "name", name.apply(k), "count", v)));
        return a;
    }

    // ---------------------------------------------------------------- mzkquery (approximate search, classes, applicants)

    private static JsonElement mzk(String op, JsonObject rq) {
        switch (op) {
            case "circaSearchCheck": {
                String n = s(rq, "tmName").trim(), type = s(rq, "searchType");
                if (n.isEmpty()) throw fail("请输入商标名称");
                if (strs(rq, "intClsList").isEmpty()) throw fail("请先选择商标分类");
                if (strs(rq, "circaConditionList").isEmpty()) throw fail("请选择近似条件");
                String[] rule = Map.of("2", new String[]{"[a-zA-Z]+( [a-zA-Z]+)*", "拼音商标只能包含字母，音节之间用空格分隔"},
                        "3", new String[]{"(?=(.*[a-zA-Z]){3})[a-zA-Z&. ]+", "英文商标至少包含3个字母，只能包含字母、&和."},
                        "4", new String[]{"\\d+", "数字商标只能包含数字"}, "5", new String[]{"[a-zA-Z]{1,2}", "字头商标为1-2个字母"})
                        .getOrDefault(type, new String[]{"\\p{IsHan}+", "汉字商标只能包含汉字"});
                if (!n.matches(rule[0])) throw fail(rule[1]);
                return ok("校验通过", o());
            }
            case "circaSearch": case "circaSearchAgg": {
                List<JsonObject> all = circa(rq), l = menuFilter(all, rq);
                int size = n(rq, "pageSize", 20), pn = n(rq, "pageNum", 1);
                return ok(brandResult(all, l, page(l, (pn - 1) * size, size), String.valueOf(pn + 1), uid(rq)));
            }
            case "listTradeMarkClassResps": {
                List<String> want = strs(rq, "intClassList");
                List<JsonObject> out = new ArrayList<>();
                for (int i = 1; i <= 45; i++) {
                    String k = String.valueOf(i);
                    if (want.isEmpty() || want.contains(k)) out.add(o("code", k, "name", className(k),
                            "childList", groupsOf(k).stream().map(g -> o("code", g[0], "name", g[1])).collect(Collectors.toList())));
                }
                return ok(out);
            }
            case "searchAppNameCn": {
                String kw = s(rq, "appNameCn");
                List<JsonObject> l = rows("applicants").stream().filter(a -> has(s(a, "cn"), kw)).map(a -> o("tid", s(a, "id"),
                        "appNameCn", s(a, "cn"), "appAddrCn", s(a, "addr"), "tradeMarkCount",
                        String.valueOf(rows("trademarks").stream().filter(t -> s(t, "app").equals(s(a, "id"))).count())))
                        .collect(Collectors.toList());
                int from = offset(s(rq, "scrollId"));
                List<JsonObject> p = page(l, from, n(rq, "pageSize", 20));
                return ok(o("scrollId", String.valueOf(from + p.size()), "mzkSearchAppNameCnDetailRespList", p, "searchAppNameCnDetailRespList", p));
            }
            default:
                throw new Fail("404", "接口不存在");
        }
    }

    private static List<JsonObject> circa(JsonObject rq) {
        String q = s(rq, "tmName").trim(), st = s(rq, "trademarkStatus");
        boolean pinyin = s(rq, "searchType").equals("2");
        List<String> conds = strs(rq, "circaConditionList"), gs = strs(rq, "goodsCnNameList"), cls = strs(rq, "intClsList");
        Set<String> apps = new HashSet<>();
        if (rq.has("tidList") && rq.get("tidList").isJsonArray()) {
            for (JsonElement e : rq.getAsJsonArray("tidList")) apps.add(e.isJsonObject() ? s(e.getAsJsonObject(), "applyName") : e.getAsString());
        }
        return rows("trademarks").stream()
                .filter(t -> conds.stream().anyMatch(c -> similar(c, pinyin ? norm(q) : q.toLowerCase(), pinyin ? s(t, "py") : s(t, "trademarkName").toLowerCase(), s(t, "py"))))
                .filter(t -> cls.isEmpty() || classes(t).stream().anyMatch(cls::contains))
                .filter(t -> gs.isEmpty() || groups(t).stream().anyMatch(gs::contains))
                .filter(t -> apps.isEmpty() || apps.contains(s(t, "applyChineseName")))
                .filter(t -> st.isEmpty() || st.equals("全部") || st.equals(s(t, "trademarkStatus")))
                .collect(Collectors.toList());
    }

    /** Approximate-name condition c between query a and mark name b (tp: the mark's pinyin). */
    private static boolean similar(String c, String a, String b, String tp) {
        switch (c) {
            case "1": return a.equals(b);
            case "3": return b.startsWith(a) && !a.equals(b);
            case "4": return b.endsWith(a) && !a.equals(b);
            case "7": case "12": {
                String qp = pinyinOf(a);
                return !qp.isEmpty() && qp.equals(tp);
            }
            case "13": {
                char[] x = a.toCharArray(), y = b.toCharArray();
                Arrays.sort(x);
                Arrays.sort(y);
                return !a.equals(b) && Arrays.equals(x, y);
            }
            default: {
                int k = a.matches(".*\\p{IsHan}.*") ? 1 : Math.min(3, a.length());
                for (int i = 0; k > 0 && i + k <= a.length(); i++) if (b.contains(a.substring(i, i + k))) return true;
                return false;
            }
        }
    }

    /** Pinyin of a name from the syllables the seed marks give their characters; letters pass through. */
    private static String pinyinOf(String a) {
        if (a.matches("[a-z ]+")) return norm(a);
        StringBuilder sb = new StringBuilder();
        for (char ch : a.toCharArray()) {
            String p = py.get(ch);
            if (p == null) return "";
            sb.append(sb.length() > 0 ? " " : "").append(p);
        }
        return sb.toString();
    }

    private static String norm(String a) {
        return a.trim().toLowerCase().replaceAll("\\s+", " ");
    }

    // ---------------------------------------------------------------- classes, banners, version, one-click login

    private static JsonElement intClasses(JsonObject rq) {
        List<JsonObject> l = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            String k = String.valueOf(i);
            l.add(o("intClass", i, "intClassName", className(k), "notes", notes(k), "icon", "https://img.example/class/" + i + ".png"));
        }
        int size = n(rq, "pageSize", 45);
        return ok(o("total", 45, "list", page(l, (n(rq, "page", 1) - 1) * size, size)));
    }

    private static JsonElement classDetail(String n) {
        if (!n.matches("\\d+") || Integer.parseInt(n) < 1 || Integer.parseInt(n) > 45) throw fail("类别不存在");
        String k = String.valueOf(Integer.parseInt(n));
        return ok(o("intClass", Integer.parseInt(k), "intClassName", className(k), "notes", notes(k), "remark", "",
                "list", groupsOf(k).stream().map(StubServer::group).collect(Collectors.toList())));
    }

    private static JsonElement classSearch(JsonObject rq) {
        String kw = s(rq, "searchText").trim();
        List<JsonObject> l = new ArrayList<>();
        for (int i = 1; i <= 45 && !kw.isEmpty(); i++) {
            String k = String.valueOf(i);
            boolean all = className(k).contains(kw);
            List<JsonObject> gs = groupsOf(k).stream().filter(g -> all || g[1].contains(kw) || g[2].contains(kw))
                    .map(StubServer::group).collect(Collectors.toList());
            if (all || !gs.isEmpty()) l.add(o("intClass", i, "intClassName", className(k), "notes", notes(k), "remark", "",
                    "similarGroup", "", "name", className(k), "explain", "", "list", gs));
        }
        return ok(o("intClass", 0, "intClassName", kw, "notes", "", "remark", "", "list", l));
    }

    private static JsonObject group(String[] g) {
        return o("similarGroup", g[0], "name", g[1], "explain", g[2].replace(';', '；'), "remark", "");
    }

    private static List<JsonObject> banners(String appCode) {
        return rows("banners").stream().filter(b -> eqOrEmpty(appCode, s(b, "appCode")))
                .map(b -> o("imgUrl", s(b, "imgUrl"), "jumpType", s(b, "jumpType"), "jumpUrl", s(b, "jumpUrl"))).collect(Collectors.toList());
    }

    private static JsonElement version(JsonObject rq) {
        JsonObject v = db.getAsJsonObject("version");
        String cur = s(rq, "copyrightNo");
        int type = cur.isEmpty() || vcmp(cur, s(v, "latest")) >= 0 ? 0 : vcmp(cur, s(v, "min")) < 0 ? 1 : 2;
        return ok(o("updateType", type, "updateText", s(v, "text"), "latestVersionNumber", s(v, "latest")));
    }

    private static int vcmp(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** Not wrapped: {code (int), msg, data}. The token ends with the phone number it stands for. */
    private static JsonElement oneClick(JsonObject rq) {
        Matcher m = Pattern.compile("(1[3-9]\\d{9})$").matcher(s(rq, "loginToken"));
        if (!m.find()) return o("code", 500, "msg", "登录失败，请使用其他方式登录", "data", null);
        JsonObject u = find("members", "member_mobile", m.group(1));
        return o("code", 200, "msg", "登录成功", "data", info(u != null ? u : newMember(m.group(1), "")));
    }

    // ---------------------------------------------------------------- seed expansion and lookups

    private static void expandTm(JsonObject t) {
        String st = s(t, "trademarkStatus"), reg = s(t, "registrationNum");
        LocalDate ad = LocalDate.parse(s(t, "applyDate"));
        boolean fi = !st.equals("申请中") && !st.equals("已驳回"), rg = st.equals("已注册") || st.equals("已无效");
        String fiD = fi ? ad.plusMonths(9).toString() : "", rD = rg ? ad.plusMonths(12).toString() : "";
        JsonObject a = find("applicants", "id", s(t, "app"));
        JsonArray goods = new JsonArray();
        for (String g : s(t, "goods").split(";")) goods.add(o("goodsChineseName", g.substring(5), "similarGroup", g.substring(0, 4)));
        JsonArray flow = new JsonArray(), notice = new JsonArray();
        flow.add(o("date", ad.toString(), "businessName", "商标注册申请", "linkName", "申请收文", "conclusion", "结束"));
        if (st.equals("已驳回")) flow.add(o("date", ad.plusMonths(8).toString(), "businessName", "商标注册申请", "linkName", "驳回通知发文", "conclusion", "结束"));
        if (fi) flow.add(o("date", fiD, "businessName", "商标注册申请", "linkName", "初审公告", "conclusion", "结束"));
        if (rg) flow.add(o("date", rD, "businessName", "商标注册申请", "linkName", "注册公告", "conclusion", "结束"));
        if (st.equals("已无效")) flow.add(o("date", ad.plusYears(10).toString(), "businessName", "商标无效宣告", "linkName", "无效宣告裁定", "conclusion", "宣告无效"));
        if (fi) notice.add(o("noticeNumber", issue(fiD), "noticeData", fiD, "noticeName", "初审公告", "imgUrl", "https://img.example/notice/" + reg + "_1.png"));
        if (rg) notice.add(o("noticeNumber", issue(rD), "noticeData", rD, "noticeName", "注册公告", "imgUrl", "https://img.example/notice/" + reg + "_2.png"));
        String n = s(t, "trademarkName");
        JsonObject x = o("imgUrl", "https://img.example/tm/" + reg + ".png", "lawStatus", LAW.get(st),
                "trademarkType", classes(t).stream().map(StubServer::clsLabel).collect(Collectors.joining("；")),
                "tmFormType", (n.matches("\\d+") ? "数字" : n.matches("[A-Za-z .&]+") ? "英文" : "中文") + (t.has("pic") ? "+图形" : ""),
                "trademarkCategory", "普通商标", "commonApply", false, "applyChineseName", s(a, "cn"), "applyForeignName", s(a, "en"),
                "applyChineseAddress", s(a, "addr"), "applyForeignAddress", s(a, "addrEn"),
                "firstInstanceNoticeDate", fiD, "firstInstanceNoticeNumber", fi ? issue(fiD) : "", "registerNoticeDate", rD,
                "registerNoticeNumber", rg ? issue(rD) : "", "specialPeriodStartDate", rD,
                "specialPeriodEndDate", rg ? ad.plusMonths(12).plusYears(10).minusDays(1).toString() : "", "specialPeriodYear", rg ? "10" : "",
                "similarGroup", String.join(",", groups(t)), "goodsService", goods,
                "applyProgress", o("applyDate", ad.toString(), "instanceDate", fiD, "registerDate", rD, "overDate", rg ? ad.plusMonths(13).toString() : ""),
                "trademarkDetailFlow", flow, "trademarkDetailNotice", notice);
        x.entrySet().forEach(e -> t.add(e.getKey(), e.getValue()));
        String[] syl = s(t, "py").split(" ");
        if (n.codePointCount(0, n.length()) == syl.length && n.matches("\\p{IsHan}+")) {
            for (int i = 0; i < syl.length; i++) py.putIfAbsent(n.charAt(i), syl[i]);
        }
    }

    private static void expandPt(JsonObject p) {
        String t = s(p, "type"), grant = s(p, "shouquangonggaori");
        String pay = "";
        if (s(p, "anjianzhuangtai").equals("有效") && !grant.isEmpty()) {
            LocalDate d = LocalDate.parse(s(p, "shenqingri"));
            while (!d.isAfter(LocalDate.now())) d = d.plusYears(1);
            pay = d.toString();
        }
        JsonObject x = o("patentId", s(p, "id"), "address", s(p, "dizhi"), "dizhiCurrent", s(p, "dizhi"), "zhuanliquanren", s(p, "sqrName"),
                "fenleihao", s(p, "mainClassNum"), "paymentDeadLine", pay, "imgUrl", "https://img.example/pt/" + s(p, "id") + "_thumb.png",
                "announcementNo", s(p, "gonggaori").isEmpty() ? "" : "CN" + (100000000 + Integer.parseInt(s(p, "id").substring(1)))
                        + (t.equals("发明") ? (grant.isEmpty() ? "A" : "B") : t.equals("实用") ? "U" : "S"));
        x.entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
    }

    private static String issue(String date) {
        return String.valueOf(LocalDate.parse(date).toEpochDay() / 7 - 1000);
    }

    private static List<String> classes(JsonObject t) {
        return Arrays.asList(s(t, "intClass").split(";"));
    }

    private static List<String> groups(JsonObject t) {
        return Arrays.stream(s(t, "goods").split(";")).map(g -> g.substring(0, 4)).distinct().collect(Collectors.toList());
    }

    private static String className(String k) {
        return db.getAsJsonArray("classes").get(Integer.parseInt(k) - 1).getAsString();
    }

    private static String clsLabel(String k) {
        return "第" + k + "类 " + className(k);
    }

    private static String notes(String k) {
        List<String[]> g = groupsOf(k);
        return g.isEmpty() ? className(k) : g.stream().map(x -> x[1]).collect(Collectors.joining("；"));
    }

    private static JsonElement tags(String k) {
        JsonElement e = db.getAsJsonObject("tags").get(k);
        return e == null ? new JsonArray() : e;
    }

    private static List<String[]> groupsOf(String k) {
        List<String[]> l = new ArrayList<>();
        JsonElement e = db.getAsJsonObject("groups").get(k);
        if (e != null) for (JsonElement g : e.getAsJsonArray()) l.add(GSON.fromJson(g, String[].class));
        return l;
    }

    private static String typeName(String t) {
        return t.equals("实用") ? "实用新型" : t.equals("外观") ? "外观设计" : t.equals("发明") ? "发明专利" : t;
    }

    // ---------------------------------------------------------------- small helpers

    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static Fail fail(String msg) {
        return new Fail("400", msg);
    }

    private static JsonObject wrap(String code, String msg, JsonElement data) {
        return o("code", code, "msg", msg, "data", data);
    }

    private static JsonObject ok(Object data) {
        return ok("成功", data);
    }

    private static JsonObject ok(String msg, Object data) {
        return wrap("200", msg, el(data));
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        JsonArray a = new JsonArray();
        for (Object x : (List<?>) v) a.add(el(x));
        return a;
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int n(JsonObject o, String k, int d) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return d;
        }
    }

    private static int offset(String scrollId) {
        return scrollId.matches("\\d+") ? Integer.parseInt(scrollId) : 0;
    }

    /** A list field: a JSON array, or a comma-joined string. */
    private static List<String> strs(JsonObject o, String k) {
        JsonElement e = o.get(k);
        List<String> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        else for (String x : s(o, k).split(",")) l.add(x.trim());
        l.removeIf(String::isEmpty);
        return l;
    }

    private static boolean has(String hay, String needle) {
        return hay.toLowerCase().contains(needle.trim().toLowerCase());
    }

    private static boolean eqOrEmpty(String want, String v) {
        return want.isEmpty() || want.equals(v);
    }

    private static String year(String d) {
        return d.length() >= 4 ? d.substring(0, 4) : "";
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static <T> List<T> page(List<T> l, int from, int size) {
        from = Math.max(0, Math.min(from, l.size()));
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + Math.max(size, 0))));
    }

    private static JsonArray arr(String t) {
        return db.getAsJsonArray(t);
    }

    private static List<JsonObject> rows(String t) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(t)) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject first(String t, Predicate<JsonObject> p) {
        return rows(t).stream().filter(p).findFirst().orElse(null);
    }

    private static JsonObject find(String t, String k, String v) {
        return v.isEmpty() ? null : first(t, x -> v.equals(s(x, k)));
    }

    private static boolean removeIf(String t, Predicate<JsonObject> p) {
        boolean any = false;
        for (JsonObject x : rows(t)) if (p.test(x)) any |= arr(t).remove(x);
        return any;
    }
}
