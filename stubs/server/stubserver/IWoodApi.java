// Stand-in for iWood (host iwood.rests.example): accounts, model catalogue, classification and the import-inspection
// workflow (tasks -> collections -> classification -> preliminary reports -> verifications -> certificates); not the real service.
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

final class IWoodApi {
    static final long TTL = 30L * 24 * 3600 * 1000, CAPTCHA_TTL = 10 * 60 * 1000;
    static final String[] REPORT_COPY = {"mac_img", "product_no", "product_name", "customs_batch", "declaration_date", "case_no",
            "transportation_no", "importation_date", "machine_id", "sample", "online", "share", "collection_num", "synchronous", "upload", "model_id"};
    static final String[] CAMERA = {"r_gamma", "g_gamma", "b_gamma", "brightness", "black_level", "balance_ratio_r", "balance_ratio_g",
            "balance_ratio_b", "auto_gain_u", "auto_gain_l"};
    /** A type "1" (sent-sample) verification is finished by the institution this long after it was made. */
    final long sampleCheckMs = Long.getLong("stubserver.sampleCheckMs", 3000);
    final List<Map<String, Object>> users, models, institutions, tasks = new ArrayList<>(), collections = new ArrayList<>(),
            reports = new ArrayList<>(), verifications = new ArrayList<>(), certs = new ArrayList<>(), specimens = new ArrayList<>();
    final Tokens tokens = new Tokens();
    final Map<String, String[]> captchas = new HashMap<>();
    String lastLogin = "";

    IWoodApi(Map<String, Object> seed) {
        users = rows(seed.get("users"));
        models = rows(seed.get("models"));
        institutions = rows(seed.get("institutions"));
        int i = 0;
        for (Map<String, Object> sp : classifier.species) {
            i++;
            specimens.add(m("id", "ms" + i, "specimen_id", "SP-" + s(sp, "id"), "chinese_name", s(sp, "name"), "latin_name", s(sp, "latin"),
                    "chinese_family", Classifier.metaValue(sp, "科"), "chinese_genus", Classifier.metaValue(sp, "属"),
                    "cites", Classifier.metaValue(sp, "保护级别"), "place", Classifier.metaValue(sp, "产地"), "mark", Classifier.metaValue(sp, "木材等级"),
                    "model", s(models.get(0), "identification"), "specimen_url", Classifier.exampleUrl(sp, 0)));
        }
        for (Map<String, Object> t : rows(seed.get("tasks"))) {
            for (Object img : (List<?>) t.remove("images")) collections.add(collection(t, String.valueOf(img), "CAM-1", s(t, "machine_id"), null));
            t.put("update_date", t.get("create_date"));
            tasks.add(t);
            classify(t, s(t, "model_id"));
        }
        for (Map<String, Object> f : rows(seed.get("reports"))) reports.add(report(find(tasks, "id", s(f, "filter_id")), f));
        for (Map<String, Object> f : rows(seed.get("verifications"))) verifications.add(verification(find(reports, "id", s(f, "report_id")), f));
    }

    Object handle(String path, Req r) throws Exception {
        switch (path) {
            case "/web/g/login/user.service": return login(r);
            case "/web/g/send/captcha.service": return captcha(r);
            case "/web/g/resetpasswd/user.service": return resetPassword(r);
            case "/web/g/register/user.service": return register(r);
            case "/web/g/lst/deepmodel.service": return models;
            case "/web/g/classify/deepmodel.service": return discern(r);
            case "/web/g/institution/filter.service": return institutions;
            case "/web/g/modelSpecimen/filter.service": return specimenPage(r);
            case "/web/p/add/filter.service": return addTask(r);
            case "/web/g/lst/filter.service": return taskList(r);
            case "/web/g/del/filter.service": return deleteTask(r);
            case "/web/g/one/filter.service": return taskDetail(r);
            case "/web/g/upd/filter.service": return updateTask(r);
            case "/web/p/collection/filter.service": return addCollect(r);
            case "/web/g/collectionDel/filter.service": return deleteCollect(r);
            case "/web/g/fusionClassify/deepmodel.service":
            case "/web/g/multiSimpleFusionClassify/deepmodel.service": return classifyTask(r);
            case "/web/g/recognitionResult/deepmodel.service": return recognitionResult(r);
            case "/web/g/report/filter.service": return createReport(r);
            case "/web/g/reportLst/filter.service": return reportList(r);
            case "/web/g/reportCancel/filter.service": return cancelReport(r);
            case "/web/g/reportDel/filter.service": return reports.remove(mine(reports, r, "id", "报告不存在")) ? m() : null;
            case "/web/g/reportOne/filter.service": return reportOne(mine(reports, r, "id", "报告不存在"));
            case "/web/g/verify/filter.service": return verify(r);
            case "/web/g/verifyLst/filter.service": return verifyList(r);
            case "/web/g/verifyCancel/filter.service": return cancelVerification(r);
            case "/web/g/verifyDel/filter.service": return verifications.remove(mine(verifications, r, "id", "核验记录不存在")) ? m() : null;
            case "/web/g/verifyOne/filter.service": return m("verification", clean(tick(mine(verifications, r, "id", "核验记录不存在"))));
            case "/web/p/generate/certificate.service": return generate(r);
            case "/web/g/cert/filter.service": return clean(mine(certs, r, "id", "证书不存在"));
            case "/web/g/certLst/filter.service": return pagedClean(mineAll(certs, r), r);
            default:
        }
        throw new Fail(404, "接口不存在");
    }

