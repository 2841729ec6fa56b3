/*
 * Stand-in for the app's backend (http://api.service.example/app/...), for the tests and the start.
 * A com.sun.net.httpserver server on 127.0.0.1 that keeps its data in memory for the life of the
 * process; the catalogue comes from seed.json next to this class. The app reaches it through the
 * JVM proxy settings (http.proxyHost/http.proxyPort), so requests arrive as absolute URLs.
 * Protocol: every parameter in the query string, business parameters optionally in eyBody
 * (EncryptHandle, key = iv = uuid); every answer is HTTP 200 with the encrypted JSON envelope.
 */
package stub.server;

import com.prinelia.library.data.encrypt.EncryptHandle;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    public static final String ROOT = "http://api.service.example/app";
    private static final String MERCHANT_KEY = "stand-in-merchant-key";
    private static final long CODE_LIFE = 10 * 60 * 1000L;
    // 需要登录的接口
    private static final List<String> SIGNED_IN = Arrays.asList("/ur/password", "/ur/changePhone", "/ur/getCompany", "/ur/modifyCompany",
            "/po/insureds", "/po/order/income", "/po/order", "/ord/getOrders", "/ord/getOrderDetails", "/ord/operationOnOrder",
            "/nt/notices", "/com/qiniu/uptoken", "/pay/alipay/prepay", "/pay/weixinpay/prepay");

    private final HttpServer mServer;
    private final JSONObject mSeed;
    private final List<JSONObject> mPages = new ArrayList<>();            // /page/{n}
    private final Map<String, JSONObject> mUsers = new LinkedHashMap<>(); // phone -> user
    private final Map<String, JSONObject> mSessions = new HashMap<>();    // uuid -> user
    private final Map<String, String> mCodes = new HashMap<>();           // phone -> code
    private final Map<String, Long> mCodeTimes = new HashMap<>();
    private final List<JSONObject> mOrders = new ArrayList<>();
    private final Map<Long, JSONArray> mTimelines = new HashMap<>();
    private final List<JSONObject> mNotices = new ArrayList<>();          // userId 0 = everyone
    private final List<JSONObject> mFeedback = new ArrayList<>();
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private final Random mRandom = new Random();
    private int mLatestVersion = 100;
    private int mLowestVersion = 100;
    private long mNextId = 1;

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("BackendServer on http://127.0.0.1:" + server.port() + "/app/ (app: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + server.port() + ")");
    }

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            mSeed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            JSONObject zones = mSeed.getJSONObject("webviews");
            for (Iterator<String> zone = zones.keys(); zone.hasNext(); ) mPages.addAll(list(zones.getJSONArray(zone.next())));
            JSONArray notices = mSeed.getJSONArray("notices");
            for (int i = 0; i < notices.length(); i++) mNotices.add(notices.getJSONObject(i).put("userId", 0));
        } catch (JSONException e) {
            throw new IOException("bad seed.json", e);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    // ---- accessors for the tests ----

    public synchronized String lastCode(String phone) {
        return mCodes.get(phone);
    }

    /** 该手机号用户的密码; 没有该用户为 null */
    public synchronized String password(String phone) {
        JSONObject user = mUsers.get(phone);
        return user == null ? null : user.optString("password");
    }

    /** 该手机号用户的企业信息 (name, contacts, phone, scale, address, requirement); 没有为 null */
    public synchronized JSONObject company(String phone) {
        JSONObject user = mUsers.get(phone);
        return user == null || user.optJSONObject("company") == null ? null : copy(user.optJSONObject("company"));
    }

    public synchronized List<JSONObject> orders(String phone) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject user = mUsers.get(phone);
        for (JSONObject order : mOrders)
            if (user != null && order.optLong("userId") == user.optLong("id")) list.add(copy(order));
        return list;
    }

    public synchronized List<JSONObject> feedback() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : mFeedback) list.add(copy(item));
        return list;
    }

    /** /sof/versionNum 返回的最新版本 */
    public synchronized void setLatestVersion(int version) {
        mLatestVersion = version;
    }

    /** 低于此版本的请求返回 -2 */
    public synchronized void setLowestVersion(int version) {
        mLowestVersion = version;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/app/")) path = path.substring(4);
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("/page/")) {
                int n = number(path.substring(6), -1);
                JSONObject page = n >= 0 && n < mPages.size() ? mPages.get(n) : new JSONObject().put("wvTitle", "页面不存在");
                String html = "<html><head><meta charset=\"utf-8\"><title>" + page.optString("wvTitle") + "</title></head><body><h1>"
                        + page.optString("wvTitle") + "</h1><p>" + page.optString("content") + "</p></body></html>";
                send(exchange, page.has("content") ? 200 : 404, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/pay/notify")) {
                // Alipay's asynchronous notice is a signed form POST carrying the trade status.
                // This endpoint reads only the o query parameter and checks no signature, status
                // or amount, then answers "success" or "fail" as Alipay expects.
                send(exchange, 200, "text/plain", (notifyPaid(params.get("o")) ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
            } else {
                String uuid = params.containsKey("uuid") ? params.get("uuid") : "";
                JSONObject answer;
                try {
                    if (params.containsKey("eyBody")) putBody(params, EncryptHandle.decrypt(params.get("eyBody"), uuid, uuid));
                    answer = route(path, params, uuid);
                } catch (Exception e) {
                    answer = result(1, "请求数据有误");
                }
                send(exchange, 200, "text/plain; charset=utf-8", EncryptHandle.encrypt(answer.toString(), uuid, uuid).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject route(String path, Map<String, String> p, String uuid) throws Exception {
        if (p.containsKey("ver") && number(p.get("ver"), 0) < mLowestVersion) return result(-2, "版本过低，请下载最新版本");
        JSONObject user = mSessions.get(uuid);
        String[] seg = path.split("/");
        // 公开接口
        if (path.startsWith("/com/validCode/")) return validCode(seg[seg.length - 1]);
        switch (path) {
            case "/s/register": return register(p);
            case "/s/login": return login(p, uuid);
            case "/s/logout":
                mSessions.remove(uuid);
                return result(0, "已退出登录");
            case "/ur/resetPassword": return resetPassword(p);
            case "/fb/inFeedBack": return feedBack(p, user);
            case "/sof/versionNum": return result(0, "").put("detailinfo", new JSONObject().put("code", String.valueOf(mLatestVersion)));
            case "/com/homeImg": return homeImages();
            case "/com/webviews": return webViews(p.get("zoneId"));
            case "/com/openCity": return result(0, "").put("items", mSeed.getJSONArray("cities"));
            case "/po/business": return businesses(false);
            case "/po/business/hotBusiness": return businesses(true);
            case "/po/base": return baseRates(p.get("cityCode"));
        }
        if (path.startsWith("/po/business/") && seg.length == 5) return catalogue(seg[3], seg[4]);
        // 以下需要登录
        if (!SIGNED_IN.contains(path)) return result(1, "接口不存在");
        if (user == null) return result(-4, "请先登录");
        switch (path) {
            case "/ur/password": return changePassword(p, user);
            case "/ur/changePhone": return changePhone(p, user);
            case "/ur/getCompany": return getCompany(user);
            case "/ur/modifyCompany": return modifyCompany(p, user);
            case "/po/insureds": return insureds(p);
            case "/po/order/income": return income(p.get("insuredId"));
            case "/po/order": return createOrder(p, user);
            case "/ord/getOrders": return listOrders(p, user);
            case "/ord/getOrderDetails": return orderDetails(p, user);
            case "/ord/operationOnOrder": return operateOrder(p, user);
            case "/nt/notices": return notices(p, user);
            case "/com/qiniu/uptoken": return upToken(p);
            case "/pay/alipay/prepay": return alipay(p, user);
            case "/pay/weixinpay/prepay": return weixinpay(p, user);
        }
        return result(1, "接口不存在");
    }

    // ---- 账号 ----

    private JSONObject validCode(String phone) throws JSONException {
        if (!isPhone(phone)) return result(1, "手机号码格式不正确");
        String code = String.format(Locale.US, "%06d", mRandom.nextInt(1000000));
        mCodes.put(phone, code);
        mCodeTimes.put(phone, System.currentTimeMillis());
        return result(0, "验证码：" + code + "（10分钟内有效）");
    }

    /** 验证码正确且未过期时用掉它 */
    private boolean useCode(String phone, String code) {
        Long time = mCodeTimes.get(phone);
        if (code == null || !code.equals(mCodes.get(phone)) || time == null || System.currentTimeMillis() - time > CODE_LIFE) return false;
        mCodes.remove(phone);
        mCodeTimes.remove(phone);
        return true;
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String phone = value(p, "cell"), password = value(p, "password");
        if (!isPhone(phone)) return result(1, "手机号码格式不正确");
        if (mUsers.containsKey(phone)) return result(1, "该手机号已注册");
        if (password.length() < 6 || password.length() > 18) return result(1, "密码长度应为6-18位");
        if (!useCode(phone, p.get("inviteCode"))) return result(1, "验证码错误或已失效");
        mUsers.put(phone, new JSONObject().put("id", mNextId++).put("cell", phone).put("password", password)
                .put("nickName", "用户" + phone.substring(7)).put("dvKey", value(p, "dvKey")));
        return result(0, "注册成功，请登录");
    }

    private JSONObject login(Map<String, String> p, String uuid) throws JSONException {
        JSONObject user = mUsers.get(value(p, "username"));
        if (user == null || !user.getString("password").equals(p.get("password"))) return result(1, "用户名或密码错误");
        mSessions.put(uuid, user);
        return result(0, "登录成功").put("detailinfo", new JSONObject().put("id", user.getLong("id"))
                .put("cell", user.getString("cell")).put("nickName", user.getString("nickName")));
    }

    private JSONObject resetPassword(Map<String, String> p) throws JSONException {
        String phone = value(p, "phone"), password = value(p, "password");
        JSONObject user = mUsers.get(phone);
        if (user == null) return result(1, "该手机号未注册");
        if (password.length() < 6 || password.length() > 18) return result(1, "密码长度应为6-18位");
        if (!useCode(phone, p.get("validCode"))) return result(1, "验证码错误或已失效");
        user.put("password", password);
        return result(0, "密码重置成功");
    }

    private JSONObject changePassword(Map<String, String> p, JSONObject user) throws JSONException {
        String password = value(p, "newPassword");
        if (!user.getString("password").equals(p.get("oldPassword"))) return result(1, "原密码错误");
        if (password.length() < 6 || password.length() > 18) return result(1, "新密码长度应为6-18位");
        if (!useCode(user.getString("cell"), p.get("validCode"))) return result(1, "验证码错误或已失效");
        user.put("password", password);
        return result(0, "密码修改成功");
    }

    private JSONObject changePhone(Map<String, String> p, JSONObject user) throws JSONException {
        String phone = value(p, "newPhone");
        if (!user.getString("cell").equals(p.get("oldPhone"))) return result(1, "原手机号不正确");
        if (!user.getString("password").equals(p.get("password"))) return result(1, "密码错误");
        if (!isPhone(phone)) return result(1, "新手机号码格式不正确");
        if (mUsers.containsKey(phone)) return result(1, "该手机号已注册");
        if (!useCode(phone, p.get("newValdCode"))) return result(1, "验证码错误或已失效");
        mUsers.remove(user.getString("cell"));
        mUsers.put(phone, user.put("cell", phone));
        return result(0, "手机号修改成功");
    }

    private JSONObject getCompany(JSONObject user) throws JSONException {
        JSONObject company = user.optJSONObject("company"), detail = new JSONObject();
        detail.put("companyName", company == null ? "" : company.getString("name"));
        for (String key : new String[]{"contacts", "phone", "scale", "address", "requirement"})
            detail.put(key, company == null ? "" : company.getString(key));
        return result(0, "").put("detailinfo", detail);
    }

    private JSONObject modifyCompany(Map<String, String> p, JSONObject user) throws JSONException {
        JSONObject company = new JSONObject();
        for (String key : new String[]{"name", "contacts", "phone", "scale", "address", "requirement"}) {
            if (value(p, key).trim().isEmpty() && !key.equals("requirement")) return result(1, "请填写完整的企业信息");
            company.put(key, value(p, key));
        }
        if (!company.getString("scale").matches("[0-3]")) return result(1, "公司规模不正确");
        user.put("company", company);
        return result(0, "企业信息保存成功").put("detailinfo", copy(company));
    }

    private JSONObject feedBack(Map<String, String> p, JSONObject user) throws JSONException {
        if (value(p, "fbInfo").trim().length() < 8) return result(1, "反馈内容不能少于8个字");
        if (!isPhone(value(p, "tel"))) return result(1, "联系电话格式不正确");
        mFeedback.add(new JSONObject().put("fbInfo", p.get("fbInfo")).put("tel", p.get("tel"))
                .put("userId", user == null ? 0 : user.getLong("id")).put("createTime", now()));
        return result(0, "感谢您的反馈，我们会尽快处理");
    }

    // ---- 首页与业务目录 ----

    private JSONObject homeImages() throws JSONException {
        JSONArray banners = mSeed.getJSONArray("banners"), items = new JSONArray();
        for (int i = 0; i < banners.length(); i++) items.put(new JSONObject().put("img", url(banners.getString(i))));
        return result(0, "").put("items", items);
    }

    private JSONObject webViews(String zone) throws JSONException {
        JSONArray list = mSeed.getJSONObject("webviews").optJSONArray(zone == null ? "" : zone), items = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject page = list.getJSONObject(i);
            items.put(new JSONObject().put("wvModule", page.getInt("wvModule")).put("wvTitle", page.getString("wvTitle"))
                    .put("wvUrl", url("page/" + mPages.indexOf(page))));
        }
        return result(0, "").put("items", items);
    }

    private JSONObject businesses(boolean hot) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject b : list(mSeed.getJSONArray("businesses")))
            if (!hot || b.optBoolean("hot")) items.put(new JSONObject().put("id", b.getLong("id")).put("code", b.getString("code"))
                    .put("name", b.getString("name")).put("type", b.getInt("type")).put("logoUrl", url("img/" + b.getString("code") + ".png")));
        return result(0, "").put("items", items);
    }

    /** /po/business/{key}/items|info|citys */
    private JSONObject catalogue(String key, String what) throws JSONException {
        JSONObject business = null;
        for (JSONObject b : list(mSeed.getJSONArray("businesses")))
            if (b.getString("code").equals(key) || String.valueOf(b.getLong("id")).equals(key)) business = b;
        if (what.equals("items") && business != null) {
            JSONArray items = new JSONArray(), categories = business.optJSONArray("categories");
            for (int i = 0; categories != null && i < categories.length(); i++)
                items.put(new JSONObject().put("name", categories.getJSONObject(i).getString("name"))
                        .put("code", categories.getJSONObject(i).getString("code")));
            return result(0, "").put("detailinfo", new JSONObject().put("backgroundUrl", url("img/" + business.getString("code") + "_bg.png")))
                    .put("items", items);
        }
        if (what.equals("citys") && business != null) return result(0, "").put("items", cities(business));
        if (!what.equals("info")) return result(1, "未找到该业务");
        // 数字 id 的社保业务: 指南 (费用, 说明, 开放城市)
        if (business != null && key.matches("\\d+") && business.has("guide")) {
            JSONObject guide = business.getJSONObject("guide");
            return result(0, "").put("detailinfo", new JSONObject().put("cost", guide.get("cost")).put("remark", guide.getString("remark")))
                    .put("items", cities(business));
        }
        JSONObject[] holder = holder(business != null ? business.getString("code") : key);
        if (holder == null) return result(1, "未找到该业务");
        String code = holder[1].getString("code");
        JSONObject detail = new JSONObject().put("procedureUrl", url("img/" + code + "_procedure.png"))
                .put("materialUrl", url("img/" + code + "_material.png"))
                .put("backgroundUrl", url("img/" + holder[0].getString("code") + "_bg.png")).put("tel", mSeed.getString("tel"));
        JSONArray items = holder[1].optJSONArray("items");
        return result(0, "").put("detailinfo", detail).put("items", items == null ? new JSONArray() : items);
    }

    /** 按 code 找业务或类别: {业务, 持有服务项目的类别或业务本身} */
    private JSONObject[] holder(String code) throws JSONException {
        for (JSONObject b : list(mSeed.getJSONArray("businesses"))) {
            if (b.getString("code").equals(code)) return new JSONObject[]{b, b};
            for (JSONObject c : list(b.optJSONArray("categories")))
                if (c.getString("code").equals(code)) return new JSONObject[]{b, c};
        }
        return null;
    }

    private JSONArray cities(JSONObject business) throws JSONException {
        JSONArray open = business.has("guide") ? business.getJSONObject("guide").getJSONArray("cities") : null, items = new JSONArray();
        for (JSONObject city : list(mSeed.getJSONArray("cities")))
            if (open == null || open.toString().contains("\"" + city.getString("cityCode") + "\"")) items.put(city);
        return items;
    }

    private JSONObject baseRates(String cityCode) throws JSONException {
        JSONObject rates = mSeed.getJSONObject("rates").optJSONObject(cityCode == null ? "" : cityCode);
        return rates == null ? result(1, "该城市暂未开通社保代缴") : result(0, "").put("detailinfo", rates);
    }

    private JSONObject insureds(Map<String, String> p) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject person : list(mSeed.getJSONArray("insureds")))
            all.add(new JSONObject().put("id", person.getLong("id")).put("realName", person.getString("realName"))
                    .put("idCard", person.getString("idCard")).put("status", person.getInt("status")));
        return p.containsKey("page") ? page(all, p) : result(0, "").put("items", new JSONArray(all)).put("totalcount", all.size());
    }

    private JSONObject income(String insuredId) throws JSONException {
        for (JSONObject person : list(mSeed.getJSONArray("insureds")))
            if (String.valueOf(person.getLong("id")).equals(insuredId))
                return result(0, "").put("detailinfo", person.has("income") ? person.getJSONObject("income") : new JSONObject());
        return result(1, "未找到该参保人");
    }

    // ---- 订单 ----

    private JSONObject createOrder(Map<String, String> p, JSONObject user) throws JSONException {
        JSONObject[] holder = holder(value(p, "code"));
        JSONObject item = null;
        for (JSONObject i : holder == null ? new ArrayList<JSONObject>() : list(holder[1].optJSONArray("items")))
            if (i.getString("itemCode").equals(p.get("itemCode"))) item = i;
        if (item == null) return result(1, "未找到该服务项目");
        if (item.getString("itemBiaoshi").equals("4")) return result(1, "该项目请咨询客服办理");
        if (item.getLong("itemPrice") <= 0) return result(1, "该项目暂不支持在线下单");
        int amount = number(p.get("payAmount"), 0), cap = cap(item.getString("itemBiaoshi"));
        if (amount < 1) return result(1, "请选择购买数量");
        if (amount > cap) return result(1, "该业务购买上限为:" + cap);
        JSONObject company = user.optJSONObject("company");
        if (company == null) return result(1, "请先完善企业信息");
        long id = mNextId++;
        String time = now();
        String name = holder[1] == holder[0] ? holder[0].getString("name") : holder[1].getString("name");
        long total = item.getLong("itemPrice") * amount + item.getLong("itemYajin");
        JSONObject order = new JSONObject().put("id", id).put("userId", user.getLong("id"))
                .put("orderNum", time.replaceAll("\\D", "") + String.format(Locale.US, "%04d", id % 10000))
                .put("code", holder[1].getString("code")).put("businessName", name).put("logoUrl", url("img/" + holder[0].getString("code") + ".png"))
                .put("itemCode", item.getString("itemCode")).put("itemName", item.getString("itemName")).put("amount", amount)
                .put("price", total).put("total", total).put("orderAmount", total)
                .put("companyName", company.getString("name")).put("contacts", company.getString("contacts")).put("phone", company.getString("phone"))
                .put("createTime", time).put("time", time);
        mOrders.add(order);
        mTimelines.put(id, new JSONArray());
        step(order, 0, 0, "订单已提交", "您的订单" + order.getString("orderNum") + "（" + name + "）已提交，请尽快完成支付。");
        return result(0, "下单成功").put("detailinfo", order).put("items", new JSONArray().put(order));
    }

    /** 订单状态变化: type 与 statusCode, 时间轴加一步, 并通知用户 */
    private void step(JSONObject order, int type, int statusCode, String title, String content) throws JSONException {
        String time = now();
        order.put("type", type).put("statusCode", statusCode).put("status", type == 0 ? 0 : type == 1 ? 1 : type == 16 ? 4 : -1);
        mTimelines.get(order.getLong("id")).put(new JSONObject().put("title", title).put("createTime", time));
        mNotices.add(new JSONObject().put("userId", order.getLong("userId")).put("noticeTitle", title)
                .put("noticeContent", content).put("createTime", time));
    }

    private static int cap(String biaoshi) {
        switch (biaoshi) {
            case "1": return 1;
            case "2": return 4;
            case "3": return 12;
            default: return 99;
        }
    }

    private JSONObject order(String key, String value, JSONObject user) throws JSONException {
        for (JSONObject order : mOrders)
            if (order.getString(key).equals(value) && order.getLong("userId") == user.getLong("id")) return order;
        return null;
    }

    private JSONObject listOrders(Map<String, String> p, JSONObject user) throws JSONException {
        String type = value(p, "sOrderType");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject order : mOrders)
            if (order.getLong("userId") == user.getLong("id") && (!type.matches("[0-4]") || order.getString("statusCode").equals(type)))
                all.add(order);
        Collections.reverse(all);
        return page(all, p);
    }

    private JSONObject orderDetails(Map<String, String> p, JSONObject user) throws JSONException {
        JSONObject order = order("id", value(p, "id"), user);
        if (order == null) return result(1, "未找到该订单");
        return result(0, "").put("detailinfo", order).put("items", mTimelines.get(order.getLong("id")));
    }

    private JSONObject operateOrder(Map<String, String> p, JSONObject user) throws JSONException {
        JSONObject order = order("id", value(p, "id"), user);
        if (order == null) return result(1, "未找到该订单");
        String num = order.getString("orderNum"), type = order.getString("type");
        if ("0".equals(p.get("operationCode"))) {
            if (!type.equals("0")) return result(1, "该订单已支付，不能直接取消");
            step(order, 6, 4, "订单已取消", "您的订单" + num + "已取消。");
            return result(0, "订单已取消");
        }
        if ("1".equals(p.get("operationCode"))) {
            if (!type.equals("1") && !type.equals("22")) return result(1, "该订单不能申请退款");
            step(order, 16, 4, "申请退款", "您的订单" + num + "已申请退款，款项将原路退回。");
            return result(0, "退款申请已提交");
        }
        return result(1, "不支持的操作");
    }

    private JSONObject notices(Map<String, String> p, JSONObject user) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject notice : mNotices)
            if (notice.getLong("userId") == 0 || notice.getLong("userId") == user.getLong("id")) all.add(0, notice);
        // 新的在前; 同一时间的保持后加入的在前
        Collections.sort(all, (a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
        return page(all, p);
    }

    private JSONObject upToken(Map<String, String> p) throws Exception {
        String policy = new JSONObject().put("scope", "avatar-" + value(p, "type"))
                .put("deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        // Qiniu upload tokens sign the URL-safe Base64 put policy with HMAC-SHA1 under the
        // account's access key. Here the policy is signed with HMAC-SHA256 under MERCHANT_KEY, a
        // fixed prefix replaces the access key, and the scope is "avatar-" plus the type
        // parameter.
        return result(0, "").put("detailinfo", new JSONObject().put("token", "stand-in:" + hmac(encoded) + ":" + encoded));
    }

    // ---- 支付 ----

    private JSONObject alipay(Map<String, String> p, JSONObject user) throws Exception {
        JSONObject order = order("orderNum", value(p, "o"), user);
        if (order == null || !order.getString("type").equals("0")) return result(1, "订单不存在或已支付");
        String num = order.getString("orderNum");
        String content = new JSONObject().put("out_trade_no", num).put("subject", order.getString("businessName"))
                .put("total_amount", String.format(Locale.US, "%.2f", order.getLong("total") / 100.0)).put("product_code", "QUICK_MSECURITY_PAY").toString();
        String info = "app_id=2021000000000000&biz_content=" + enc(content) + "&charset=utf-8&method=alipay.trade.app.pay&notify_url="
                + enc(ROOT + "/pay/notify?o=" + num) + "&sign_type=HMAC-SHA256&timestamp=" + enc(now()) + "&version=1.0";
        // Alipay's app payment accepts RSA2 or RSA signatures made with the merchant's private
        // key. This order string instead claims HMAC-SHA256 and signs the already URL-encoded text
        // with MERCHANT_KEY, so Alipay itself could not verify it.
        return result(0, "").put("detailinfo", new JSONObject().put("entity", info + "&sign=" + enc(hmac(info))));
    }

    private JSONObject weixinpay(Map<String, String> p, JSONObject user) throws Exception {
        JSONObject order = order("orderNum", value(p, "o"), user);
        if (order == null || !order.getString("type").equals("0")) return result(1, "订单不存在或已支付");
        Map<String, String> req = new TreeMap<>();
        req.put("appid", "YOUR_WX_APP_ID");
        req.put("partnerid", "1900000109");
        // The prepay id is made here from the order number rather than issued by WeChat's
        // unified-order service. The MD5 sign over the sorted fields followed by key= follows
        // WeChat Pay's own scheme.
        req.put("prepayid", "wx" + order.getString("orderNum"));
        req.put("noncestr", Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong()));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("package", "Sign=WXPay");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : req.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((text + "key=" + MERCHANT_KEY).getBytes(StandardCharsets.UTF_8)))
            sign.append(String.format("%02X", b));
        req.put("sign", sign.toString());
        // entity 是 JSON 字符串, 客户端 getObject("entity").toString() 后再解析
        return result(0, "").put("detailinfo", new JSONObject().put("entity", new JSONObject(req).toString()));
    }

    /** 支付平台的异步通知 (/pay/notify?o=orderNum): 未支付的订单标为已支付 */
    private boolean notifyPaid(String orderNum) throws JSONException {
        for (JSONObject order : mOrders)
            if (order.getString("orderNum").equals(orderNum)) {
                // A repeated notice for an already paid order still answers true without adding
                // another timeline step. Any other state than unpaid (0) answers false.
                if (order.getInt("type") == 1) return true;
                if (order.getInt("type") != 0) return false;
                step(order, 1, 1, "订单已支付", "您的订单" + orderNum + "已支付成功，我们将尽快为您安排。");
                return true;
            }
        return false;
    }

    // ---- 工具 ----

    private static JSONObject result(int status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message).put("detailinfo", new JSONObject())
                .put("items", new JSONArray()).put("totalcount", 0);
    }

    /** page 从 0 开始 (负数按 0), count 默认 10 */
    private static JSONObject page(List<JSONObject> all, Map<String, String> p) throws JSONException {
        int count = number(p.get("count"), 10) > 0 ? number(p.get("count"), 10) : 10;
        long from = (long) Math.max(0, number(p.get("page"), 0)) * count;
        JSONArray items = new JSONArray();
        for (long i = from; i < Math.min(all.size(), from + count); i++) items.put(all.get((int) i));
        return result(0, "").put("items", items).put("totalcount", all.size());
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    /** 解密后的 k=v&k=v (值未编码); 没有 '=' 的片段属于前一个值 */
    private static void putBody(Map<String, String> map, String body) {
        String last = null;
        for (String part : body.split("&", -1)) {
            int i = part.indexOf('=');
            if (i > 0) map.put(last = part.substring(0, i), part.substring(i + 1));
            else if (last != null) map.put(last, map.get(last) + "&" + part);
        }
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private static JSONObject copy(JSONObject object) {
        try {
            return new JSONObject(object.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String value(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean isPhone(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    private static String url(String relative) {
        return ROOT + "/" + relative;
    }

    private static String enc(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8");
    }

    private String now() {
        return mTimeFormat.format(new Date());
    }

    private static String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(MERCHANT_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** 48x48 单色 PNG 占位图, 颜色随路径变化 */
    private static byte[] png(int seed) throws IOException {
        int size = 48, rgb = 0xA0A0A0 + (seed & 0x3F3F3F);
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                int i = y * (1 + size * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream(), zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped)) {
            deflater.write(raw);
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
