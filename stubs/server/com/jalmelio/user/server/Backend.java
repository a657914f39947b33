// Stand-in for the app's backend: state and endpoint logic behind model/Api.java, seeded from a plain data file.
package com.jalmelio.user.server;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * In-memory users, sessions, addresses, boxes and orders, and one route table of endpoint -> handler.
 * Every answer is {success, returnCode, errorMsg, result}; returnCode "0003" when a login is needed.
 */
public class Backend {

    /** Kept by the stand-in, never sent to the app. */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Internal {
    }

    public static class User {
        public String mobile, nickName, gender, avatar;
        public BigDecimal balance;
        @Internal public List<Address> addresses = new ArrayList<>();
    }

    public static class Address {
        public String addressId, name, mobile, province, city, district, detailAddress, fullAddress;
        public boolean defaultAddress;
    }

    public static class Box {
        public String boxId, state;
        @Internal public String orderId;
    }

    public static class Order {
        public String orderId, boxId, expressNo, state, showState, providerId, providerName;
        public String senderName, senderMobile, senderProvince, senderCity, senderDistrict, senderDetailAddress;
        public String consigneeName, consigneeMobile, consigneeProvince, consigneeCity, consigneeDistrict,
                consigneeDetailAddress;
        public boolean onlyConsigneeOpen, openA, openB, openC, insured;
        public String goodsType;
        public Integer goodsWeight;
        public int insuredAmount, senderOpenTimes;
        public BigDecimal insuredFee, providerFee, price;
        public String payTime, createTime;
        /** owner: mobile of the user who created the order; openerMobile: who got the open command. */
        @Internal public String owner, payType, openBoxCode, openerMobile, finishTime;
        @Internal public Integer paidMinutesAgo, boxErrorState;
        @Internal public int[] boxKey, abnormalOpenData, openBoxResult;
        @Internal public boolean fastOpen;
        @Internal public List<int[]> temperatureInfo, accelerationInfo, directionalInfo;
    }

    static class GoodsType {
        String code, name;
    }

    static class Conf {
        String boxType, providerId, providerName;
        BigDecimal packagePrice, openAPrice, openBPrice, openCPrice, onlyConsigneeOpenPrice;
        List<GoodsType> goodsTypes;
        @Internal BigDecimal insuredRate;
    }

    static class Banner {
        String title, linkUrl, imageUrl;
        @Internal String state, type;
    }

    static class Apk {
        String apkUrl, version, updateLog;
        int versionCode;
        boolean forceUpdate;
        @Internal String apkName, channel;
    }

    static class Pay {
        String wxAppId, wxPartnerId, wxKey, aliAppId;
    }

    static class Seed {
        List<Box> boxes;
        List<Banner> banners;
        Conf orderConf;
        Apk apk;
        Pay pay;
        List<User> users;
        List<Order> orders;
    }

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    /** One call: the JSON body, the id at the end of a GET path, the base URL the app used, the session user. */
    private static class Req {
        JsonObject body;
        String id, base, sessionId;
        User user;

        String s(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        boolean b(String key) {
            JsonElement e = body.get(key);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        }

        int i(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter SHOW_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Type FRAMES = new TypeToken<List<int[]>>() { }.getType();
    /** model/enums/OrderQueryState codes; "0" is all. */
    private static final Map<String, List<String>> QUERY_STATES = new HashMap<>();
    /** The label each state shows (model/enums/OrderState show). */
    private static final Map<String, String> SHOW = new HashMap<>();

    static {
        QUERY_STATES.put("1", Arrays.asList("APPLY", "PAYING"));
        QUERY_STATES.put("2", Arrays.asList("PAID"));
        QUERY_STATES.put("5", Arrays.asList("TRANSIT", "LOCKED"));
        QUERY_STATES.put("6", Arrays.asList("FINISH"));
        QUERY_STATES.put("9", Arrays.asList("CLOSE"));
        String[] show = {"ADVANCE", "预约中", "APPLY", "待支付", "PAYING", "支付中", "PAID", "待关箱", "LOCKED", "已关箱",
                "TRANSIT", "运送中", "FINISH", "已签收", "BOX_COLLECTED", "已回收", "CLOSE", "已关闭", "REFUND", "已退款",
                "REFUNDING", "退款中"};
        for (int i = 0; i < show.length; i += 2) {
            SHOW.put(show[i], show[i + 1]);
        }
    }

    private final Gson store = new Gson();
    private final Gson out = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Internal.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> c) {
                    return false;
                }
            }).create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> smsLog = new HashMap<>();
    private final Map<String, Box> boxes = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> breakReports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final WireCrypto crypto;
    private final Seed seed;
    private int serial;