    // ---------------------------------------------------------------- accounts

    Map<String, Object> byMobile(String mobile) {
        return find(users, "mobile", mobile);
    }

    Map<String, Object> byName(String name) {
        Map<String, Object> u = find(users, "username", name);
        if (u == null) u = find(users, "mobile", name);
        return u != null ? u : find(users, "email", name);
    }

    /** The iWood user of the `token` header (sent by getByIWood/postByIWood); unknown or expired tokens are refused. */
    Map<String, Object> me(Req r) {
        String uid = tokens.userOf(r.token());
        Map<String, Object> u = uid == null ? null : find(users, "id", uid);
        if (u == null) throw new Fail(401, AppApi.EXPIRED);
        return u;
    }

    /** For URLs with the literal token=YOUR_TOKEN: the header's user when there is one, else the last iWood login. */
    String who(Req r) {
        String uid = tokens.userOf(r.token());
        return uid != null ? uid : lastLogin;
    }

    Object login(Req r) {
        needParams(r, "username", "password");
        Map<String, Object> u = byName(r.get("username"));
        need(u != null, "用户不存在");
        need(s(u, "password").equalsIgnoreCase(r.get("password")), "密码错误");
        lastLogin = s(u, "id");
        Map<String, Object> out = copy(u, "password");
        out.put("token", tokens.issue(s(u, "id"), TTL));
        out.put("tokenExpire", String.valueOf(TTL));
        log("LOGIN iwood user=" + s(u, "id") + " username=" + s(u, "username"));
        return out;
    }

    /** type UPDPASSWD (reset, account must exist) or REGISTER (account must not exist). */
    Object captcha(Req r) {
        needParams(r, "username");
        String name = r.get("username"), type = r.get("type").isEmpty() ? "UPDPASSWD" : r.get("type");
        if (type.equals("UPDPASSWD")) need(byName(name) != null, "用户不存在");
        else if (type.equals("REGISTER")) need(byName(name) == null, "账号已注册");
        else throw new Fail(1, "验证码类型错误");
        String code = code6();
        captchas.put(type + ":" + name, new String[]{code, String.valueOf(now())});
        log("SMS to " + name + ": " + code + " (iwood " + type + ")");
        return true;
    }

    void checkCaptcha(String type, String name, String code) {
        String[] c = captchas.get(type + ":" + name);
        need(c != null && c[0].equals(code) && now() - Long.parseLong(c[1]) < CAPTCHA_TTL, "验证码错误");
        captchas.remove(type + ":" + name);
    }

    Object resetPassword(Req r) {
        needParams(r, "username", "newPassword", "captcha");
        Map<String, Object> u = byName(r.get("username"));
        need(u != null, "用户不存在");
        need(r.get("newPassword").matches("[0-9a-fA-F]{32}"), "密码格式错误");
        checkCaptcha("UPDPASSWD", r.get("username"), r.get("captcha"));
        u.put("password", r.get("newPassword").toLowerCase());
        log("PASSWORD reset iwood user=" + s(u, "id"));
        return m();
    }

