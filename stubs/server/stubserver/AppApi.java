// Stand-in for the 木材智 app server (host api.example, /api/...) and WeChat OAuth (api.weixin.qq.com); not the real service.
// In-memory accounts with SMS codes and expiring tokens, news, comments, collections, messages and reference lists.
package stubserver;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

final class AppApi {
    static final long TTL = 30L * 24 * 3600 * 1000, SMS_TTL = 10 * 60 * 1000;
    static final String EXPIRED = "登录已过期，请重新登录";
    final List<Map<String, Object>> users, news, notices, comments, messages, codes, seeds, cites, channels, wiki;
    final List<Map<String, Object>> collects = new ArrayList<>(), identifies = new ArrayList<>();
    final Map<String, Object> pages, types;
    final String wxAvatar;
    final Tokens tokens = new Tokens();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, String> wxTokens = new HashMap<>();

    @SuppressWarnings("unchecked")
    AppApi(Map<String, Object> seed) {
        users = rows(seed.get("users"));
        news = rows(seed.get("news"));
        for (Map<String, Object> n : news) {
            for (String[] d : new String[][]{{"status", "0"}, {"source", "0"}, {"view", "0"}, {"subTitle", ""}, {"image", ""}, {"creator", ""}}) {
                n.putIfAbsent(d[0], d[1]);
            }
            n.put("createDate", n.get("pubDate"));
            n.put("updateDate", n.get("pubDate"));
        }
        notices = rows(seed.get("notices"));
        comments = rows(seed.get("comments"));
        messages = rows(seed.get("messages"));
        codes = rows(seed.get("codes"));
        seeds = rows(seed.get("seeds"));
        cites = rows(seed.get("cites"));
        channels = rows(seed.get("channels"));
        pages = (Map<String, Object>) seed.get("pages");
        types = (Map<String, Object>) seed.get("types");
        StubServer.words = (List<String>) seed.get("words");
        wiki = wikiRows();
        for (Map<String, Object> d : rows(seed.get("identifies"))) { // a past identification: what the classifier says of its picture
            d.put("result", json(classifier.discern(uploadBytes(UPLOAD_URL + d.remove("picture")))));
            identifies.add(d);
        }
        wxAvatar = s(seed, "wxAvatar");
    }

    Object handle(String path, Req r) throws Exception {
        switch (path) {
            case "/api/sendSms": return sendSms(r);
            case "/api/register": return register(r);
            case "/api/login": return login(r);
            case "/api/authLogin": return authLogin(r);
            case "/api/forgetPassword": return forgetPassword(r);
            case "/api/wxLogin": return wxLogin(r);
            case "/api/wxBind": return wxBind(r);
            case "/api/user/update": return updateUser(r);
            case "/api/user/cancel": return cancelUser(r);
            case "/api/channel/list": return channels;
            case "/api/type/list": return types.containsKey(r.get("channelId")) ? types.get(r.get("channelId")) : new ArrayList<>();
            case "/api/news": return newsPage(r);
            case "/api/news/save": return saveNews(r);
            case "/api/news/detail": return newsDetail(r);
            case "/api/comment/list": return commentList(r);
            case "/api/comment/save": return saveComment(r);
            case "/api/news/collect": return collect(r);
            case "/api/news/cancelCollect": return cancelCollect(r);
            case "/api/collect/list": return collectList(r);
            case "/api/identify": return saveIdentify(r);
            case "/api/identify/list": return identifyList(r);
            case "/api/userData": return userData(r);
            case "/api/message/list": return messageList(r);
            case "/api/message/detail": return messageDetail(r);
            case "/api/notice/page": return paged(notices, r.num("page", 1), r.num("limit", 10));
            case "/api/code/page": return codePage(r);
            case "/api/seed/page": return filtered(seeds, r, "classification", "latinName", "chineseName", "product", "abroadName", "origin");
            case "/api/cites/page": return filtered(cites, r, "scientificName", "chineseName");
            case "/api/specimen/page": return specimenPage(r);
            case "/api/log/save": return saveLog(r);
            case "/api/version": return version();
            default:
        }
        if (path.startsWith("/api/page/") && pages.containsKey(path.substring(10))) return pages.get(path.substring(10));
        throw new Fail(404, "接口不存在");
    }

