/*
 * Stand-in for the app's HTTP server, which can't be had: written for this project, used by the
 * tests and the start. This file holds the server's in-memory state.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in server knows: accounts, shops and what hangs off them, the platform's
 * lookup lists, uploaded files and credentials. The fields are public so tests can read the state
 * and adjust a seeded object in place (for example a shop's view count or an item's like count).
 */
public class Store {
    /** Certification states as GetCertificationState reports them (index = type). */
    static final String[] CERT_TEXT = {"", "已关联", "已认证", "未认证", "等待审核", "等待关联", "认证失败", "关联失败"};
    /** Coupon type names, indexed by the `type` the publish form sends. */
    static final String[] COUPON_TYPES = {"满减券", "折扣券", "代金券"};
    /** VIP rule types: growth tasks (1, 2) and daily tasks (3 promotion, 4 coupon, 5 hot push). */
    public static final int RULE_REGISTER = 1, RULE_PROFILE = 2, RULE_PROMOTION = 3, RULE_COUPON = 4, RULE_HOTPUSH = 5;

    int nextId = 1;

    public final List<Account> accounts = new ArrayList<>();
    public final List<Shop> shops = new ArrayList<>();
    /** Provinces (parent 0), cities and areas, as one tree flattened by parent id. */
    public final List<Region> regions = new ArrayList<>();
    public final List<Named> formats = new ArrayList<>();
    public final List<Named> services = new ArrayList<>();
    public final List<Named> productTypes = new ArrayList<>();
    public final List<Named> hotPushActivities = new ArrayList<>();
    /** Store types (parent 0) and their business scopes. */
    public final List<ShopClass> classes = new ArrayList<>();
    public final List<ImgType> imgTypes = new ArrayList<>();
    public final List<Level> levels = new ArrayList<>();
    public final List<Rule> rules = new ArrayList<>();
    public final List<Advert> banners = new ArrayList<>();
    public Advert startAdvert;
    public Version version;
    public String vipRaiders = "";
    /** The platform's about-us text (VipCenter/AboutUs). */
    public String aboutUs = "";
    /** Uploaded or seeded files by key; served at baseUrl + "img/" + key. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** certificate -> phone + code it was issued for. */
    final Map<String, String[]> certificates = new HashMap<>();
    /** Valid login tokens, and tokens that are no longer valid with the status they answer (3 or 4). */
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, Integer> deadTokens = new HashMap<>();
    /** The platform's entries for phones not registered yet: {isManager, isinvitation} for the nickname step. */
    final Map<String, int[]> platformEntries = new HashMap<>();

    int id() {
        return nextId++;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    Account accountByPhone(String phone) {
        for (Account a : accounts) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    Account accountByCer(String cer) {
        for (Account a : accounts) {
            if (cer != null && cer.equals(a.cer)) {
                return a;
            }
        }
        return null;
    }

    Customer customer(int id) {
        for (Shop s : shops) {
            for (Customer c : s.customers) {
                if (c.id == id) {
                    return c;
                }
            }
        }
        return null;
    }

    /** A user of the merchant app. */
    public static class Account {
        public int id;
        public String phone, pwd, nickname = "", headimg = "", cer, token, tokenlong, chatUser, chatPwd;
        /** 0 男, 1 女. */
        public int gender;
        /** Certification state, see CERT_TEXT. */
        public int type = 3;
        /** The shop this account manages or, as an assistant, is linked to. */
        public Shop shop;
        /** The shop whose manager added this phone as an assistant before it registered. */
        public Shop invitedBy;
        public String mallName;
        public int cityId, formatId;
        public final List<Notice> notices = new ArrayList<>();
        public final List<String> feedbacks = new ArrayList<>();

        public boolean isManager() {
            return shop != null && shop.owner == this;
        }
    }

    /** A shop, with its own content and the customer-side records that refer to it. */
    public static class Shop {
        public int id;
        public Account owner;
        public boolean approved;
        public String name = "", user = "", phone = "", address = "", coordinate = "0.0,0.0", qualification = "",
                placard = "", logo = "", opentime, desc = "", showimgs = "", menuimgs = "", ticketUrl,
                admissionNotice, serviceIds = "", floor, mallService, classTypeIdsA, classTypeIds;
        public int areaId, views, showhotpush;
        /** Platform switches; 0 shows the section (menu, ticket, entrance notice, environment). */
        public int isshowmenu, isticket = 1, isshopentrance = 1, isshopshow, issgopservice, formatType;
        public final List<Coupon> coupons = new ArrayList<>();
        public final List<HotPush> hotPushes = new ArrayList<>();
        public final List<Promotion> promotions = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Customer> customers = new ArrayList<>();
        public final List<SaleMan> saleMen = new ArrayList<>();
        public final List<Suggestion> suggestions = new ArrayList<>();
    }

    /** A shopper of the platform known to one shop: a client (has bought) and/or a fan (follows). */
    public static class Customer {
        public int id;
        public String nickname, headimg = "", phone = "";
        /** 0 其他, 1 男, 2 女. */
        public int gender;
        public boolean client, fan;
    }

    public static class Order {
        public int id, customerId, couponId, saleManId;
        /** 0 待支付, 1 已支付, 2 已发货, 3 已收货, 4 已完成, 5 已取消. */
        public int state;
        public String ordercode, time = now(), couponcode = "";
        public double totalmoney, cutmoney;
    }

    public static class Coupon {
        public int id, type, total, getnum, forwardcount;
        public String name, beginDate, endDate, discount, description, time = now(), day = today();
        public Account creator;
        /** Ids of the customers who claimed one. */
        public final List<Integer> claims = new ArrayList<>();
    }

    public static class HotPush {
        public int id, type, subtype, likecount, forwardcount;
        public String title, imgs = "", description, time = now(), day = today();
        public Account creator;
    }

    public static class Promotion {
        public int id, likecount, forwardcount;
        public String description, imgs = "", time = now(), day = today();
        public Account creator;
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public int id, gender;
        public String nickname, headimg = "", replyuser = "", content, time = now();
    }

    /** An assistant entry: 0 linked, 5 added but not registered yet, 8 asked to link (awaiting the manager). */
    public static class SaleMan {
        public int id, state;
        public String name, phone;
        public Account account;
    }

    public static class Notice {
        /** 1 user, 2 order, 3 system. */
        public int id, type, state;
        public String content, time = now();
    }

    public static class Suggestion {
        public int id;
        public String nickname, headimg, phone, content, time = now();
    }

    public static class Named {
        public int id;
        public String name;

        Named(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Region {
        public int parentId, id, code;
        public String name;
    }

    public static class ShopClass {
        public int parentId, id, maxnum;
        public String name, imgUrl;
    }

    public static class ImgType {
        public int classId;
        public String imgName, sign;
    }

    public static class Level {
        public String name;
        public int score;
    }

    public static class Rule {
        public int ruletype, score;
        public String rulename;
    }

    public static class Advert {
        public int id, linktype, linkid;
        public String title, imgurl, linkurl;
    }

    public static class Version {
        public String version, msg, fileName;
        public boolean force;
        public byte[] apk;
    }
}