    /** username = mobile or e-mail, password = md5 hex, captcha from captcha.service type REGISTER. */
    Object register(Req r) {
        needParams(r, "username", "password", "captcha");
        String name = r.get("username");
        need(byName(name) == null, "账号已注册");
        need(r.get("password").matches("[0-9a-fA-F]{32}"), "密码格式错误");
        checkCaptcha("REGISTER", name, r.get("captcha"));
        Map<String, Object> u = m("id", newId("iw"), "username", name, "mobile", isMobile(name) ? name : "", "email", name.contains("@") ? name : "",
                "password", r.get("password").toLowerCase(), "name", "", "img", "", "thumb", "", "role", "user", "status", "1",
                "product_type", "1", "is_subscribe", "0", "expiration_date", date(now() + 365L * 24 * 3600 * 1000));
        users.add(u);
        log("USER created iwood user=" + s(u, "id") + " username=" + name);
        return copy(u, "password");
    }

    // ---------------------------------------------------------------- classification

    Object discern(Req r) {
        needParams(r, "img");
        need(r.get("model").isEmpty() || find(models, "identification", r.get("model")) != null, "模型不存在");
        byte[] bytes = uploadBytes(r.get("img"));
        need(bytes != null, "图片不存在");
        List<Map<String, Object>> out = classifier.discern(bytes);
        @SuppressWarnings("unchecked")
        Map<String, Object> meta = (Map<String, Object>) out.get(0).get("meta");
        log("DISCERN user=" + who(r) + " img=" + r.get("img") + " top1=" + s(meta, "index") + " confidence=" + out.get(0).get("confidence"));
        return out;
    }

    /** Fuses the task's collection pictures; stores the §3.6 string as the task result. */
    Map<String, Object> classify(Map<String, Object> t, String modelId) {
        List<String> imgs = new ArrayList<>();
        for (Map<String, Object> c : collections) if (s(c, "filter_id").equals(s(t, "id"))) imgs.add(s(c, "image"));
        if (imgs.isEmpty()) return null;
        String rid = newId("res");
        Map<String, Object> md = classifier.fuse(imgs, rid, s(t, "id"), modelId);
        t.put("_result", json(md));
        t.put("result_id", rid);
        t.put("update_date", date(now()));
        return md;
    }

    Object classifyTask(Req r) {
        Map<String, Object> t = mine(tasks, r, "filterId", "任务不存在");
        String model = r.get("modelId").isEmpty() ? s(t, "model_id") : r.get("modelId");
        need(find(models, "identification", model) != null, "模型不存在");
        Map<String, Object> md = classify(t, model);
        need(md != null, "该任务还没有采集图片");
        return md;
    }

    Object recognitionResult(Req r) {
        Map<String, Object> t = mine(tasks, r, "filterId", "任务不存在");
        if (s(t, "_result").isEmpty()) need(classify(t, s(t, "model_id")) != null, "该任务还没有采集图片");
        return parse(s(t, "_result"));
    }

    static String top1Confidence(String result) {
        if (result.isEmpty()) return "";
        JsonObject top1 = parse(parse(result).getAsJsonObject("data").get("top1").getAsString());
        return top1.get("confidence").getAsString();
    }

    static JsonObject top1Meta(String result) {
        return parse(parse(result).getAsJsonObject("data").get("top1").getAsString()).getAsJsonObject("meta");
    }

    // ---------------------------------------------------------------- tasks and collections

    /** A row of `all` whose id is the param's value and which belongs to the caller. */
    Map<String, Object> mine(List<Map<String, Object>> all, Req r, String param, String missing) {
        String uid = s(me(r), "id");
        Map<String, Object> x = find(all, "id", r.get(param));
        need(x != null && s(x, "user_id").equals(uid), missing);
        return x;
    }