    Backend(File data, WireCrypto crypto) throws Exception {
        this.crypto = crypto;
        try (Reader reader = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            seed = store.fromJson(reader, Seed.class);
        }
        seed.boxes.forEach(box -> boxes.put(box.boxId, box));
        seed.users.forEach(user -> users.put(user.mobile, user));
        for (Order o : seed.orders) {
            o.owner = o.owner != null ? o.owner : o.senderMobile;
            o.showState = SHOW.get(o.state);
            if (o.paidMinutesAgo != null) {
                o.payTime = LocalDateTime.now().minusMinutes(o.paidMinutesAgo).format(TIME);
            }
            if (o.boxId != null && o.boxKey == null) {
                o.boxKey = randomBytes(4);
            }
            orders.put(o.orderId, o);
        }
        post("user/verifyCode/send", false, this::sendVerifyCode);
        post("user/login", false, this::login);
        post("user/updateUserInfo", true, this::updateUserInfo);
        post("user/add/feedback", false, this::feedback);
        post("common/get/androidApk", false, this::androidApk);
        post("user/info", true, r -> userInfo(r.user, r.sessionId));
        post("user/address/default", true,
                r -> r.user.addresses.stream().filter(a -> a.defaultAddress).findFirst().orElse(null));
        post("user/address/list", true, r -> r.user.addresses);
        post("user/address/delete", true, r -> {
            require(r.user.addresses.removeIf(a -> a.addressId.equals(r.s("addressId"))), "地址不存在");
            return r.user.addresses;
        });
        post("user/address/modify", true, this::modifyAddress);
        post("order/conf", false, this::orderConf);
        post("order/create", true, this::createOrder);
        post("order/payApply", true, this::payApply);
        post("order/refund", true, this::refund);
        post("order/boxLock/confirm", true, this::confirmLock);
        post("order/confirmReceive", true, this::confirmReceive);
        post("order/confirmReceive/fast", true, r -> finish(receivable(r), true));
        post("order/getCommand/lockBox", true, this::lockBox);
        post("order/close", true, this::close);
        post("order/queryDetail", true, this::queryDetail);
        post("order/send/pageQuery", true, r -> page(r, o -> r.user.mobile.equals(o.owner)));
        post("order/receive/pageQuery", true, r -> page(r, o -> r.user.mobile.equals(o.consigneeMobile)));
        post("order/getCommand/bleAuth", true, this::bleAuth);
        post("order/getCommand/openBox", true, this::openBox);
        post("order/sender/getOpenCommand", true, this::senderOpen);
        post("order/openBoxCode/apply", true, this::openBoxCode);
        post("order/user/uploadOpenBoxData", true, this::uploadOpenBoxData);
        post("common/home/resource", false, this::homeResource);
        post("box/break/submit", false, this::boxBreak);
        post("common/getSTS", false, this::sts);
        routes.put("GET box/queryOne", new Route(false, r -> require(boxes.get(r.id), "箱子不存在")));
        routes.put("GET order/orderTransport", new Route(false, this::transport));
        routes.put("GET order/querySimple", new Route(false, r -> orders.get(r.id)));
    }

    private void post(String path, boolean login, Handler handler) {
        routes.put("POST " + path, new Route(login, handler));
    }

