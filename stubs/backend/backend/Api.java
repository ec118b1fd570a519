/*
 * Stand-in for the app's HTTP server, which can't be had: written for this project, used by the
 * tests and the start. This file answers each path the app posts to.
 */
package backend;

import backend.Store.Account;
import backend.Store.Comment;
import backend.Store.Coupon;
import backend.Store.Customer;
import backend.Store.HotPush;
import backend.Store.Named;
import backend.Store.Notice;
import backend.Store.Order;
import backend.Store.Promotion;
import backend.Store.Region;
import backend.Store.SaleMan;
import backend.Store.Shop;
import backend.Store.ShopClass;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * One dispatcher (path -> handler) and the handlers. Each handler reads the form the app sent and
 * returns the reply's `data` (or null for none); an ordinary error is thrown as {@link Fail} and
 * answered with its status (1, or 3/4 for an expired/replaced login token) and message.
 */
class Api {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    final Store db;
    private final Backend server;

    interface Handler {
        Object handle(Call c);
    }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One request: its form fields, uploaded files, and the message to answer on success. */
    static class Call {
        final Map<String, String> p;
        final Map<String, byte[]> files;
        final Map<String, String> fileNames;
        String msg = "";
        String msgKey = "msg";

        Call(Map<String, String> p, Map<String, byte[]> files, Map<String, String> fileNames) {
            this.p = p;
            this.files = files;
            this.fileNames = fileNames;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        /** The field, or the old value when the app left it out. */
        String or(String key, String old) {
            return p.containsKey(key) ? s(key) : old;
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    Api(Store db, Backend server) {
        this.db = db;
        this.server = server;
        on("LoginIn/Login", this::login);
        on("LoginIn/RefreshLoginCer", this::refreshLogin);
        on("Regist/GetPhoneMsg", this::phoneMsg);
        on("Regist/GetForGetPhoneMsg", this::forgetPhoneMsg);
        on("Regist/SavePwd", this::savePwd);
        on("Regist/ChangePwd", this::forgetChangePwd);
        on("Regist/AddNickName", this::addNickName);
        on("Regist/AddSelectMall", this::addSelectMall);
        on("Regist/GetClass", c -> classes(0, false));
        on("Regist/LoadBusinessScope", c -> classes(c.i("classId"), true));
        on("Regist/AddShopInfoMsg", this::addShopInfo);
        on("Regist/LinkManager", this::linkManager);
        on("Regist/GetProvincesList", c -> provinces());
        on("Regist/GetAllCityList", c -> cities());
        on("Regist/GetMallFormat", c -> map(db.formats, f -> obj("formatId", f.id, "formatName", f.name)));
        on("Regist/GetMallService", c -> map(db.services, f -> obj("classId", f.id, "className", f.name)));
        on("Regist/GetUpLoadImgType", this::imgTypes);
        on("Regist/UploadImg", this::upload);
        on("Regist/RegistAgain", this::registAgain);
        on("Regist/OutLogin", this::logout);
        on("Certification/GetCertificationState", this::certState);
        on("UserOp/DissociatedBind", this::dissociate);
        on("VipCenter/GetShoperInfo", this::shoperInfo);
        on("VipCenter/UpdateNickName", this::updateNickName);
        on("VipCenter/UpdateUserGender", c -> { user(c).gender = c.i("gender"); return null; });
        on("VipCenter/UpdateUserHead", this::updateHead);
        on("VipCenter/GetUserRules", this::userRules);
        on("VipCenter/BindNewPhone", this::bindNewPhone);
        on("VipCenter/ChangePwd", this::changePwd);
        on("VipCenter/SaveFeedBack", this::feedback);
        on("VipCenter/GetVipRaiders", c -> obj("content", db.vipRaiders));
        on("VipCenter/AboutUs", c -> obj("desc", db.aboutUs));
        on("Common/CheckVersion", this::version);
        on("Common/GetVersion", this::version);
        on("Common/GetStartAdvert", c -> db.startAdvert == null ? null : advert(db.startAdvert));
        on("Common/GetAdverts", c -> map(db.banners, this::advert));
        on("Share/GetShareInfo", this::shareInfo);
        on("Share/ShareSuceess", this::shareSuccess);
        on("Shop/GetShopIndex", this::shopIndex);
        on("Shop/GetShopInfo", this::shopInfo);
        on("Shop/GetShopServices", c -> map(db.services, f -> obj("id", f.id, "name", f.name)));
        on("Shop/SaveShopInfo", this::saveShopInfo);
        on("Shop/SuggestionList", c -> map(page(newest(shop(c).suggestions), c), g -> obj("id", g.id,
                "nickname", g.nickname, "content", g.content, "time", g.time, "headimg", url(g.headimg), "phone", g.phone)));
        on("Shop/GetOrders", this::orders);
        on("Shop/DeleteOrders", c -> { Shop s = manager(c); s.orders.removeIf(o -> inIds(c, o.id)); return null; });
        on("Coupon/SaveCoupon", this::saveCoupon);
        on("Coupon/GetCoupons", this::coupons);
        on("Coupon/DeleteCoupons", c -> { shop(c).coupons.removeIf(o -> inIds(c, o.id)); return null; });
        on("Coupon/GetCouponDetail", c -> coupon(find(shop(c).coupons, c.i("id"), k -> k.id)));
        on("Coupon/GetCouponOrders", this::couponOrders);
        on("HotPush/SaveHotPush", this::saveHotPush);
        on("HotPush/GetProductType", c -> map(db.productTypes, f -> obj("id", f.id, "name", f.name)));
        on("HotPush/GetHotPushActivity", c -> map(db.hotPushActivities, f -> obj("id", f.id, "name", f.name)));
        on("HotPush/GetHotPushs", c -> listOf(shop(c).hotPushes, c, this::hotPush));
        on("HotPush/GetHotPushDetail", c -> hotPush(find(shop(c).hotPushes, c.i("id"), k -> k.id)));
        on("HotPush/DeleteHotPush", c -> { shop(c).hotPushes.removeIf(o -> inIds(c, o.id)); return null; });
        on("Promotion/SavePromotion", this::savePromotion);
        on("Promotion/GetPromotions", c -> listOf(shop(c).promotions, c, this::promotion));
        on("Promotion/GetPromotionDetail", c -> promotion(find(shop(c).promotions, c.i("id"), k -> k.id)));
        on("Promotion/DeletePromotions", c -> { shop(c).promotions.removeIf(o -> inIds(c, o.id)); return null; });
        on("Promotion/GetComments", this::comments);
        on("Promotion/SaveComment", this::saveComment);
        on("SaleMan/GetSaleMans", this::saleMen);
        on("SaleMan/GetSaleOrders", this::saleOrders);
        on("SaleMan/AddSaleMan", this::addSaleMan);
        on("SaleMan/DeleteSaleMans", this::deleteSaleMen);
        on("SaleMan/ChangeUserState", this::changeUserState);
        on("SaleMan/ChangePhone", this::changePhone);
        on("Customer/GetCustomers", this::customers);
        on("Customer/GetCustomerOrders", this::customerOrders);
        on("Customer/GetCustomerOrderDetail", this::customerOrderDetail);
        on("Customer/GetFans", this::fans);
        on("Notice/GetNotices", this::notices);
        on("Notice/DeleteNotices", c -> { user(c).notices.removeIf(n -> inIds(c, n.id)); c.msg = "删除成功"; return null; });
    }

    private void on(String path, Handler h) {
        routes.put("/" + path, h);
    }

    boolean knows(String path) {
        return routes.containsKey(path);
    }

    /** Runs the handler for path and renders the reply JSON. */
    String answer(String path, Map<String, String> params, Map<String, byte[]> files, Map<String, String> fileNames) {
        Call c = new Call(params, files, fileNames);
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            Object data = routes.get(path).handle(c);
            out.put("status", 0);
            out.put(c.msgKey, c.msg);
            out.put("data", data);
        } catch (Fail f) {
            out.put("status", f.status);
            out.put(c.msgKey, f.getMessage());
        }
        return GSON.toJson(out);
    }

    // ---- helpers ----

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static <T> List<Object> map(List<T> list, java.util.function.Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : list) {
            out.add(f.apply(t));
        }
        return out;
    }