    List<Map<String, Object>> mineAll(List<Map<String, Object>> all, Req r) {
        String uid = s(me(r), "id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : all) if (s(x, "user_id").equals(uid)) out.add(x);
        return out;
    }

    /** Internal fields (leading "_") never leave the server. */
    static Map<String, Object> clean(Map<String, Object> x) {
        Map<String, Object> c = copy(x);
        c.keySet().removeIf(k -> k.startsWith("_"));
        return c;
    }

    Object pagedClean(List<Map<String, Object>> all, Req r) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> x : slice(all, r.num("page", 1), r.num("pageSize", 10))) page.add(clean(tick(x)));
        return m("total", all.size(), "list", page);
    }

    Map<String, Object> taskEntity(Map<String, Object> t) {
        return m("filter", clean(t), "result", s(t, "_result"));
    }

    Map<String, Object> collection(Map<String, Object> t, String image, String camera, String machine, Req r) {
        Map<String, Object> c = m("id", newId("col"), "user_id", s(t, "user_id"), "camera_id", camera, "image", image, "filter_id", s(t, "id"),
                "create_date", date(now()), "del_flag", "0", "machine_id", machine);
        for (String k : CAMERA) c.put(k, r == null ? "" : r.get(k));
        return c;
    }

    Object addTask(Req r) {
        Map<String, Object> u = me(r);
        need(find(models, "identification", r.get("modelId")) != null, "模型不存在");
        String now = date(now());
        Map<String, Object> t = m("id", newId("f"), "user_id", s(u, "id"), "result_id", "", "mac_img", "", "status", "0");
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!e.getKey().equals("token")) t.put(e.getKey().replaceAll("([A-Z])", "_$1").toLowerCase(), e.getValue());
        }
        t.put("status", "0");
        t.put("create_date", now);
        t.put("update_date", now);
        tasks.add(0, t);
        log("TASK created id=" + s(t, "id") + " user=" + s(u, "id"));
        return m("id", s(t, "id"));
    }

    Object taskList(Req r) {
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> t : mineAll(tasks, r)) if (r.get("status").isEmpty() || r.get("status").equals(s(t, "status"))) hits.add(taskEntity(t));
        List<Map<String, Object>> page = slice(hits, r.num("page", 1), r.num("pageSize", 10));
        return m("total", hits.size(), "list", page, "filter", page.isEmpty() ? null : page.get(0).get("filter"));
    }

    Object deleteTask(Req r) {
        Map<String, Object> t = mine(tasks, r, "id", "任务不存在");
        tasks.remove(t);
        collections.removeIf(c -> s(c, "filter_id").equals(s(t, "id")));
        return m();
    }

    Map<String, Object> activeReport(Map<String, Object> t) {
        for (Map<String, Object> rep : reports) if (s(rep, "filter_id").equals(s(t, "id")) && !s(rep, "status").equals("2")) return rep;
        return null;
    }

    Object taskDetail(Req r) {
        Map<String, Object> t = mine(tasks, r, "id", "任务不存在"), rep = activeReport(t);
        Map<String, Object> te = taskEntity(t);
        if (rep != null) te.put("filterReport", clean(rep));
        List<Map<String, Object>> cols = new ArrayList<>();
        for (Map<String, Object> c : collections) if (s(c, "filter_id").equals(s(t, "id"))) cols.add(c);
        return m("filter", clean(t), "list", list(te), "collectionList", cols, "total", 1,
                "report", rep == null ? null : m("filterReport", clean(rep), "result", s(rep, "_result")));
    }

    Object updateTask(Req r) {
        Map<String, Object> t = mine(tasks, r, "id", "任务不存在");
        for (String[] k : new String[][]{{"macImg", "mac_img"}, {"collectionNum", "collection_num"}, {"status", "status"}}) {
            if (!r.get(k[0]).isEmpty()) t.put(k[1], r.get(k[0]));
        }
        t.put("update_date", date(now()));
        return m();
    }

    Object addCollect(Req r) {
        Map<String, Object> t = mine(tasks, r, "filterId", "任务不存在");
        needParams(r, "image");
        Map<String, Object> c = collection(t, r.get("image"), r.get("cameraId"), r.get("machineId"), r);
        collections.add(c);
        return c;
    }

    Object deleteCollect(Req r) {
        collections.remove(mine(collections, r, "id", "采集记录不存在"));
        return m();
    }

    // ---------------------------------------------------------------- reports, verifications, certificates

    static String number(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date(now())) + SEQ.incrementAndGet();
    }

    /** A preliminary report of task t; f holds the screen's values (and, for seeds, id/no/status/dates). */
    Map<String, Object> report(Map<String, Object> t, Map<String, Object> f) {
        String now = date(now());
        Map<String, Object> rep = m("id", s(f, "id").isEmpty() ? newId("r") : s(f, "id"),
                "report_no", s(f, "report_no").isEmpty() ? number("CJ") : s(f, "report_no"),
                "status", s(f, "status").isEmpty() ? "0" : s(f, "status"), "filter_id", s(t, "id"), "result_id", s(t, "result_id"),
                "user_id", s(t, "user_id"), "rate", top1Confidence(s(t, "_result")));
        for (String k : REPORT_COPY) rep.put(k, s(t, k));
        for (String k : new String[]{"department", "staff", "place", "filter_date"}) rep.put(k, s(f, k).isEmpty() ? s(t, k) : s(f, k));
        rep.put("create_date", s(f, "create_date").isEmpty() ? now : s(f, "create_date"));
        rep.put("update_date", rep.get("create_date"));
        rep.put("del_flag", "0");
        rep.put("_result", s(t, "_result"));
        return rep;
    }

    Object createReport(Req r) {
        Map<String, Object> t = mine(tasks, r, "filterId", "任务不存在");
        need(!s(t, "_result").isEmpty(), "任务尚未完成识别，不能生成报告");
        need(activeReport(t) == null, "该任务已生成报告");
        Map<String, Object> rep = report(t, m("department", r.get("department"), "staff", r.get("staff"), "place", r.get("place"), "filter_date", r.get("filterDate")));
        reports.add(0, rep);
        t.put("status", "1");
        log("REPORT created id=" + s(rep, "id") + " task=" + s(t, "id"));
        return m("id", s(rep, "id"));
    }

    Object reportList(Req r) {
        List<Map<String, Object>> all = mineAll(reports, r), page = new ArrayList<>();
        for (Map<String, Object> rep : slice(all, r.num("page", 1), r.num("pageSize", 10))) page.add(reportOne(rep));
        return m("total", all.size(), "list", page);
    }

    Map<String, Object> reportOne(Map<String, Object> rep) {
        return m("filterReport", clean(rep), "result", s(rep, "_result"));
    }

    Object cancelReport(Req r) {
        Map<String, Object> rep = mine(reports, r, "id", "报告不存在");
        need(!s(rep, "status").equals("1"), "报告已核验，不能作废");
        rep.put("status", "2");
        rep.put("update_date", date(now()));
        return m();
    }

    /** A verification of report rep; type "0" (manual) is done at once, type "1" (sample sent) waits for the institution. */
    Map<String, Object> verification(Map<String, Object> rep, Map<String, Object> f) {
        String type = s(f, "type"), now = date(now());
        Map<String, Object> v = m("id", s(f, "id").isEmpty() ? newId("v") : s(f, "id"),
                "verification_no", s(f, "verification_no").isEmpty() ? number("HY") : s(f, "verification_no"),
                "report_id", s(rep, "id"), "report_no", s(rep, "report_no"), "filter_id", s(rep, "filter_id"), "result_id", s(rep, "result_id"),
                "user_id", s(rep, "user_id"), "type", type, "status", s(f, "status").isEmpty() ? (type.equals("0") ? "1" : "0") : s(f, "status"),
                "rate", s(f, "rate").isEmpty() ? s(rep, "rate") : s(f, "rate"));
        for (String k : new String[]{"verification_place", "department", "staff", "filter_date", "verification_img", "institution_id", "specimen_id"}) {
            v.put(k, s(f, k));
        }
        for (String k : new String[]{"customs_batch", "product_name", "product_no", "importation_date", "declaration_date", "model_id", "mac_img", "case_no", "transportation_no"}) {
            v.put(k, s(rep, k));
        }
        v.put("create_date", s(f, "create_date").isEmpty() ? now : s(f, "create_date"));
        v.put("update_date", v.get("create_date"));
        v.put("_created", now());
        return v;
    }

    Object verify(Req r) {
        Map<String, Object> rep = mine(reports, r, "reportId", "报告不存在");
        need(s(rep, "status").equals("0"), "报告已核验或已作废");
        String type = r.get("type");
        need(type.equals("0") || type.equals("1"), "核验方式错误");
        if (type.equals("0")) need(!r.get("verificationImg").isEmpty(), "请上传核验图片");
        else need(find(institutions, "id", r.get("institutionId")) != null, "请选择鉴定机构");
        need(r.get("specimenId").isEmpty() || find(specimens, "specimen_id", r.get("specimenId")) != null, "标本不存在");
        Map<String, Object> v = verification(rep, m("type", type, "verification_no", r.get("verificationNo"), "verification_place", r.get("place"),
                "department", r.get("department"), "staff", r.get("staff"), "filter_date", r.get("filterDate"), "verification_img", r.get("verificationImg"),
                "institution_id", r.get("institutionId"), "specimen_id", r.get("specimenId"), "rate", r.get("rate")));
        verifications.add(0, v);
        rep.put("status", "1");
        log("VERIFY created id=" + s(v, "id") + " report=" + s(rep, "id") + " type=" + type + " status=" + s(v, "status"));
        return m("id", s(v, "id"));
    }

    /** Finishes a sent-sample verification once the institution's time has passed (status 0 -> 1 "待生成证书"). */
    Map<String, Object> tick(Map<String, Object> v) {
        if (s(v, "type").equals("1") && s(v, "status").equals("0") && v.get("_created") instanceof Long
                && now() - (Long) v.get("_created") >= sampleCheckMs) {
            v.put("status", "1");
            v.put("update_date", date(now()));
            log("VERIFY done id=" + s(v, "id") + " by institution " + s(v, "institution_id"));
        }
        return v;
    }

    Object verifyList(Req r) {
        return pagedClean(mineAll(verifications, r), r);
    }

    Object cancelVerification(Req r) {
        Map<String, Object> v = mine(verifications, r, "id", "核验记录不存在");
        need(find(certs, "verification_id", s(v, "id")) == null, "已生成证书，不能作废");
        v.put("status", "2");
        v.put("update_date", date(now()));
        return m();
    }

    /** Renders the certificate picture of a finished verification and stores it as an upload; the app knows no "certified" status, so the
     *  verification stays "1" and generating again shows the same certificate. */
    Object generate(Req r) throws Exception {
        Map<String, Object> v = tick(mine(verifications, r, "id", "核验记录不存在"));
        Map<String, Object> old = find(certs, "verification_id", s(v, "id"));
        if (old != null) return clean(old);
        need(!s(v, "status").equals("0"), "核验尚未完成，不能生成证书");
        need(s(v, "status").equals("1"), "核验已作废，不能生成证书");
        Map<String, Object> rep = find(reports, "id", s(v, "report_id"));
        need(rep != null, "报告不存在");
        JsonObject meta = top1Meta(s(rep, "_result"));
        String species = meta.get("index").getAsString(), zh = "";
        for (com.google.gson.JsonElement row : meta.getAsJsonArray("meta")) {
            if (row.getAsJsonObject().get("key").getAsString().equals("中文名")) zh = row.getAsJsonObject().get("value").getAsString();
        }
        Map<String, Object> inst = find(institutions, "id", s(v, "institution_id"));
        String institution = inst == null ? s(v, "department") : s(inst, "institution_name"), certNo = number("ZS"), today = date(now()).substring(0, 10);
        String rate = s(v, "rate");
        try {
            rate = String.format("%.2f%%", Double.parseDouble(rate) * 100);
        } catch (NumberFormatException ignored) {
            // shown as sent
        }
        byte[] img = Pictures.certificate(certNo, new String[][]{
                {"商品名称", "Product", s(v, "product_name")}, {"海关批次", "Customs batch", s(v, "customs_batch")},
                {"初检报告编号", "Report No.", s(v, "report_no")}, {"核验编号", "Verification No.", s(v, "verification_no")},
                {"鉴定树种", "Species", (zh + " " + species).trim()}, {"置信度", "Confidence", rate},
                {"核验机构", "Institution", institution}, {"核验地点", "Place", s(v, "verification_place")}, {"签发日期", "Date", today}});
        String url = UPLOAD_URL + storeUpload(img, ".jpg");
        Map<String, Object> cert = m("id", newId("cert"), "cert_no", certNo, "rate", s(v, "rate"), "cert_img", url, "verification_id", s(v, "id"),
                "verification_no", s(v, "verification_no"), "report_id", s(v, "report_id"), "report_no", s(v, "report_no"), "filter_id", s(v, "filter_id"),
                "user_id", s(v, "user_id"), "product_name", s(v, "product_name"), "customs_batch", s(v, "customs_batch"), "species", species,
                "chinese_name", zh, "institution", institution, "place", s(v, "verification_place"), "status", "1", "create_date", date(now()), "update_date", date(now()));
        certs.add(0, cert);
        log("CERT generated id=" + s(cert, "id") + " verification=" + s(v, "id") + " img=" + url);
        return cert;
    }

    Object specimenPage(Req r) {
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> sp : specimens) if (has(s(sp, "chinese_name"), r.get("chineseName"))) hits.add(sp);
        return paged(hits, r.num("page", 1), r.num("pageSize", 10));
    }
}