    /** Answers one call as JSON, or null when no endpoint has that path. */
    synchronized String call(String method, String path, JsonObject body, String base, boolean encrypted)
            throws Exception {
        String key = method + " " + path;
        Req r = new Req();
        r.body = body != null ? body : new JsonObject();
        r.base = base;
        if ("GET".equals(method) && path.lastIndexOf('/') > 0) {
            key = "GET " + path.substring(0, path.lastIndexOf('/'));
            r.id = path.substring(path.lastIndexOf('/') + 1);
        }
        Route route = routes.get(key);
        if (route == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        try {
            r.sessionId = r.s("sessionId");
            String mobile = r.sessionId == null ? null : sessions.get(r.sessionId);
            r.user = mobile == null ? null : users.get(mobile);
            if (route.login && r.user == null) {
                throw new Fail("0003", "请先登录");
            }
            JsonElement result = out.toJsonTree(route.handler.handle(r));
            answer.addProperty("success", true);
            answer.addProperty("returnCode", "0000");
            answer.add("errorMsg", JsonNull.INSTANCE);
            answer.add("result", result);
        } catch (Fail f) {
            answer.addProperty("success", false);
            answer.addProperty("returnCode", f.code);
            answer.addProperty("errorMsg", f.getMessage());
            answer.add("result", JsonNull.INSTANCE);
            // An encrypted answer gets unLogin from the app's DataEncryptInterceptor, a plain one from here.
            if ("0003".equals(f.code) && !encrypted) {
                answer.addProperty("unLogin", true);
            }
        }
        BackendServer.log(method + " /" + path + " -> " + answer.get("returnCode") + " " + answer.get("errorMsg"));
        return out.toJson(answer);
    }

    // ---------------------------------------------------------------- users

    private Object sendVerifyCode(Req r) {
        String mobile = r.s("mobile");
        require(mobile != null && mobile.matches("1\\d{10}"), "手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        smsLog.put(mobile, code);
        BackendServer.log("短信 -> " + mobile + " 登录验证码：" + code);
        return null;
    }

    private Object login(Req r) {
        String mobile = r.s("mobile");
        require(mobile != null && smsCodes.get(mobile) != null && smsCodes.get(mobile).equals(r.s("verifyCode")),
                "验证码错误");
        smsCodes.remove(mobile);
        User user = users.computeIfAbsent(mobile, m -> {
            User u = new User();
            u.mobile = m;
            u.balance = new BigDecimal("0.00");
            return u;
        });
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, mobile);
        return userInfo(user, sessionId);
    }

    private JsonObject userInfo(User user, String sessionId) {
        JsonObject info = out.toJsonTree(user).getAsJsonObject();
        info.addProperty("sessionId", sessionId);
        return info;
    }

    private Object updateUserInfo(Req r) {
        r.user.avatar = r.s("avatar") != null ? r.s("avatar") : r.user.avatar;
        r.user.nickName = r.s("nickName") != null ? r.s("nickName") : r.user.nickName;
        r.user.gender = r.s("gender") != null ? r.s("gender") : r.user.gender;
        return null;
    }

    private Object feedback(Req r) {
        require(!empty(r.s("content")), "反馈内容不能为空");
        JsonObject f = r.body.deepCopy();
        f.addProperty("mobile", r.user != null ? r.user.mobile : null);
        feedbacks.add(f);
        BackendServer.log("意见反馈：" + f);
        return null;
    }

    private Object androidApk(Req r) {
        Apk apk = seed.apk;
        if (apk == null || !apk.apkName.equals(r.s("apkName")) || !apk.channel.equals(r.s("channel"))) {
            return null;
        }
        JsonObject info = out.toJsonTree(apk).getAsJsonObject();
        info.addProperty("apkUrl", absolute(r.base, apk.apkUrl));
        return info;
    }

    private Object modifyAddress(Req r) {
        Address in = require(store.fromJson(r.body.get("addressVO"), Address.class), "地址不能为空");
        List<Address> list = r.user.addresses;
        if (empty(in.addressId)) {
            in.addressId = "AD" + String.format("%06d", ++serial);
            list.add(in);
        } else {
            Address old = require(list.stream().filter(a -> a.addressId.equals(in.addressId)).findFirst()
                    .orElse(null), "地址不存在");
            list.set(list.indexOf(old), in);
        }
        in.fullAddress = text(in.province) + text(in.city) + text(in.district) + text(in.detailAddress);
        if (in.defaultAddress) {
            list.forEach(a -> a.defaultAddress = a == in);
        }
        return null;
    }

    private Object homeResource(Req r) {
        JsonArray banners = new JsonArray();
        for (Banner b : seed.banners) {
            if ((r.s("bannerState") == null || r.s("bannerState").equals(b.state))
                    && (r.s("bannerType") == null || r.s("bannerType").equals(b.type))) {
                JsonObject banner = out.toJsonTree(b).getAsJsonObject();
                banner.addProperty("imageUrl", absolute(r.base, b.imageUrl));
                banner.addProperty("linkUrl", absolute(r.base, b.linkUrl));
                banners.add(banner);
            }
        }
        JsonObject resource = new JsonObject();
        resource.add("bannerList", banners);
        return resource;
    }

    private Object boxBreak(Req r) {
        Box box = require(boxes.get(r.s("boxId")), "箱子不存在");
        require(!"BROKEN".equals(box.state), "当前智能箱已经被标记为故障，无需重复上报！");
        require(!empty(r.s("info")), "请填写故障描述");
        JsonObject report = r.body.deepCopy();
        report.addProperty("mobile", r.user != null ? r.user.mobile : null);
        breakReports.add(report);
        box.state = "BROKEN";
        BackendServer.log("箱子故障上报：" + report);
        return null;
    }

    private Object sts(Req r) {
        JsonObject sts = new JsonObject();
        // These credentials are random hex with an "STS." prefix. Real ones are issued by Alibaba
        // Cloud's Security Token Service, so an upload signed with these would be rejected.
        sts.addProperty("accessKeyId", "STS." + hex(8));
        sts.addProperty("accessKeySecret", hex(16));
        sts.addProperty("securityToken", hex(32));
        sts.addProperty("expiration", Instant.now().plusSeconds(3600)
                .atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")));
        return sts;
    }

    // ---------------------------------------------------------------- orders

    private Object orderConf(Req r) {
        require(seed.orderConf.boxType.equals(r.s("boxType")), "暂不支持该箱型");
        return seed.orderConf;
    }

    private Object createOrder(Req r) {
        Conf conf = seed.orderConf;
        Address sender = store.fromJson(r.body.get("sender"), Address.class);
        Address consignee = store.fromJson(r.body.get("consignee"), Address.class);
        require(sender != null && consignee != null, "请填写寄件人和收件人");
        require(r.b("agreeProtocol"), "请同意用户协议");
        require(conf.providerId.equals(r.s("providerId")), "服务商不存在");
        GoodsType type = require(conf.goodsTypes.stream().filter(g -> g.code.equals(r.s("goodsType"))).findFirst()
                .orElse(null), "请选择物品类型");
        Order o = new Order();
        LocalDateTime now = LocalDateTime.now();
        do {
            o.orderId = now.format(DateTimeFormatter.ofPattern("yyMMddHHmmss")) + String.format("%02d", ++serial % 100);
        } while (orders.containsKey(o.orderId));
        o.expressNo = "8" + now.format(DateTimeFormatter.ofPattern("yyMMdd")) + String.format("%05d", serial);
        o.owner = r.user.mobile;
        o.senderName = sender.name;
        o.senderMobile = sender.mobile;
        o.senderProvince = sender.province;
        o.senderCity = sender.city;
        o.senderDistrict = sender.district;
        o.senderDetailAddress = sender.detailAddress;
        o.consigneeName = consignee.name;
        o.consigneeMobile = consignee.mobile;
        o.consigneeProvince = consignee.province;
        o.consigneeCity = consignee.city;
        o.consigneeDistrict = consignee.district;
        o.consigneeDetailAddress = consignee.detailAddress;
        o.goodsType = type.name;
        o.goodsWeight = r.i("goodsWeight");
        o.insured = r.b("insured");
        o.insuredAmount = o.insured ? r.i("insuredAmount") : 0;
        o.onlyConsigneeOpen = r.b("onlyConsigneeOpen");
        o.openA = r.b("openA");
        o.openB = r.b("openB");
        o.openC = r.b("openC");
        o.providerId = conf.providerId;
        o.providerName = conf.providerName;
        o.providerFee = conf.packagePrice;
        o.insuredFee = conf.insuredRate.multiply(BigDecimal.valueOf(o.insuredAmount)).setScale(2, RoundingMode.HALF_UP);
        BigDecimal price = conf.packagePrice.add(o.insuredFee);
        price = o.openA ? price.add(conf.openAPrice) : price;
        price = o.openB ? price.add(conf.openBPrice) : price;
        price = o.openC ? price.add(conf.openCPrice) : price;
        price = o.onlyConsigneeOpen ? price.add(conf.onlyConsigneeOpenPrice) : price;
        o.price = price.setScale(2, RoundingMode.HALF_UP);
        o.createTime = now.format(TIME);
        setState(o, "APPLY");
        orders.put(o.orderId, o);
        BackendServer.log("新订单 " + o.orderId + " 运单号 " + o.expressNo + " 金额 " + o.price);
        return o.orderId;
    }

    private Object queryDetail(Req r) {
        Order o = order(r.s("orderId"));
        require(r.user.mobile.equals(o.owner) || r.user.mobile.equals(o.consigneeMobile)
                || r.user.mobile.equals(o.openerMobile), "无权查看该订单");
        return o;
    }

    private Object page(Req r, Predicate<Order> mine) {
        List<String> states = QUERY_STATES.get(r.s("queryState"));
        require(states != null || "0".equals(r.s("queryState")), "查询状态不正确");
        int perPage = r.i("perPageNum") > 0 ? r.i("perPageNum") : 10;
        int page = Math.max(1, r.i("requestPage"));
        List<Order> list = orders.values().stream().filter(mine)
                .filter(o -> states == null || states.contains(o.state))
                .sorted(Comparator.comparing((Order o) -> o.createTime).thenComparing(o -> o.orderId).reversed())
                .collect(Collectors.toList());
        int from = (page - 1) * perPage;
        JsonObject pagination = new JsonObject();
        pagination.addProperty("curPage", page);
        pagination.addProperty("nextPage", from + perPage < list.size() ? page + 1 : page);
        pagination.add("object", out.toJsonTree(from < list.size()
                ? list.subList(from, Math.min(list.size(), from + perPage)) : new ArrayList<>()));
        return pagination;
    }

    private Object payApply(Req r) throws Exception {
        Order o = own(r);
        require(is(o, "APPLY", "PAYING"), "该订单不能支付");
        Box box = require(boxes.get(r.s("boxId")), "箱子不存在");
        require(box.boxId.equals(o.boxId) || "FREE".equals(box.state), "该箱子暂不可用");
        String payType = r.s("payType");
        require("WX_APP".equals(payType) || "ALI_APP".equals(payType), "不支持的支付方式");
        JsonElement amount = r.body.get("payAmount");
        require(amount != null && !amount.isJsonNull() && amount.getAsBigDecimal().compareTo(o.price) == 0,
                "支付金额与订单金额不符");
        if (!box.boxId.equals(o.boxId)) {
            freeBox(o);
            o.boxId = box.boxId;
            o.boxKey = randomBytes(4);
        }
        box.state = "USING";
        box.orderId = o.orderId;
        o.payType = payType;
        setState(o, "PAYING");
        List<int[]> points = BoxFrames.points(o.expressNo);
        JsonObject result = new JsonObject();
        result.add("pointsCommand", out.toJsonTree(BoxFrames.pointsHead(points.size())));
        result.add("points", out.toJsonTree(points));
        result.addProperty("delay", 50L);
        result.add("orderIdCommand", out.toJsonTree(BoxFrames.frame(BoxFrames.ORDER_ID, BoxFrames.ascii(o.orderId))));
        result.add("expressNoCommand",
                out.toJsonTree(BoxFrames.frame(BoxFrames.EXPRESS_NO, BoxFrames.ascii(o.expressNo))));
        result.add("synTimeCommand", out.toJsonTree(BoxFrames.synTime(LocalDateTime.now())));
        result.add("showLedCommand", out.toJsonTree(BoxFrames.frame(BoxFrames.SHOW_ORDER_LED, 1)));
        if ("WX_APP".equals(payType)) {
            result.add("thirdResult", out.toJsonTree(weChatParams()));
        } else {
            result.addProperty("orderInfo", alipayOrderInfo(o));
        }
        BackendServer.log("支付申请 " + o.orderId + " 箱子 " + box.boxId + " " + payType + "（未支付）");
        return result;
    }

    private Map<String, String> weChatParams() throws Exception {
        Map<String, String> p = new TreeMap<>();
        p.put("appid", seed.pay.wxAppId);
        p.put("partnerid", seed.pay.wxPartnerId);
        // The prepay id is built here from the time and random hex. WeChat Pay issues prepay ids
        // from its unified order API, so these signed parameters cannot start a real payment.
        p.put("prepayid", "wx" + LocalDateTime.now().format(TIME) + hex(8));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", hex(16));
        p.put("timestamp", String.valueOf(Instant.now().getEpochSecond()));
        String text = p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"))
                + "&key=" + seed.pay.wxKey;
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b));
        }
        p.put("sign", sign.toString());
        return p;
    }

    private String alipayOrderInfo(Order o) throws Exception {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", o.orderId);
        biz.addProperty("total_amount", o.price.toPlainString());
        biz.addProperty("subject", "智能箱寄件-" + o.expressNo);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", seed.pay.aliAppId);
        p.put("biz_content", biz.toString());
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", LocalDateTime.now().format(SHOW_TIME));
        p.put("version", "1.0");
        String content = p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&"));
        return p.entrySet().stream()
                .map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"))
                + "&sign=" + URLEncoder.encode(crypto.sign(content), StandardCharsets.UTF_8);
    }

    /** Payment is billing: only a test's own call (or the seed) makes an order PAID. */
    synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !is(o, "APPLY", "PAYING")) {
            return false;
        }
        o.payTime = LocalDateTime.now().format(TIME);
        setState(o, "PAID");
        BackendServer.log("订单 " + orderId + " 已支付（测试调用）");
        return true;
    }

    private Object lockBox(Req r) {
        Order o = own(r);
        require(o.boxId != null, "订单未绑定箱子");
        if (is(o, "APPLY", "PAYING")) {
            require(r.b("closeNotPayOrder"), "订单尚未支付");
            setState(o, "CLOSE");
            freeBox(o);
            // A closed order's box is not locked: the app is refused the frames.
            throw new Fail("0001", "订单未支付，已关闭");
        } else {
            require(is(o, "PAID", "LOCKED", "TRANSIT"), "该订单不能锁箱");
        }
        JsonObject result = new JsonObject();
        result.add("recordParamCommand", out.toJsonTree(BoxFrames.recordParam(o.openA, o.openB, o.openC)));
        result.add("lockBoxCommand", out.toJsonTree(BoxFrames.lock(o.boxKey, o.onlyConsigneeOpen)));
        return result;
    }

    private Object confirmLock(Req r) {
        Order o = own(r);
        require(is(o, "PAID"), "该订单不能确认锁箱");
        setState(o, "LOCKED");
        return null;
    }

    private Object close(Req r) {
        Order o = own(r);
        require(is(o, "APPLY", "PAYING"), "只能关闭未支付的订单");
        setState(o, "CLOSE");
        freeBox(o);
        return null;
    }

    private Object refund(Req r) {
        Order o = own(r);
        require(is(o, "PAID", "LOCKED"), "该订单不能退款");
        o.boxErrorState = r.i("boxErrorState");
        setState(o, "REFUNDING");
        BackendServer.log("退款申请 " + o.orderId + " 金额 " + o.price + " 箱子错误码 " + o.boxErrorState);
        return null;
    }

    // ---------------------------------------------------------------- box commands

    private Object bleAuth(Req r) {
        Box box = require(boxes.get(r.s("boxId")), "箱子不存在");
        require(!"INIT".equals(box.state) && !"BROKEN".equals(box.state), "该箱子暂不可用");
        if (empty(r.s("orderId"))) {
            return BoxFrames.auth(BoxFrames.AUTH_BOX_EMPTY, r.i("boxSynVersion"), box.boxId);
        }
        require(box.boxId.equals(order(r.s("orderId")).boxId), "订单不在该箱子中");
        return BoxFrames.auth(BoxFrames.AUTH_BOX_USE, r.i("boxSynVersion"), box.boxId);
    }

    private Object openBox(Req r) {
        Order o = order(r.s("orderId"));
        require(is(o, "LOCKED", "TRANSIT"), "该订单不能开箱");
        if (!r.user.mobile.equals(o.consigneeMobile)) {
            require(!o.onlyConsigneeOpen, "该订单仅限收件人开箱");
            require(!empty(r.s("authCode")) && r.s("authCode").equals(o.openBoxCode), "开箱码错误");
        }
        o.openerMobile = r.user.mobile;
        String os = r.s("osVersion");
        JsonObject result = new JsonObject();
        result.add("transferDataCommand", o.openA || o.openB || o.openC
                ? out.toJsonTree(BoxFrames.readRecord(o.openA, o.openB || o.openC)) : JsonNull.INSTANCE);
        result.add("openBoxCommand", out.toJsonTree(BoxFrames.open(o.boxKey, BoxFrames.OPEN_BY_CONSIGNEE)));
        result.addProperty("osLow", os != null && os.matches("\\d+.*") && Integer.parseInt(os.split("\\D")[0]) < 6);
        return result;
    }

    /** Constants.SENDER_CAN_OPEN_TIME (1 h after payment) and SENDER_CAN_OPEN_NUM (3). */
    private Object senderOpen(Req r) {
        Order o = own(r);
        require(is(o, "PAID", "LOCKED", "TRANSIT") && o.payTime != null, "该订单不能开箱");
        require(LocalDateTime.now().isBefore(LocalDateTime.parse(o.payTime, TIME).plusHours(1)),
                "已超过支付后1小时，不能开箱");
        require(o.senderOpenTimes < 3, "临时开箱次数已用完");
        o.senderOpenTimes++;
        return BoxFrames.open(o.boxKey, BoxFrames.OPEN_BY_SENDER);
    }

    private Object openBoxCode(Req r) {
        Order o = order(r.s("orderId"));
        require(r.user.mobile.equals(o.owner) || r.user.mobile.equals(o.consigneeMobile), "无权申请该订单的开箱码");
        require(is(o, "LOCKED", "TRANSIT"), "该订单不能开箱");
        o.openBoxCode = String.format("%06d", random.nextInt(1000000));
        BackendServer.log("短信 -> " + o.consigneeMobile + " 订单 " + o.orderId + " 开箱码：" + o.openBoxCode);
        return null;
    }

    private Object confirmReceive(Req r) {
        Order o = receivable(r);
        o.temperatureInfo = store.fromJson(r.body.get("temperatureInfo"), FRAMES);
        o.accelerationInfo = store.fromJson(r.body.get("accelerationInfo"), FRAMES);
        o.directionalInfo = store.fromJson(r.body.get("directionalInfo"), FRAMES);
        o.abnormalOpenData = store.fromJson(r.body.get("abnormalOpenData"), int[].class);
        o.openBoxResult = store.fromJson(r.body.get("openBoxResult"), int[].class);
        // the open-result frame [0xAA, 1, 0x4A, status, crcLow]: read when its CRC holds, opened on status 0x0F
        boolean read = BoxFrames.crcOk(o.openBoxResult) && o.openBoxResult.length > 4;
        boolean opened = read && o.openBoxResult[3] == BoxFrames.OK;
        if (opened) {
            finish(o, false);
        }
        JsonObject result = new JsonObject();
        result.addProperty("commandResult", read);
        result.addProperty("openResult", opened);
        return result;
    }

    private Object uploadOpenBoxData(Req r) {
        JsonElement list = r.body.get("openBoxData");
        for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject d = e.getAsJsonObject();
            Order o = d.has("orderId") ? orders.get(d.get("orderId").getAsString()) : null;
            if (o == null || !r.user.mobile.equals(o.consigneeMobile) && !r.user.mobile.equals(o.openerMobile)) {
                BackendServer.log("离线开箱数据跳过：" + d);
                continue;
            }
            o.temperatureInfo = frames(d, "temperatureInfo");
            o.accelerationInfo = frames(d, "accelerationInfo");
            o.directionalInfo = frames(d, "directionalInfo");
            if (is(o, "LOCKED", "TRANSIT")) {
                finish(o, false);
            }
        }
        return null;
    }

    private Object transport(Req r) {
        Order o = order(r.id);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", o.orderId);
        result.addProperty("orderStartTime", showTime(o.payTime));
        result.addProperty("orderEndTime", showTime(o.finishTime));
        result.addProperty("fastOpen", o.fastOpen);
        result.add("temperatures", out.toJsonTree(BoxFrames.values(o.temperatureInfo, true, 1f)));
        result.add("accelerations", out.toJsonTree(BoxFrames.values(o.accelerationInfo, false, 10f)));
        return result;
    }

    // ---------------------------------------------------------------- helpers

    /** The order, which the session user may receive: the consignee, or whoever got the open command. */
    private Order receivable(Req r) {
        Order o = order(r.s("orderId"));
        require(r.user.mobile.equals(o.consigneeMobile) || r.user.mobile.equals(o.openerMobile), "无权确认收货");
        require(is(o, "LOCKED", "TRANSIT"), "该订单不能确认收货");
        return o;
    }

    private Object finish(Order o, boolean fast) {
        setState(o, "FINISH");
        o.fastOpen = fast;
        o.finishTime = LocalDateTime.now().format(TIME);
        freeBox(o);
        return null;
    }

    private void freeBox(Order o) {
        Box box = o.boxId == null ? null : boxes.get(o.boxId);
        if (box != null && o.orderId.equals(box.orderId)) {
            box.state = "FREE";
            box.orderId = null;
        }
    }

    private Order order(String orderId) {
        return require(orderId == null ? null : orders.get(orderId), "订单不存在");
    }

    /** The order, created by the session user. */
    private Order own(Req r) {
        Order o = order(r.s("orderId"));
        require(r.user.mobile.equals(o.owner), "不是您寄出的订单");
        return o;
    }

    /** An offline record's data: text of a JSON list of frames, or nothing. */
    private List<int[]> frames(JsonObject d, String key) {
        try {
            return d.has(key) && !d.get(key).isJsonNull() ? store.fromJson(d.get(key).getAsString(), FRAMES) : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private static boolean is(Order o, String... states) {
        return Arrays.asList(states).contains(o.state);
    }

    private static void setState(Order o, String state) {
        o.state = state;
        o.showState = SHOW.get(state);
    }

    private static void require(boolean ok, String msg) {
        if (!ok) {
            throw new Fail("0001", msg);
        }
    }

    private static <T> T require(T value, String msg) {
        require(value != null, msg);
        return value;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String absolute(String base, String url) {
        return empty(url) || url.contains("://") ? url : base + (url.startsWith("/") ? url : "/" + url);
    }

    private static String showTime(String time) {
        return time == null ? null : LocalDateTime.parse(time, TIME).format(SHOW_TIME);
    }

    private int[] randomBytes(int n) {
        int[] b = new int[n];
        for (int i = 0; i < n; i++) {
            b[i] = random.nextInt(256);
        }
        return b;
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int b : randomBytes(bytes)) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    // ---------------------------------------------------------------- test hooks

    synchronized String lastSmsCode(String mobile) {
        return smsLog.get(mobile);
    }

    synchronized String lastOpenBoxCode(String orderId) {
        Order o = orders.get(orderId);
        return o == null ? null : o.openBoxCode;
    }

    synchronized Order findOrder(String orderId) {
        return orders.get(orderId);
    }

    synchronized Box findBox(String boxId) {
        return boxes.get(boxId);
    }

    synchronized List<JsonObject> findBreakReports() {
        return new ArrayList<>(breakReports);
    }

    synchronized void setApkVersionCode(int versionCode) {
        seed.apk.versionCode = versionCode;
    }
}