    static <T> List<T> newest(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if (keep.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    /** The page the app asked for (pageIndex from 1, pageSize). */
    static <T> List<T> page(List<T> list, Call c) {
        int size = c.i("pageSize") > 0 ? c.i("pageSize") : list.size();
        int from = Math.max(c.i("pageIndex"), 1) - 1;
        from = (int) Math.min((long) from * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    /** {total, models} for a shop's list, newest first. */
    static <T> Object listOf(List<T> all, Call c, java.util.function.Function<T, Object> f) {
        return obj("total", all.size(), "models", map(page(newest(all), c), f));
    }

    static <T> T find(List<T> list, int id, java.util.function.ToIntFunction<T> idOf) {
        for (T t : list) {
            if (idOf.applyAsInt(t) == id) {
                return t;
            }
        }
        throw fail("内容不存在或已删除");
    }

    static boolean inIds(Call c, int id) {
        return Arrays.asList(c.s("ids").split(",")).contains(String.valueOf(id));
    }

    String secret() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** Upload keys (comma-joined) to the URLs the files are served at; other values pass unchanged. */
    String url(String keys) {
        if (keys == null || keys.isEmpty()) {
            return "";
        }
        List<String> out = new ArrayList<>();
        for (String k : keys.split(",")) {
            out.add(db.files.containsKey(k) ? server.baseUrl() + "img/" + k : k);
        }
        return String.join(",", out);
    }

    /** The account of the login token, or status 3 (expired) / 4 (replaced by a newer login) / 1. */
    Account user(Call c) {
        String token = c.s("token");
        Account a = db.tokens.get(token);
        if (a == null) {
            Integer dead = db.deadTokens.get(token);
            if (dead == null) {
                throw fail("请先登录");
            }
            throw new Fail(dead, dead == 3 ? "登录已过期" : "账号已在其他设备登录");
        }
        return a;
    }

    Shop shop(Call c) {
        Account a = user(c);
        if (a.shop == null) {
            throw fail("尚未认证店铺");
        }
        return a.shop;
    }

    Shop manager(Call c) {
        Shop s = shop(c);
        if (!user(c).isManager()) {
            throw fail("只有店长可以操作");
        }
        return s;
    }

    /** The account being registered, by its registration credential `cer`. */
    Account regUser(Call c) {
        Account a = db.accountByCer(c.s("cer"));
        if (a == null) {
            throw fail("注册信息已失效，请重新注册");
        }
        return a;
    }

    String sendCode(String phone) {
        if (phone.isEmpty()) {
            throw fail("请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String certificate = secret();
        db.smsCodes.put(phone, code);
        db.certificates.put(certificate, new String[]{phone, code});
        return certificate;
    }

    void checkCode(String certificate, String phone, String code) {
        String[] pc = db.certificates.get(certificate);
        if (pc == null || !pc[0].equals(phone) || !pc[1].equals(code)) {
            throw fail("验证码错误");
        }
        db.certificates.remove(certificate);
    }

    static void checkPwd(String pwd) {
        if (pwd.length() < 6) {
            throw fail("密码不能少于6位");
        }
    }

    // ---- account and registration ----

    Object login(Call c) {
        Account a = db.accountByPhone(c.s("phone"));
        if (a == null || !a.pwd.equals(c.s("pwd"))) {
            throw fail("手机号或密码错误");
        }
        if (a.token != null && db.tokens.remove(a.token) != null) {
            db.deadTokens.put(a.token, 4);
        }
        a.token = secret();
        a.tokenlong = secret();
        db.tokens.put(a.token, a);
        if (a.chatUser == null) {
            a.chatUser = "gjgb" + a.id;
            a.chatPwd = secret().substring(0, 12);
        }
        return obj("token", a.token, "tokenlong", a.tokenlong, "chatUser", a.chatUser, "chatPwd", a.chatPwd,
                "showhotpush", a.shop == null ? 0 : a.shop.showhotpush, "isShopper", isShopper(a),
                "headimg", url(a.headimg), "nickname", a.nickname);
    }

    static int isShopper(Account a) {
        return a.shop != null && !a.isManager() ? 0 : 1;
    }

    Object refreshLogin(Call c) {
        for (Account a : db.accounts) {
            if (a.tokenlong != null && a.tokenlong.equals(c.s("tokenlong"))) {
                db.tokens.remove(a.token);
                db.deadTokens.remove(a.token);
                a.token = secret();
                db.tokens.put(a.token, a);
                return obj("state", String.valueOf(a.type), "token", a.token, "tokenlong", a.tokenlong);
            }
        }
        throw fail("登录凭证无效，请重新登录");
    }

    Object logout(Call c) {
        Account a = db.tokens.remove(c.s("token"));
        if (a != null) {
            a.token = null;
        }
        return null;
    }

    Object phoneMsg(Call c) {
        if (db.accountByPhone(c.s("phone")) != null) {
            throw fail("该手机号已注册");
        }
        c.msg = "验证码已发送";
        return sendCode(c.s("phone"));
    }

    Object forgetPhoneMsg(Call c) {
        if (db.accountByPhone(c.s("phone")) == null) {
            throw fail("该手机号未注册");
        }
        c.msg = "验证码已发送";
        return sendCode(c.s("phone"));
    }

    Object savePwd(Call c) {
        String phone = c.s("phone");
        checkPwd(c.s("pwd"));
        if (db.accountByPhone(phone) != null) {
            throw fail("该手机号已注册");
        }
        checkCode(c.s("certificate"), phone, c.s("yzm"));
        Account a = new Account();
        a.id = db.id();
        a.phone = phone;
        a.pwd = c.s("pwd");
        a.cer = secret();
        for (Shop s : db.shops) {
            for (SaleMan m : s.saleMen) {
                if (m.state == 5 && m.phone.equals(phone)) {
                    a.invitedBy = s;
                }
            }
        }
        db.accounts.add(a);
        return a.cer;
    }

    Object forgetChangePwd(Call c) {
        Account a = db.accountByPhone(c.s("phone"));
        if (a == null) {
            throw fail("该手机号未注册");
        }
        checkPwd(c.s("pwd"));
        checkCode(c.s("certificate"), a.phone, c.s("yzm"));
        a.pwd = c.s("pwd");
        c.msg = "新密码设置成功";
        return null;
    }

    Object addNickName(Call c) {
        Account a = regUser(c);
        if (c.s("nickname").length() < 2) {
            throw fail("昵称不少于两个字符");
        }
        a.nickname = c.s("nickname");
        a.gender = c.i("sex");
        int[] entry = db.platformEntries.remove(a.phone);
        Shop s = a.invitedBy;
        if (s != null) {
            for (SaleMan m : s.saleMen) {
                if (m.state == 5 && m.phone.equals(a.phone)) {
                    m.state = 0;
                    m.account = a;
                }
            }
            a.shop = s;
            a.type = 1;
            a.invitedBy = null;
            return obj("isShopper", 0, "isManager", 1, "isinvitation", 1);
        }
        return obj("isShopper", 1, "isManager", entry == null ? 1 : entry[0], "isinvitation", entry == null ? 0 : entry[1]);
    }

    Object addSelectMall(Call c) {
        Account a = regUser(c);
        a.mallName = c.s("mallName");
        a.cityId = c.i("cityId");
        a.formatId = c.i("formatId");
        c.msg = "保存成功";
        return null;
    }

    Object classes(int parentId, boolean scopes) {
        List<Object> out = new ArrayList<>();
        for (ShopClass k : db.classes) {
            if (k.parentId == parentId) {
                Map<String, Object> m = obj("classId", k.id, "className", k.name, "classImgUrl", k.imgUrl);
                if (scopes) {
                    m.put("maxnum", k.maxnum);
                }
                out.add(m);
            }
        }
        return out;
    }

    Object addShopInfo(Call c) {
        Account a = regUser(c);
        if (c.s("shopName").isEmpty()) {
            throw fail("请输入店铺名称");
        }
        Shop s = a.isManager() ? a.shop : new Shop();
        if (s.id == 0) {
            s.id = db.id();
            s.owner = a;
            db.shops.add(s);
        }
        s.user = c.s("linkName");
        s.name = c.s("shopName");
        s.phone = c.s("linkPhone");
        s.address = c.s("shopAddress");
        s.coordinate = c.s("mallSign");
        s.mallService = c.s("mallService");
        s.floor = c.s("shopFloor");
        s.placard = c.s("postersImg");
        s.qualification = c.s("qualification");
        s.classTypeIdsA = c.s("classTypeIdsA");
        s.classTypeIds = c.s("classTypeIds");
        s.areaId = c.i("areaid");
        s.logo = c.s("logoimg");
        s.approved = false;
        a.shop = s;
        a.type = 4;
        return null;
    }

    Object linkManager(Call c) {
        Account a = regUser(c);
        Account m = db.accountByPhone(c.s("linkPhone"));
        if (m == null || !m.isManager()) {
            throw fail("该手机号不是店长账号");
        }
        m.shop.saleMen.removeIf(x -> x.account == a);
        SaleMan x = new SaleMan();
        x.id = db.id();
        x.state = 8;
        x.name = c.s("name");
        x.phone = a.phone;
        x.account = a;
        m.shop.saleMen.add(x);
        a.type = 5;
        return obj("msg", "已提交关联申请，请等待店长审核", "state", a.type);
    }

    Object provinces() {
        List<Object> out = new ArrayList<>();
        int order = 0;
        for (Region p : children(0)) {
            List<Object> cities = new ArrayList<>();
            for (Region city : children(p.id)) {
                cities.add(obj("id", city.id, "name", city.name, "code", city.code,
                        "children", map(children(city.id), r -> obj("id", r.id, "name", r.name))));
            }
            // One province record serves both readers of this path: the flat list (provinces*) and
            // the region tree (name, code, children).
            out.add(obj("provincesId", p.id, "provincesName", p.name, "provincesOrder", ++order,
                    "provincesAreacode", String.valueOf(p.code), "id", p.id, "name", p.name, "code", p.code,
                    "children", cities));
        }
        return out;
    }

    Object cities() {
        List<Object> out = new ArrayList<>();
        for (Region p : children(0)) {
            for (Region city : children(p.id)) {
                out.add(obj("id", city.id, "name", city.name, "code", city.code));
            }
        }
        return out;
    }

    List<Region> children(int parentId) {
        return filter(db.regions, r -> r.parentId == parentId);
    }

    Object imgTypes(Call c) {
        List<String> ids = Arrays.asList(c.s("classTypeIds").split(","));
        List<Object> out = new ArrayList<>();
        List<String> signs = new ArrayList<>();
        for (Store.ImgType t : db.imgTypes) {
            if (ids.contains(String.valueOf(t.classId)) && !signs.contains(t.sign)) {
                signs.add(t.sign);
                out.add(obj("imgName", t.imgName, "sign", t.sign));
            }
        }
        return out;
    }

    Object upload(Call c) {
        String credential = c.s("token");
        Account a = db.tokens.containsKey(credential) ? db.tokens.get(credential) : db.accountByCer(credential);
        if (a == null) {
            throw fail("请先登录");
        }
        if (c.files.isEmpty()) {
            throw fail("没有上传文件");
        }
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
            String name = c.fileNames.get(f.getKey());
            String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String key = "u" + db.id() + ext;
            db.files.put(key, f.getValue());
            keys.add(key);
        }
        return obj("key", String.join(",", keys), "action", c.i("action"));
    }

    Object registAgain(Call c) {
        Account a = user(c);
        a.cer = secret();
        return obj("isShopper", isShopper(a), "isManager", 1, "cer", a.cer, "isinvitation", a.invitedBy != null ? 1 : 0);
    }

    Object certState(Call c) {
        Account a = user(c);
        return obj("message", Store.CERT_TEXT[a.type], "type", a.type, "chatUser", a.chatUser, "chatPwd", a.chatPwd);
    }

    Object dissociate(Call c) {
        Account a = user(c);
        if (a.shop == null || a.isManager()) {
            throw fail("当前账号没有关联的店铺");
        }
        a.shop.saleMen.removeIf(m -> m.account == a);
        a.shop = null;
        a.type = 3;
        c.msg = "解除绑定成功";
        return null;
    }

    // ---- me: profile, VIP, settings ----

    Object shoperInfo(Call c) {
        Account a = user(c);
        int score = score(a);
        int levelno = 0;
        while (levelno < db.levels.size() - 1 && score >= db.levels.get(levelno).score) {
            levelno++;
        }
        Store.Level level = db.levels.isEmpty() ? null : db.levels.get(levelno);
        Shop s = a.shop;
        return obj("username", a.nickname, "levelname", level == null ? "" : level.name,
                "rolename", s == null ? "" : a.isManager() ? "店长" : "店员", "shopname", s == null ? "" : s.name,
                "shopopentime", s == null || s.opentime == null ? "" : s.opentime, "placard", s == null ? "" : url(s.placard),
                "headimg", url(a.headimg), "gender", a.gender, "phone", a.phone, "score", score,
                "favcount", s == null ? 0 : filter(s.customers, k -> k.fan).size(),
                "nextscore", level == null ? 0 : Math.max(level.score - score, 0),
                "maxscore", db.levels.isEmpty() ? 0 : db.levels.get(db.levels.size() - 1).score, "levelno", levelno,
                "levels", map(db.levels, l -> obj("name", l.name, "score", l.score)));
    }

    /** Growth rules done once each, plus each daily rule's score for every day it was done. */
    int score(Account a) {
        int score = 0;
        for (Store.Rule r : db.rules) {
            score += r.ruletype <= Store.RULE_PROFILE ? (ruleDone(a, r.ruletype, null) ? r.score : 0)
                    : r.score * daysDone(a, r.ruletype).size();
        }
        return score;
    }

    boolean ruleDone(Account a, int ruletype, String day) {
        if (ruletype == Store.RULE_REGISTER) {
            return true;
        }
        if (ruletype == Store.RULE_PROFILE) {
            return !a.nickname.isEmpty() && !a.headimg.isEmpty();
        }
        return daysDone(a, ruletype).contains(day);
    }

    List<String> daysDone(Account a, int ruletype) {
        List<String> days = new ArrayList<>();
        if (a.shop != null) {
            List<Object[]> items = new ArrayList<>();
            a.shop.promotions.forEach(x -> items.add(new Object[]{Store.RULE_PROMOTION, x.creator, x.day}));
            a.shop.coupons.forEach(x -> items.add(new Object[]{Store.RULE_COUPON, x.creator, x.day}));
            a.shop.hotPushes.forEach(x -> items.add(new Object[]{Store.RULE_HOTPUSH, x.creator, x.day}));
            for (Object[] it : items) {
                if ((int) it[0] == ruletype && it[1] == a && !days.contains((String) it[2])) {
                    days.add((String) it[2]);
                }
            }
        }
        return days;
    }

    Object userRules(Call c) {
        Account a = user(c);
        List<Object> growth = new ArrayList<>();
        List<Object> day = new ArrayList<>();
        for (Store.Rule r : db.rules) {
            boolean done = ruleDone(a, r.ruletype, Store.today());
            if (r.ruletype <= Store.RULE_PROFILE) {
                growth.add(obj("rulename", r.rulename, "score", r.score, "isfinish", done ? 1 : 0, "ruletype", r.ruletype));
            } else {
                day.add(obj("rulename", r.rulename, "score", r.score, "isfinish", done ? 1 : 0, "dayscore", done ? r.score : 0));
            }
        }
        return obj("growthTask", growth, "dayTask", day);
    }

    Object updateNickName(Call c) {
        Account a = user(c);
        if (c.s("name").length() < 2) {
            throw fail("昵称不少于两个字符");
        }
        a.nickname = c.s("name");
        return null;
    }

    Object updateHead(Call c) {
        Account a = user(c);
        if (!db.files.containsKey(c.s("img"))) {
            throw fail("头像图片不存在");
        }
        a.headimg = c.s("img");
        return null;
    }

    Object bindNewPhone(Call c) {
        Account a = user(c);
        String phone = c.s("phone");
        if (!a.phone.equals(c.s("oldphone"))) {
            throw fail("原手机号不正确");
        }
        if (!a.pwd.equals(c.s("pwd"))) {
            throw fail("密码错误");
        }
        if (db.accountByPhone(phone) != null) {
            throw fail("该手机号已注册");
        }
        checkCode(c.s("certificate"), phone, c.s("code"));
        if (a.shop != null) {
            a.shop.saleMen.stream().filter(m -> m.account == a).forEach(m -> m.phone = phone);
        }
        a.phone = phone;
        return null;
    }

    Object changePwd(Call c) {
        Account a = user(c);
        if (!a.pwd.equals(c.s("oldpwd"))) {
            throw fail("原密码错误");
        }
        checkPwd(c.s("newpwd"));
        if (!c.s("newpwd").equals(c.s("repwd"))) {
            throw fail("两次输入的密码不一致");
        }
        a.pwd = c.s("newpwd");
        return null;
    }

    Object feedback(Call c) {
        Account a = user(c);
        if (c.s("content").isEmpty()) {
            throw fail("请输入反馈内容");
        }
        a.feedbacks.add(c.s("content"));
        return null;
    }

    Object version(Call c) {
        Store.Version v = db.version;
        if (v == null || v.version.equals(c.s("version"))) {
            return obj("version", c.s("version"), "msg", "已是最新版本", "downloadurl", "", "isforce", false);
        }
        return obj("version", v.version, "msg", v.msg, "downloadurl", server.baseUrl() + "download/" + v.fileName,
                "isforce", v.force);
    }

    Object advert(Store.Advert a) {
        return obj("id", a.id, "title", a.title, "imgurl", url(a.imgurl), "linktype", a.linktype, "linkid", a.linkid,
                "linkurl", a.linkurl);
    }

    Object notices(Call c) {
        List<Notice> list = filter(user(c).notices, n -> n.type == c.i("type"));
        return map(page(newest(list), c), n -> obj("id", n.id, "msgtype", n.type, "content", n.content,
                "time", n.time, "state", n.state));
    }

    // ---- share ----

    /** Title, text, first image and page of a promotion (2), hot push (3) or coupon (5). */
    String[] shareable(Shop s, int type, int id) {
        if (type == 2) {
            Promotion p = find(s.promotions, id, k -> k.id);
            return new String[]{s.name, p.description, p.imgs, String.valueOf(p.id)};
        } else if (type == 3) {
            HotPush h = find(s.hotPushes, id, k -> k.id);
            return new String[]{h.title, h.description, h.imgs, String.valueOf(h.id)};
        } else if (type == 5) {
            Coupon k = find(s.coupons, id, x -> x.id);
            return new String[]{k.name, k.description, "", String.valueOf(k.id)};
        }
        throw fail("分享内容不存在");
    }

    Object shareInfo(Call c) {
        c.msgKey = "message";
        Shop s = shop(c);
        String[] it = shareable(s, c.i("infoType"), c.i("infoId"));
        String images = url(it[2]).split(",")[0];
        return obj("InfoId", c.i("infoId"), "Title", it[0], "Content", it[1] == null ? "" : it[1],
                "Images", images.isEmpty() ? null : images,
                "Url", server.baseUrl() + "share/" + c.i("infoType") + "/" + it[3]);
    }

    Object shareSuccess(Call c) {
        Shop s = shop(c);
        int id = c.i("infoId");
        switch (c.i("infoType")) {
            case 2 -> find(s.promotions, id, k -> k.id).forwardcount++;
            case 3 -> find(s.hotPushes, id, k -> k.id).forwardcount++;
            case 5 -> find(s.coupons, id, k -> k.id).forwardcount++;
            default -> throw fail("分享内容不存在");
        }
        return null;
    }

    /** The share page an item's Url points at (GET share/type/id), or null. */
    String sharePage(int type, int id) {
        for (Shop s : db.shops) {
            try {
                String[] it = shareable(s, type, id);
                return "<html><head><meta charset=\"utf-8\"><title>" + it[0] + "</title></head><body><h1>" + it[0]
                        + "</h1><p>" + it[1] + "</p></body></html>";
            } catch (Fail notHere) {
                // look in the next shop
            }
        }
        return null;
    }

    // ---- shop ----

    Object shopIndex(Call c) {
        Shop s = shop(c);
        return obj("viewcount", s.views, "ordercount", s.orders.size(),
                "vipcount", filter(s.customers, k -> k.fan).size(), "shopid", s.id, "img", url(s.placard));
    }

    Object shopInfo(Call c) {
        Shop s = shop(c);
        List<Object> services = new ArrayList<>();
        for (String id : s.serviceIds.split(",")) {
            for (Named n : db.services) {
                if (String.valueOf(n.id).equals(id)) {
                    services.add(obj("id", n.id, "name", n.name));
                }
            }
        }
        return obj("id", s.id, "user", s.user, "phone", s.phone, "shopname", s.name, "address", s.address,
                "coordinate", s.coordinate, "qualification", url(s.qualification), "services", services,
                "placard", url(s.placard), "logo", url(s.logo), "opentime", s.opentime, "showimgs", url(s.showimgs),
                "menuimgs", url(s.menuimgs), "desc", s.desc, "ticketUrl", s.ticketUrl,
                "admissionNoticestring", s.admissionNotice, "isshowmenu", s.isshowmenu, "isticket", s.isticket,
                "isshopentrance", s.isshopentrance, "isshopshow", s.isshopshow, "issgopservice", s.issgopservice,
                "formatType", s.formatType);
    }

    Object saveShopInfo(Call c) {
        Shop s = manager(c);
        if (c.or("shopname", s.name).isEmpty()) {
            throw fail("请输入店铺名称");
        }
        s.user = c.or("user", s.user);
        s.phone = c.or("phone", s.phone);
        s.name = c.or("shopname", s.name);
        s.serviceIds = c.or("serviceIds", s.serviceIds);
        s.placard = c.or("placard", s.placard);
        s.logo = c.or("logo", s.logo);
        s.showimgs = c.or("showimgs", s.showimgs);
        s.menuimgs = c.or("menuimgs", s.menuimgs);
        s.opentime = c.or("opentime", s.opentime);
        s.desc = c.or("desc", s.desc);
        s.admissionNotice = c.or("admissionNotice", s.admissionNotice);
        s.ticketUrl = c.or("ticketurl", s.ticketUrl);
        c.msg = "保存成功";
        return null;
    }

    Object order(Order o, Shop s) {
        Customer k = db.customer(o.customerId);
        SaleMan m = null;
        for (SaleMan x : s.saleMen) {
            m = x.id == o.saleManId ? x : m;
        }
        return obj("id", o.id, "nickname", k == null ? "" : k.nickname, "ordercode", o.ordercode, "time", o.time,
                "operuser", m == null ? "" : m.name, "totalmoney", o.totalmoney, "cutmoney", o.cutmoney,
                "paymoney", o.totalmoney - o.cutmoney, "couponcode", o.couponcode, "state", o.state);
    }

    Object orders(Call c) {
        Shop s = shop(c);
        List<Order> list = filter(s.orders, o -> (c.i("state") == -1 || o.state == c.i("state"))
                && o.ordercode.contains(c.s("orderCode")));
        return obj("total", list.size(), "models", map(page(newest(list), c), o -> order(o, s)));
    }

    // ---- coupons ----

    Object saveCoupon(Call c) {
        Shop s = shop(c);
        if (c.s("name").isEmpty()) {
            throw fail("请输入优惠券名称");
        }
        Coupon k = c.i("id") > 0 ? find(s.coupons, c.i("id"), x -> x.id) : new Coupon();
        if (k.id == 0) {
            k.id = db.id();
            k.creator = user(c);
            s.coupons.add(k);
        }
        k.name = c.s("name");
        k.type = c.i("type");
        k.beginDate = c.s("beginDate");
        k.endDate = c.s("endDate");
        k.total = c.i("total");
        k.discount = c.s("discount");
        k.getnum = c.i("getnum");
        k.description = c.s("description");
        c.msg = "发布成功";
        return k.id;
    }

    static int expired(Coupon k) {
        return k.endDate.compareTo(Store.today()) < 0 ? 1 : 0;
    }

    Object coupon(Coupon k) {
        int used = 0;
        for (Shop s : db.shops) {
            used += filter(s.orders, o -> o.couponId == k.id).size();
        }
        String type = k.type >= 0 && k.type < Store.COUPON_TYPES.length ? Store.COUPON_TYPES[k.type] : String.valueOf(k.type);
        return obj("id", k.id, "couponname", k.name, "discount", k.discount, "coupontype", type,
                "usedate", k.beginDate + "至" + k.endDate, "desc", k.description, "isvalid", expired(k),
                "totalcount", k.total, "leavecount", k.total - k.claims.size(), "limitcount", k.getnum,
                "forwardcount", k.forwardcount, "usedcount", used, "time", k.time);
    }

    Object coupons(Call c) {
        List<Coupon> list = filter(shop(c).coupons, k -> c.i("state") == -1 || expired(k) == c.i("state"));
        return listOf(list, c, this::coupon);
    }

    Object couponOrders(Call c) {
        Shop s = shop(c);
        Coupon k = find(s.coupons, c.i("id"), x -> x.id);
        return map(page(newest(filter(s.orders, o -> o.couponId == k.id)), c), o -> order(o, s));
    }

    // ---- hot pushes and promotions ----

    Object saveHotPush(Call c) {
        Shop s = shop(c);
        if (c.s("title").isEmpty()) {
            throw fail("请输入标题");
        }
        HotPush h = c.i("id") > 0 ? find(s.hotPushes, c.i("id"), x -> x.id) : new HotPush();
        if (h.id == 0) {
            h.id = db.id();
            h.creator = user(c);
            s.hotPushes.add(h);
        }
        h.type = c.i("type");
        h.subtype = c.i("subtype");
        h.title = c.s("title");
        h.imgs = c.s("imgs");
        h.description = c.s("description");
        c.msg = "发布成功";
        return h.id;
    }

    Object hotPush(HotPush h) {
        String typename = "";
        for (Named n : db.hotPushActivities) {
            typename = n.id == h.type ? n.name : typename;
        }
        return obj("id", h.id, "title", h.title, "typename", typename, "images", url(h.imgs), "likecount", h.likecount,
                "time", h.time, "description", h.description, "forwardcount", h.forwardcount,
                "operatoruser", h.creator == null ? "" : h.creator.nickname);
    }

    Object savePromotion(Call c) {
        Shop s = shop(c);
        if (c.s("description").isEmpty()) {
            throw fail("请输入促销内容");
        }
        Promotion p = c.i("id") > 0 ? find(s.promotions, c.i("id"), x -> x.id) : new Promotion();
        if (p.id == 0) {
            p.id = db.id();
            p.creator = user(c);
            s.promotions.add(p);
        }
        p.description = c.s("description");
        p.imgs = c.s("imgs");
        c.msg = "发布成功";
        return p.id;
    }

    Object promotion(Promotion p) {
        return obj("id", p.id, "guidename", p.creator == null ? "" : p.creator.nickname, "description", p.description,
                "images", url(p.imgs), "likecount", p.likecount, "commentcount", p.comments.size(),
                "forwardcount", p.forwardcount, "time", p.time);
    }

    Object comments(Call c) {
        Promotion p = find(shop(c).promotions, c.i("promotionId"), x -> x.id);
        return map(page(newest(p.comments), c), k -> obj("id", k.id, "headimg", url(k.headimg), "nickname", k.nickname,
                "replyuser", k.replyuser, "time", k.time,
                "content", URLEncoder.encode(k.content, StandardCharsets.UTF_8), "gender", k.gender));
    }

    Object saveComment(Call c) {
        Account a = user(c);
        Promotion p = find(shop(c).promotions, c.i("promotionId"), x -> x.id);
        Comment to = find(p.comments, c.i("commentId"), x -> x.id);
        if (c.s("content").isEmpty()) {
            throw fail("请输入回复内容");
        }
        Comment k = new Comment();
        k.id = db.id();
        k.nickname = a.nickname;
        k.headimg = a.headimg;
        k.gender = a.gender;
        k.replyuser = to.nickname;
        k.content = c.s("content");
        p.comments.add(k);
        return null;
    }

    // ---- assistants ----

    Object saleMen(Call c) {
        return listOf(manager(c).saleMen, c, m -> obj("id", m.id, "nickname", m.name,
                "username", m.account == null ? "" : m.account.nickname,
                "headimg", m.account == null ? "" : url(m.account.headimg), "phone", m.phone, "state", m.state));
    }

    Object saleOrders(Call c) {
        Shop s = manager(c);
        SaleMan m = find(s.saleMen, c.i("id"), x -> x.id);
        return listOf(filter(s.orders, o -> o.saleManId == m.id), c, o -> order(o, s));
    }

    Object addSaleMan(Call c) {
        Shop s = manager(c);
        String name = c.s("name");
        String phone = c.s("phone");
        if (name.length() < 2 || name.length() > 12) {
            throw fail("姓名为2-12个字符");
        }
        if (!filter(s.saleMen, m -> m.phone.equals(phone)).isEmpty()) {
            throw fail("该店员已添加");
        }
        Account a = db.accountByPhone(phone);
        if (a != null && a.shop != null) {
            throw fail("该手机号已关联其他店铺");
        }
        SaleMan m = new SaleMan();
        m.id = db.id();
        m.name = name;
        m.phone = phone;
        m.state = a == null ? 5 : 0;
        m.account = a;
        if (a != null) {
            a.shop = s;
            a.type = 1;
        }
        s.saleMen.add(m);
        return null;
    }

    Object deleteSaleMen(Call c) {
        Shop s = manager(c);
        for (SaleMan m : filter(s.saleMen, m -> inIds(c, m.id))) {
            if (m.account != null && m.account.shop == s) {
                m.account.shop = null;
                m.account.type = 3;
            }
            s.saleMen.remove(m);
        }
        return null;
    }

    Object changeUserState(Call c) {
        Shop s = manager(c);
        SaleMan m = find(s.saleMen, c.i("id"), x -> x.id);
        if (m.state != 8) {
            throw fail("该店员不是待审核状态");
        }
        if (c.i("type") == 2) {
            m.state = 0;
            m.account.shop = s;
            m.account.type = 1;
        } else {
            s.saleMen.remove(m);
            m.account.type = 7;
        }
        return null;
    }

    Object changePhone(Call c) {
        Shop s = manager(c);
        SaleMan m = find(s.saleMen, c.i("userid"), x -> x.id);
        String phone = c.s("phone");
        Account other = db.accountByPhone(phone);
        if (other != null && other != m.account) {
            throw fail("该手机号已注册");
        }
        checkCode(c.s("certificate"), phone, c.s("code"));
        m.phone = phone;
        m.name = c.or("name", m.name);
        if (m.account != null) {
            m.account.phone = phone;
        }
        return null;
    }

    // ---- customers and fans ----

    Object customers(Call c) {
        Shop s = shop(c);
        String kw = c.s("keyword");
        List<Customer> list = filter(s.customers, k -> k.client && (k.nickname.contains(kw) || k.phone.contains(kw)));
        return obj("total", list.size(), "users", map(page(newest(list), c), k -> {
            List<Order> own = filter(s.orders, o -> o.customerId == k.id);
            double money = 0;
            for (Order o : own) {
                money += o.totalmoney - o.cutmoney;
            }
            return obj("id", k.id, "nickname", k.nickname, "headimg", url(k.headimg), "phone", k.phone,
                    "gender", k.gender, "couponcount", claims(s, k), "totalmoney", money, "ordercount", own.size());
        }));
    }

    static int claims(Shop s, Customer k) {
        int n = 0;
        for (Coupon x : s.coupons) {
            n += Collections.frequency(x.claims, k.id);
        }
        return n;
    }

    Object customerOrders(Call c) {
        Shop s = shop(c);
        return listOf(filter(s.orders, o -> o.customerId == c.i("id")), c, o -> order(o, s));
    }

    Object customerOrderDetail(Call c) {
        List<Order> own = filter(shop(c).orders, o -> o.customerId == c.i("id"));
        double cut = 0;
        for (Order o : own) {
            cut += o.couponId != 0 ? o.cutmoney : 0;
        }
        return obj("usedcouont", filter(own, o -> o.couponId != 0).size(), "discouontmoney", (int) cut);
    }

    Object fans(Call c) {
        Shop s = shop(c);
        List<Customer> list = filter(s.customers, k -> k.fan && k.nickname.contains(c.s("keyword")));
        return obj("total", list.size(), "fans", map(page(newest(list), c), k -> obj("id", k.id,
                "nickname", k.nickname, "headimg", url(k.headimg), "gender", k.gender - 1, "couponcount", claims(s, k))));
    }
}