    // ---------------------------------------------------------------- accounts

    Map<String, Object> byMobile(String mobile) {
        return find(users, "mobile", mobile);
    }

    Map<String, Object> byId(String id) {
        return find(users, "id", id);
    }

    /** The user of the request's `token` header; unknown or expired tokens are refused. */
    Map<String, Object> me(Req r) {
        String uid = tokens.userOf(r.token());
        Map<String, Object> u = uid == null ? null : byId(uid);
        if (u == null) throw new Fail(401, EXPIRED);
        return u;
    }

    /** The user named by an explicit id param (the app sends creator/userId/id); the caller must be logged in. */
    Map<String, Object> subject(Req r, String param) {
        Map<String, Object> me = me(r);
        if (r.get(param).isEmpty()) return me;
        Map<String, Object> u = byId(r.get(param));
        need(u != null, "用户不存在");
        return u;
    }

    static Map<String, Object> pub(Map<String, Object> u) {
        return copy(u, "password", "openid");
    }

    Map<String, Object> loginResult(Map<String, Object> u) {
        Map<String, Object> res = m("user", pub(u), "token", tokens.issue(s(u, "id"), TTL), "expire", String.valueOf(TTL));
        if (!s(u, "unionId").isEmpty()) res.put("wx", wxInfo(u));
        log("LOGIN app user=" + s(u, "id") + " mobile=" + s(u, "mobile"));
        return res;
    }

    static Map<String, Object> wxInfo(Map<String, Object> u) {
        return m("userId", s(u, "id"), "id", "wx" + s(u, "id"), "unionId", s(u, "unionId"));
    }

    Map<String, Object> newUser(String mobile, String password, String name, String image) {
        Map<String, Object> u = m("id", newId("u"), "mobile", mobile, "password", password,
                "username", name.isEmpty() ? "木材智用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : name,
                "image", image, "gender", "3", "createDate", date(now()), "email", "", "thumb", "", "unionId", "");
        users.add(u);
        log("USER created app user=" + s(u, "id") + " mobile=" + mobile);
        return u;
    }

    Object sendSms(Req r) {
        String mobile = r.get("mobile"), type = r.get("type").isEmpty() ? "0" : r.get("type");
        needParams(r, "mobile");
        need(isMobile(mobile), "手机号格式不正确");
        if (type.equals("0")) need(byMobile(mobile) == null, "手机号已注册");
        else if (type.equals("1")) need(byMobile(mobile) != null, "用户不存在");
        else throw new Fail(1, "短信类型错误");
        String code = code6();
        sms.put(type + ":" + mobile, new String[]{code, String.valueOf(now())});
        log("SMS to " + mobile + ": " + code + " (type " + type + ")");
        return m();
    }

    void checkSms(String type, String mobile, String code) {
        String[] c = sms.get(type + ":" + mobile);
        need(c != null && c[0].equals(code) && now() - Long.parseLong(c[1]) < SMS_TTL, "验证码错误");
        sms.remove(type + ":" + mobile);
    }

    Object register(Req r) {
        needParams(r, "mobile", "password", "code");
        String mobile = r.get("mobile");
        need(isMobile(mobile), "手机号格式不正确");
        need(byMobile(mobile) == null, "手机号已注册");
        checkSms("0", mobile, r.get("code"));
        return loginResult(newUser(mobile, r.get("password"), "", ""));
    }

    Object login(Req r) {
        needParams(r, "mobile", "password");
        Map<String, Object> u = byMobile(r.get("mobile"));
        need(u != null, "用户不存在");
        need(s(u, "password").equals(r.get("password")), "密码错误");
        return loginResult(u);
    }

