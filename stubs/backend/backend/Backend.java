/*
 * Stand-in for the app's HTTP server, which can't be had: written for this project, used by the
 * tests and the start. This file runs the server and holds the API that tests call.
 */
package backend;

import backend.Store.Account;
import backend.Store.Advert;
import backend.Store.Comment;
import backend.Store.Coupon;
import backend.Store.Customer;
import backend.Store.Notice;
import backend.Store.Order;
import backend.Store.Promotion;
import backend.Store.SaleMan;
import backend.Store.Shop;
import backend.Store.Suggestion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend the app talks to, on 127.0.0.1 at a free port. Every path of the app's URL table is
 * answered from the in-memory {@link Store}; uploads are kept under a key and served at
 * {@code img/<key>}, the version's APK at {@code download/<name>}, and shared items at
 * {@code share/<type>/<id>}. The seeding methods put what only customers or the platform would
 * create; everything else comes from the app's own requests.
 */
public class Backend {
    /** One request the server received: form fields, and the field names of uploaded files. */
    public record Received(String method, String path, Map<String, String> params, List<String> files) {
    }

    private final Store db = new Store();
    private final Api api = new Api(db, this);
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;
    private static Backend shared;

    /** The one server of this JVM, started on first use; the tests and the start share it. */
    public static synchronized Backend shared() {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    public static Backend start() {
        Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
        b.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    /** "http://127.0.0.1:PORT/", the value for the system property gjg.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to phone, or null. */
    public synchronized String smsCode(String phone) {
        return db.smsCodes.get(phone);
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The live state, for asserts and for adjusting seeded objects. */
    public Store store() {
        return db;
    }

    public synchronized Account account(String phone) {
        return db.accountByPhone(phone);
    }

    /** The shop the account with this phone manages or works for. */
    public synchronized Shop shopOf(String phone) {
        Account a = db.accountByPhone(phone);
        if (a == null || a.shop == null) {
            throw new IllegalArgumentException("no shop for " + phone);
        }
        return a.shop;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = path(ex.getRequestURI());
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            Map<String, String> fileNames = new LinkedHashMap<>();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (ex.getRequestURI().getRawQuery() != null) {
                form(ex.getRequestURI().getRawQuery(), params);
            }
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, params, files, fileNames);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            received.add(new Received(ex.getRequestMethod(), path, Collections.unmodifiableMap(params),
                    List.copyOf(files.keySet())));
            if (api.knows(path)) {
                String json;
                synchronized (this) {
                    json = api.answer(path, params, files, fileNames);
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("GET")) {
                get(ex, path);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /**
     * The request path with repeated slashes folded. A URL of the app's written as base + "/Shop/..."
     * arrives folded already: Apache HttpClient normalises the leading "//" before sending (and the
     * JDK server would refuse a literal leading "//" with 400 before any handler runs).
     */
    private static String path(URI uri) {
        return ("/" + (uri.getPath() == null ? "" : uri.getPath())).replaceAll("/{2,}", "/");
    }

    private void get(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        String type = "application/octet-stream";
        synchronized (this) {
            String[] seg = path.split("/");
            if (path.startsWith("/img/")) {
                bytes = db.files.get(path.substring(5));
                type = bytes != null && bytes.length > 1 && (bytes[0] & 0xff) == 0x89 ? "image/png" : "image/jpeg";
            } else if (path.startsWith("/download/") && db.version != null
                    && path.substring(10).equals(db.version.fileName)) {
                bytes = db.version.apk;
                type = "application/vnd.android.package-archive";
            } else if (seg.length == 4 && seg[1].equals("share") && seg[2].matches("\\d+") && seg[3].matches("\\d+")) {
                String page = api.sharePage(Integer.parseInt(seg[2]), Integer.parseInt(seg[3]));
                bytes = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void form(String body, Map<String, String> params) {
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** Splits a multipart/form-data body (boundary taken from its first line) into fields and files. */
    private static void multipart(byte[] body, Map<String, String> params, Map<String, byte[]> files,
                                  Map<String, String> fileNames) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (lineEnd < 0) {
            return;
        }
        String delimiter = "\r\n" + text.substring(0, lineEnd);
        int start = lineEnd + 2;
        while (true) {
            int end = text.indexOf(delimiter, start);
            if (end < 0) {
                return;
            }
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (headEnd > 0 && headEnd < end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = new byte[end - headEnd - 4];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName == null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    String field = files.containsKey(name) ? name + "#" + files.size() : name;
                    files.put(field, content);
                    fileNames.put(field, fileName);
                }
            }
            start = end + delimiter.length();
            if (text.startsWith("--", start)) {
                return;
            }
            start += 2;
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---- seeding: what the platform provides ----

    /** A province (parentId 0), city or area; the code is what the app uses as area code / order. */
    public synchronized void addRegion(int parentId, int id, String name, int code) {
        Store.Region r = new Store.Region();
        r.parentId = parentId;
        r.id = id;
        r.name = name;
        r.code = code;
        db.regions.add(r);
    }

    public synchronized void addFormat(int id, String name) {
        db.formats.add(new Store.Named(id, name));
    }

    /** A service a mall or shop can offer (registration pull-down and My Store tags). */
    public synchronized void addService(int id, String name) {
        db.services.add(new Store.Named(id, name));
    }

    /** A store type (parentId 0) or one of its business scopes (maxnum caps the choice, 0 = no cap). */
    public synchronized void addClass(int parentId, int id, String name, String imgUrl, int maxnum) {
        Store.ShopClass k = new Store.ShopClass();
        k.parentId = parentId;
        k.id = id;
        k.name = name;
        k.imgUrl = imgUrl;
        k.maxnum = maxnum;
        db.classes.add(k);
    }

    /** A document photo that shops of this class (type or scope id) must upload at registration. */
    public synchronized void addImgType(int classId, String imgName, String sign) {
        Store.ImgType t = new Store.ImgType();
        t.classId = classId;
        t.imgName = imgName;
        t.sign = sign;
        db.imgTypes.add(t);
    }

    public synchronized void addProductType(int id, String name) {
        db.productTypes.add(new Store.Named(id, name));
    }

    public synchronized void addHotPushActivity(int id, String name) {
        db.hotPushActivities.add(new Store.Named(id, name));
    }

    /** A VIP level; score is the level's upper bound. Add them in ascending order. */
    public synchronized void addLevel(String name, int score) {
        Store.Level l = new Store.Level();
        l.name = name;
        l.score = score;
        db.levels.add(l);
    }

    /** A VIP task; ruletype is one of Store.RULE_* (1-2 growth tasks, 3-5 daily publish tasks). */
    public synchronized void addRule(int ruletype, String rulename, int score) {
        Store.Rule r = new Store.Rule();
        r.ruletype = ruletype;
        r.rulename = rulename;
        r.score = score;
        db.rules.add(r);
    }

    public synchronized void setVipRaiders(String html) {
        db.vipRaiders = html;
    }

    /** Stores a file as the platform's own image and returns the URL it is served at. */
    public synchronized String putImage(String name, byte[] data) {
        String key = "p" + db.id() + "-" + name;
        db.files.put(key, data);
        return baseUrl() + "img/" + key;
    }

    public synchronized Advert setStartAdvert(String title, String imgurl, int linktype, int linkid, String linkurl) {
        db.startAdvert = advert(title, imgurl, linktype, linkid, linkurl);
        return db.startAdvert;
    }

    public synchronized Advert addBanner(String title, String imgurl, int linktype, int linkid, String linkurl) {
        Advert a = advert(title, imgurl, linktype, linkid, linkurl);
        db.banners.add(a);
        return a;
    }

    private Advert advert(String title, String imgurl, int linktype, int linkid, String linkurl) {
        Advert a = new Advert();
        a.id = db.id();
        a.title = title;
        a.imgurl = imgurl;
        a.linktype = linktype;
        a.linkid = linkid;
        a.linkurl = linkurl;
        return a;
    }

    /** A new app version; its APK is served at baseUrl + "download/" + fileName. */
    public synchronized void publishVersion(String version, String msg, boolean force, String fileName, byte[] apk) {
        Store.Version v = new Store.Version();
        v.version = version;
        v.msg = msg;
        v.force = force;
        v.fileName = fileName;
        v.apk = apk;
        db.version = v;
    }

    /** The platform's review of submitted shop info: certified (2) or failed (6). */
    public synchronized void approveShop(String phone) {
        Account a = db.accountByPhone(phone);
        a.shop.approved = true;
        a.type = 2;
    }

    public synchronized void rejectShop(String phone) {
        db.accountByPhone(phone).type = 6;
    }

    /** Makes the account's current login token answer status 3 (expired) until it refreshes. */
    public synchronized void expireLogin(String phone) {
        Account a = db.accountByPhone(phone);
        db.tokens.remove(a.token);
        db.deadTokens.put(a.token, 3);
    }

    // ---- seeding: accounts a test starts from ----

    /** A registered account (password set, nickname given), not yet certified. */
    /** A phone number no account has used yet (tests share this server). */
    public synchronized String freshPhone() {
        return String.format("139%08d", db.id());
    }

    public synchronized Account seedAccount(String phone, String pwd, String nickname) {
        Account a = new Account();
        a.id = db.id();
        a.phone = phone;
        a.pwd = pwd;
        a.nickname = nickname;
        db.accounts.add(a);
        return a;
    }

    /** Makes the account the manager of a new, certified shop. */
    public synchronized Shop seedShop(String phone, String shopName) {
        Account a = db.accountByPhone(phone);
        Shop s = new Shop();
        s.id = db.id();
        s.owner = a;
        s.name = shopName;
        s.user = a.nickname;
        s.phone = phone;
        s.approved = true;
        db.shops.add(s);
        a.shop = s;
        a.type = 2;
        return s;
    }

    /** The registered account assistantPhone asks to be linked to the manager's shop (state 8). */
    public synchronized SaleMan seedLinkRequest(String assistantPhone, String managerPhone) {
        Account a = db.accountByPhone(assistantPhone);
        SaleMan m = new SaleMan();
        m.id = db.id();
        m.state = 8;
        m.name = a.nickname;
        m.phone = a.phone;
        m.account = a;
        shopOf(managerPhone).saleMen.add(m);
        a.type = 5;
        return m;
    }

    // ---- seeding: what customers do ----

    /** A client of the shop (listed by Customer/GetCustomers). Gender: 0 其他, 1 男, 2 女. */
    public synchronized Customer seedCustomer(String shopPhone, String nickname, String phone, int gender) {
        Customer c = new Customer();
        c.id = db.id();
        c.nickname = nickname;
        c.phone = phone;
        c.gender = gender;
        c.client = true;
        shopOf(shopPhone).customers.add(c);
        return c;
    }

    /** A customer who follows the shop (listed by Customer/GetFans). Gender: 1 男, 2 女. */
    public synchronized Customer seedFan(String shopPhone, String nickname, int gender) {
        Customer c = new Customer();
        c.id = db.id();
        c.nickname = nickname;
        c.gender = gender;
        c.fan = true;
        shopOf(shopPhone).customers.add(c);
        return c;
    }

    /** An order the customer placed; set couponId / saleManId on the result for coupon or verified orders. */
    public synchronized Order seedOrder(String shopPhone, int customerId, double total, double cut, int state) {
        Order o = new Order();
        o.id = db.id();
        o.ordercode = "DD" + (100000 + o.id);
        o.customerId = customerId;
        o.totalmoney = total;
        o.cutmoney = cut;
        o.state = state;
        db.customer(customerId).client = true;
        shopOf(shopPhone).orders.add(o);
        return o;
    }

    /** The customer claims one of the coupon. */
    public synchronized void claimCoupon(int couponId, int customerId) {
        for (Shop s : db.shops) {
            for (Coupon k : s.coupons) {
                if (k.id == couponId) {
                    k.claims.add(customerId);
                }
            }
        }
    }

    /** A message (留言) the customer leaves the shop. */
    public synchronized Suggestion seedSuggestion(String shopPhone, int customerId, String content) {
        Customer c = db.customer(customerId);
        Suggestion g = new Suggestion();
        g.id = db.id();
        g.nickname = c.nickname;
        g.headimg = c.headimg;
        g.phone = c.phone;
        g.content = content;
        shopOf(shopPhone).suggestions.add(g);
        return g;
    }

    /** A notice for the account: type 1 user, 2 order, 3 system. */
    public synchronized Notice seedNotice(String phone, int type, String content) {
        Notice n = new Notice();
        n.id = db.id();
        n.type = type;
        n.content = content;
        db.accountByPhone(phone).notices.add(n);
        return n;
    }

    /** A customer's comment on a promotion. */
    public synchronized Comment seedComment(int promotionId, int customerId, String content) {
        Customer c = db.customer(customerId);
        Comment k = new Comment();
        k.id = db.id();
        k.nickname = c.nickname;
        k.headimg = c.headimg;
        k.gender = c.gender;
        k.content = content;
        for (Shop s : db.shops) {
            for (Promotion p : s.promotions) {
                if (p.id == promotionId) {
                    p.comments.add(k);
                }
            }
        }
        return k;
    }

    // ---- seeding: account jobs ----

    /** A manager added this phone, not registered yet, as an assistant (state 5); registering links it. */
    public synchronized SaleMan seedInvite(String phone, String managerPhone) {
        SaleMan m = new SaleMan();
        m.id = db.id();
        m.state = 5;
        m.name = "店员" + m.id;
        m.phone = phone;
        shopOf(managerPhone).saleMen.add(m);
        return m;
    }

    /**
     * The platform's entry for a phone not registered yet (a mall bringing its shops in): the roles
     * the nickname step (101) answers. isManager 0: the role is decided, no choice in the
     * certification centre; isinvitation 1: the entry came by invitation.
     */
    public synchronized void seedPlatformEntry(String phone, int isManager, int isinvitation) {
        db.platformEntries.put(phone, new int[]{isManager, isinvitation});
    }

    /** A hot push the shop published earlier; imgs holds image URLs or upload keys, comma-joined. */
    public synchronized Store.HotPush seedHotPush(String phone, int type, String title, String description, String imgs) {
        Store.HotPush h = new Store.HotPush();
        h.id = db.id();
        h.creator = db.accountByPhone(phone);
        h.type = type;
        h.title = title;
        h.description = description;
        h.imgs = imgs;
        shopOf(phone).hotPushes.add(h);
        return h;
    }

    /** The registered account assistantPhone, linked to the manager's shop as its assistant (state 0). */
    public synchronized SaleMan seedAssistant(String assistantPhone, String managerPhone) {
        SaleMan m = seedLinkRequest(assistantPhone, managerPhone);
        m.state = 0;
        m.account.shop = shopOf(managerPhone);
        m.account.type = 1;
        return m;
    }

    /** Withdraws the published version: the app is up to date again and no APK is served. */
    public synchronized void unpublishVersion() {
        db.version = null;
    }

    public synchronized void setAboutUs(String text) {
        db.aboutUs = text;
    }

    /** A promotion the shop published earlier; imgs holds image URLs or upload keys, comma-joined. */
    public synchronized Store.Promotion seedPromotion(String phone, String description, String imgs) {
        Store.Promotion p = new Store.Promotion();
        p.id = db.id();
        p.creator = db.accountByPhone(phone);
        p.description = description;
        p.imgs = imgs;
        shopOf(phone).promotions.add(p);
        return p;
    }
}