    /** One-click login with the mobile of an iWood account; the typed password is that iWood account's. */
    Object authLogin(Req r) {
        needParams(r, "mobile", "password");
        Map<String, Object> iu = iwood.byMobile(r.get("mobile"));
        need(iu != null, "iWood账号不存在");
        need(s(iu, "password").equalsIgnoreCase(md5(r.get("password"))), "密码错误");
        Map<String, Object> u = byMobile(r.get("mobile"));
        if (u == null) u = newUser(r.get("mobile"), r.get("password"), s(iu, "name"), s(iu, "thumb"));
        return loginResult(u);
    }

    Object forgetPassword(Req r) {
        needParams(r, "mobile", "code", "password");
        Map<String, Object> u = byMobile(r.get("mobile"));
        need(u != null, "用户不存在");
        checkSms("1", r.get("mobile"), r.get("code"));
        u.put("password", r.get("password"));
        log("PASSWORD reset app user=" + s(u, "id"));
        return m();
    }

    /** data null (code 0) when the WeChat account is not bound yet: the app then opens BindWeChatActivity. */
    Object wxLogin(Req r) {
        String key = r.get("unionId").isEmpty() ? r.get("openid") : r.get("unionId");
        need(!key.isEmpty(), "参数不能为空：unionId");
        Map<String, Object> u = find(users, "unionId", key);
        return u == null ? null : loginResult(u);
    }

    Object wxBind(Req r) {
        needParams(r, "unionid");
        Map<String, Object> u = subject(r, "userId");
        Map<String, Object> other = find(users, "unionId", r.get("unionid"));
        need(other == null || other == u, "该微信已绑定其他账号");
        u.put("unionId", r.get("unionid"));
        if (s(u, "image").isEmpty()) u.put("image", r.get("headimgurl"));
        log("WX bound app user=" + s(u, "id") + " unionid=" + r.get("unionid"));
        return m("token", tokens.issue(s(u, "id"), TTL), "expire", String.valueOf(TTL), "wx", wxInfo(u));
    }

    Object updateUser(Req r) {
        Map<String, Object> u = subject(r, "id");
        String gender = r.get("gender");
        need(gender.isEmpty() || gender.matches("[123]"), "性别参数错误");
        for (String k : new String[]{"username", "image", "gender"}) if (!r.get(k).isEmpty()) u.put(k, r.get(k));
        return m();
    }

    Object cancelUser(Req r) {
        Map<String, Object> u = subject(r, "userId");
        users.remove(u);
        tokens.revokeUser(s(u, "id"));
        log("USER cancelled app user=" + s(u, "id") + " reason=" + r.get("reason"));
        return m();
    }

    // ---------------------------------------------------------------- news, comments, collections

    /** An article as sent: author name and avatar follow the creator's current profile. */
    Map<String, Object> article(Map<String, Object> n) {
        Map<String, Object> a = copy(n);
        Map<String, Object> u = byId(s(n, "creator"));
        a.put("userName", u == null ? s(n, "author") : s(u, "username"));
        a.put("userThumbnail", u == null ? "" : s(u, "image"));
        return a;
    }

    Object newsPage(Req r) {
        List<String> typeList = java.util.Arrays.asList(r.get("type").split(","));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> n : news) {
            if ((r.get("type").isEmpty() || typeList.contains(s(n, "type")))
                    && (r.get("status").isEmpty() || r.get("status").equals(s(n, "status")))
                    && (r.get("source").isEmpty() || r.get("source").equals(s(n, "source")))
                    && (r.get("creator").isEmpty() || r.get("creator").equals(s(n, "creator")))
                    && has(s(n, "title"), r.get("title"))) {
                hits.add(article(n));
            }
        }
        return paged(hits, r.num("page", 1), r.num("limit", 10));
    }

    Object saveNews(Req r) {
        Map<String, Object> u = me(r);
        needParams(r, "content");
        String t = date(now());
        Map<String, Object> n = m("id", newId("n"), "type", r.get("type").isEmpty() ? "2" : r.get("type"), "status", "0",
                "source", r.get("source").isEmpty() ? "1" : r.get("source"), "title", r.get("title"), "subTitle", "",
                "content", r.get("content"), "image", r.get("image"), "author", r.get("author").isEmpty() ? s(u, "username") : r.get("author"),
                "view", "0", "pubDate", t, "creator", s(u, "id"), "createDate", t, "updateDate", t);
        news.add(0, n);
        log("NEWS saved id=" + s(n, "id") + " creator=" + s(u, "id"));
        return m("id", s(n, "id"));
    }

    Object newsDetail(Req r) {
        Map<String, Object> n = find(news, "id", r.get("id"));
        need(n != null, "文章不存在");
        n.put("view", String.valueOf(Integer.parseInt(s(n, "view")) + 1));
        String uid = tokens.userOf(r.token());
        Map<String, Object> c = null;
        for (Map<String, Object> x : collects) if (s(x, "newsId").equals(s(n, "id")) && s(x, "creator").equals(uid)) c = x;
        return m("newsDetail", article(n), "collectDetail", c);
    }

    Object commentList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            if (!s(c, "newsId").equals(r.get("newsId"))) continue;
            Map<String, Object> a = copy(c), from = byId(s(c, "creator")), to = byId(s(c, "toId"));
            a.put("fromName", from == null ? "已注销用户" : s(from, "username"));
            a.put("image", from == null ? "" : s(from, "image"));
            a.put("toName", to == null ? "" : s(to, "username"));
            out.add(a);
        }
        return out;
    }

    /** Stores a comment and tells the post's author with a type "1" message. */
    Object saveComment(Req r) {
        Map<String, Object> u = subject(r, "creator");
        needParams(r, "content", "newsId");
        Map<String, Object> n = find(news, "id", r.get("newsId"));
        need(n != null, "文章不存在");
        String t = date(now()), owner = r.get("toId").isEmpty() ? s(n, "creator") : r.get("toId");
        Map<String, Object> c = m("id", newId("cm"), "newsId", s(n, "id"), "creator", s(u, "id"), "toId", owner,
                "commentId", r.get("commentId").isEmpty() ? "0" : r.get("commentId"), "content", r.get("content"), "createDate", t);
        comments.add(c);
        if (byId(owner) != null && !owner.equals(s(u, "id"))) {
            messages.add(0, m("id", newId(""), "userId", owner, "type", "1", "status", "0", "newsId", s(n, "id"), "title", "评论通知",
                    "author", s(u, "username"), "message", s(u, "username") + " 评论了你的鉴定：" + r.get("content"), "createDate", t));
            log("MESSAGE to " + owner + ": comment " + s(c, "id") + " on " + s(n, "id"));
        }
        return m("id", s(c, "id"));
    }

    Object collect(Req r) {
        Map<String, Object> u = subject(r, "creator");
        needParams(r, "newsId");
        need(find(news, "id", r.get("newsId")) != null, "文章不存在");
        for (Map<String, Object> c : collects) if (s(c, "newsId").equals(r.get("newsId")) && s(c, "creator").equals(s(u, "id"))) return c;
        Map<String, Object> c = m("id", newId("fav"), "newsId", r.get("newsId"), "creator", s(u, "id"), "createDate", date(now()));
        collects.add(0, c);
        return c;
    }

    Object cancelCollect(Req r) {
        Map<String, Object> u = me(r), c = find(collects, "id", r.get("id"));
        need(c != null && s(c, "creator").equals(s(u, "id")), "收藏记录不存在");
        collects.remove(c);
        return m();
    }

    Object collectList(Req r) {
        Map<String, Object> u = subject(r, "creator");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : collects) {
            Map<String, Object> n = find(news, "id", s(c, "newsId"));
            if (n != null && s(c, "creator").equals(s(u, "id"))) out.add(article(n));
        }
        return slice(out, r.num("page", 1), r.num("limit", 10));
    }

    /** The creator of a discern record (the caller must be logged in): an app user, or the iWood account the identification device keeps as its user. */
    String creator(Req r) {
        String id = s(me(r), "id");
        if (!r.get("creator").isEmpty()) id = r.get("creator");
        need(byId(id) != null || find(iwood.users, "id", id) != null, "用户不存在");
        return id;
    }

    Object saveIdentify(Req r) {
        String creator = creator(r);
        needParams(r, "result");
        boolean array;
        try {
            array = JsonParser.parseString(r.get("result")).isJsonArray();
        } catch (RuntimeException e) {
            array = false;
        }
        need(array, "识别结果格式错误");
        Map<String, Object> d = m("id", newId("d"), "creator", creator, "result", r.get("result"), "createDate", date(now()));
        identifies.add(0, d);
        return m("id", s(d, "id"));
    }

    Object identifyList(Req r) {
        String creator = creator(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : identifies) if (s(d, "creator").equals(creator)) out.add(d);
        return slice(out, r.num("page", 1), r.num("limit", 10));
    }

    Object userData(Req r) {
        String uid = s(me(r), "id");
        int posts = 0, discern = 0, saved = 0;
        for (Map<String, Object> n : news) if (s(n, "type").equals("2") && s(n, "creator").equals(uid)) posts++;
        for (Map<String, Object> d : identifies) if (s(d, "creator").equals(uid)) discern++;
        for (Map<String, Object> c : collects) if (s(c, "creator").equals(uid)) saved++;
        return m("identify", String.valueOf(posts), "distinguish", String.valueOf(discern), "collect", String.valueOf(saved));
    }

    Object messageList(Req r) {
        String uid = s(me(r), "id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : messages) if (s(x, "userId").equals(uid)) out.add(x);
        return out;
    }

    Object messageDetail(Req r) {
        Map<String, Object> u = me(r), x = find(messages, "id", r.get("id"));
        need(x != null && s(x, "userId").equals(s(u, "id")), "消息不存在");
        x.put("status", "1");
        return x;
    }

    // ---------------------------------------------------------------- reference lists, log, version

    Object codePage(Req r) {
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> c : codes) if (has(s(c, "code"), r.get("code")) && has(s(c, "product"), r.get("product"))) hits.add(c);
        return paged(hits, r.num("page", 1), r.num("limit", 10));
    }

    /** AND of substring filters on the given fields (empty params match everything). */
    static Object filtered(List<Map<String, Object>> all, Req r, String... fields) {
        List<Map<String, Object>> hits = new ArrayList<>();
        outer:
        for (Map<String, Object> row : all) {
            for (String f : fields) if (!has(s(row, f), r.get(f))) continue outer;
            hits.add(row);
        }
        return paged(hits, r.num("page", 1), r.num("limit", 10));
    }

    /** The wood wiki: one specimen per species of the classifier's table, with its pictures. */
    static List<Map<String, Object>> wikiRows() {
        List<Map<String, Object>> out = new ArrayList<>();
        int i = 0;
        for (Map<String, Object> sp : classifier.species) {
            i++;
            String no = "CAFw-" + (1000 + i), protect = Classifier.metaValue(sp, "保护级别");
            Map<String, Object> e = m("id", "w" + i, "treeId", "T" + i, "voucherno", no, "genus", Classifier.metaValue(sp, "属"),
                    "family", Classifier.metaValue(sp, "科"), "chineseName", s(sp, "name"), "latinName", s(sp, "latin"),
                    "chineseNameRec", s(sp, "name"), "latinNameRec", s(sp, "latin"), "locality", Classifier.metaValue(sp, "产地"),
                    "collectDate", "2019-05-" + (10 + i), "gatherer", "木材标本馆采集组", "remarks", "气干密度 " + Classifier.metaValue(sp, "气干密度"),
                    "appraiser", "木材标本馆鉴定组", "localityBelongs", Classifier.metaValue(sp, "产地"), "drawerNumber", "D" + i,
                    "cabinetNumber", "C" + (1 + i / 4), "specimenNumber", no, "createdTime", "2020-01-01 00:00:00", "updatedTime", "2024-01-01 00:00:00",
                    "citesProtectionLevel", protect.startsWith("CITES") ? protect : "无", "countryProtectionLevel", protect.startsWith("国家") ? protect : "无");
            List<Map<String, Object>> imgs = new ArrayList<>();
            for (int v = 0; v < 2; v++) {
                imgs.add(m("id", "wi" + i + v, "specimenNumber", no, "type", v == 0 ? "wood" : "tree", "url", Classifier.exampleUrl(sp, v),
                        "position", String.valueOf(v), "width", "240", "height", "180", "createTime", "2020-01-01 00:00:00"));
            }
            out.add(m("id", "w" + i, "specimenEntity", e, "specimenImageEntity", imgs));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    Object specimenPage(Req r) {
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> w : wiki) if (has(s((Map<String, Object>) w.get("specimenEntity"), "chineseName"), r.get("chineseName"))) hits.add(w);
        return paged(hits, r.num("page", 1), r.num("limit", 10));
    }

    Object saveLog(Req r) throws Exception {
        byte[] text = r.get("errorInfo").getBytes(StandardCharsets.UTF_8);
        File logs = new File(dir, "applogs");
        logs.mkdirs();
        String id = newId("log");
        Files.write(new File(logs, id + ".txt").toPath(), ("uuid=" + r.get("uuid") + "\nip=" + r.get("ip") + "\ncreator=" + r.get("creator")
                + "\ndate=" + date(now()) + "\n\n" + r.get("errorInfo")).getBytes(StandardCharsets.UTF_8));
        log("LOG saved uuid=" + r.get("uuid") + " creator=" + r.get("creator") + " bytes=" + text.length + " file=applogs/" + id + ".txt");
        return m("id", id);
    }

    /** The update check: versionCode from -Dstubserver.versionCode (default 101, newer than the app's 100). */
    static Object version() {
        int code = Integer.getInteger("stubserver.versionCode", 101);
        return m("id", "1", "code", code, "url", "https://api.example/download/wood-1.0.1.apk", "versionCode", "1.0.1",
                "forceCd", 0, "status", 1, "creator", "木材智", "mark", "<p>1.0.1 更新内容：</p><p>1. 识别结果展示优化</p><p>2. 修复已知问题</p>");
    }

    // ---------------------------------------------------------------- WeChat OAuth (raw JSON, no envelope)

    /**
     * A code "name" or "name-anything" stands for the WeChat user "name": the same name gives the same
     * openid/unionid again, a new name a new WeChat user. Empty or malformed codes are refused (40029).
     */
    Map<String, Object> wechat(String path, Req r) {
        if (path.equals("/sns/oauth2/access_token")) {
            String code = r.get("code");
            // appid, secret and grant_type are never read here, and the same code can be exchanged
            // any number of times; WeChat checks the app's credentials and accepts each code only
            // once, within a few minutes of issuing it.
            if (!code.matches("[A-Za-z0-9_]{1,64}(-[A-Za-z0-9_-]{0,64})?")) return m("errcode", 40029, "errmsg", "invalid code");
            String name = code.split("-")[0], at = "AT" + randomHex(12);
            // Tokens kept here never expire and are never removed, although expires_in reports
            // 7200 seconds as WeChat's real access tokens do.
            wxTokens.put(at, name);
            log("WX code " + code + " -> openid " + openid(name));
            return m("access_token", at, "expires_in", 7200, "refresh_token", "RT" + randomHex(12), "openid", openid(name),
                    "scope", "snsapi_userinfo", "unionid", unionid(name));
        }
        if (path.equals("/sns/userinfo")) {
            String name = wxTokens.get(r.get("access_token"));
            if (name == null) return m("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
            if (!openid(name).equals(r.get("openid"))) return m("errcode", 40003, "errmsg", "invalid openid");
            return m("openid", openid(name), "nickname", "微信用户" + name, "sex", md5(name).charAt(0) < '8' ? 1 : 2, "province", "北京",
                    "city", "北京", "country", "CN", "headimgurl", wxAvatar, "privilege", new ArrayList<>(), "unionid", unionid(name));
        }
        return m("errcode", 40066, "errmsg", "invalid url");
    }

    static String openid(String name) {
        return "o" + md5("openid:" + name).substring(0, 27);
    }

    static String unionid(String name) {
        return "u" + md5("unionid:" + name).substring(0, 27);
    }
}
