// Tests of the 木材智 stand-in server (app server, iWood, rests.example stand-ins; not the real services).
// Run with -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/stand-in/truststore.p12
// -Djavax.net.ssl.trustStorePassword=changeit -Dstubserver.classpath=<class path of stubserver + Gson>.
// Every test makes its own accounts, so it can run against a server that other tests already use.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StubServerTest {
    static final String A = "https://api.example/api/", B = "https://iwood.rests.example/web/g/";
    static final Random RND = new Random();

    @BeforeClass
    public static void start() {
        Launcher.ensureRunning();
    }

    @Test
    public void registerAndLoginCheckSmsCodeMobileAndPassword() throws Exception {
        String mobile = newMobile();
        ok(get(A + "sendSms?type=0&mobile=" + mobile, null));
        String code = Launcher.lastSmsCode(mobile);
        assertNotNull("the code is in the log", code);
        String wrong = code.equals("000000") ? "111111" : "000000";
        fails(json(A + "register", null, "mobile", mobile, "password", "pw1", "member", "1", "code", wrong), "验证码错误");
        JsonObject reg = ok(json(A + "register", null, "mobile", mobile, "password", "pw1", "member", "1", "code", code));
        assertEquals(mobile, reg.getAsJsonObject("user").get("mobile").getAsString());
        assertTrue(reg.get("token").getAsString().length() > 8);
        assertEquals(String.valueOf(30L * 24 * 3600 * 1000), reg.get("expire").getAsString());
        fails(get(A + "sendSms?type=0&mobile=" + mobile, null), "手机号已注册");
        fails(json(A + "register", null, "mobile", mobile, "password", "pw1", "member", "1", "code", code), "手机号已注册");

        fails(json(A + "login", null, "mobile", mobile, "password", "nope"), "密码错误");
        fails(json(A + "login", null, "mobile", newMobile(), "password", "pw1"), "用户不存在");
        JsonObject login = ok(json(A + "login", null, "mobile", mobile, "password", "pw1"));
        assertEquals(reg.getAsJsonObject("user").get("id"), login.getAsJsonObject("user").get("id"));
        assertTrue(login.getAsJsonObject("user").get("password") == null);
    }

    @Test
    public void forgotPasswordNeedsTheResetCode() throws Exception {
        String mobile = registered("old1");
        fails(get(A + "sendSms?type=1&mobile=" + newMobile(), null), "用户不存在");
        ok(get(A + "sendSms?type=1&mobile=" + mobile, null));
        String code = Launcher.lastSmsCode(mobile);
        fails(form(A + "forgetPassword", null, "mobile", mobile, "code", code.equals("000000") ? "111111" : "000000", "password", "new1"), "验证码错误");
        ok(form(A + "forgetPassword", null, "mobile", mobile, "code", code, "password", "new1"));
        fails(form(A + "forgetPassword", null, "mobile", mobile, "code", code, "password", "new2"), "验证码错误");
        fails(json(A + "login", null, "mobile", mobile, "password", "old1"), "密码错误");
        ok(json(A + "login", null, "mobile", mobile, "password", "new1"));
    }

    @Test
    public void smsCodeExpiresAfterTenMinutes() throws Exception {
        String mobile = newMobile();
        ok(get(A + "sendSms?type=0&mobile=" + mobile, null));
        try {
            Launcher.setClockOffsetMs(11L * 60 * 1000);
            fails(json(A + "register", null, "mobile", mobile, "password", "pw1", "member", "0", "code", Launcher.lastSmsCode(mobile)), "验证码错误");
        } finally {
            Launcher.setClockOffsetMs(0);
        }
    }

    @Test
    public void iwoodLoginComparesMd5AndResetNeedsCaptcha() throws Exception {
        fails(get(B + "login/user.service?username=13900000001&password=123456", null), "密码错误");
        fails(get(B + "login/user.service?username=nobody@iwood.example&password=" + StubServer.md5("123456"), null), "用户不存在");
        JsonObject u = ok(get(B + "login/user.service?username=13900000001&password=" + StubServer.md5("123456"), null));
        assertEquals("13900000001", u.get("mobile").getAsString());
        assertNotNull(u.get("token").getAsString());
        Long.parseLong(u.get("tokenExpire").getAsString());
        assertEquals("", ok(get(B + "login/user.service?username=nomobile@iwood.example&password=" + StubServer.md5("123456"), null)).get("mobile").getAsString());

        String mobile = newMobile();
        ok(get(B + "send/captcha.service?type=REGISTER&username=" + mobile, null));
        ok(get(B + "register/user.service?username=" + mobile + "&password=" + StubServer.md5("a1") + "&captcha=" + Launcher.lastSmsCode(mobile), null));
        ok(get(B + "send/captcha.service?type=UPDPASSWD&username=" + mobile, null));
        String reset = B + "resetpasswd/user.service?token=YOUR_TOKEN&username=" + mobile + "&newPassword=" + StubServer.md5("b2") + "&captcha=";
        fails(get(reset + "x", null), "验证码错误");
        ok(get(reset + Launcher.lastSmsCode(mobile), null));
        fails(get(B + "login/user.service?username=" + mobile + "&password=" + StubServer.md5("a1"), null), "密码错误");
        ok(get(B + "login/user.service?username=" + mobile + "&password=" + StubServer.md5("b2"), null));
    }

    @Test
    public void pagedNewsHaveTotalPagesAndFilters() throws Exception {
        Set<String> ids = new HashSet<>();
        for (int page = 1; page <= 3; page++) {
            JsonObject d = ok(get(A + "news?type=5&status=0&limit=10&page=" + page, null));
            assertEquals(12, d.get("total").getAsInt());
            JsonArray list = d.getAsJsonArray("list");
            assertEquals(page == 1 ? 10 : page == 2 ? 2 : 0, list.size());
            for (JsonElement e : list) {
                assertEquals("5", e.getAsJsonObject().get("type").getAsString());
                assertTrue(ids.add(e.getAsJsonObject().get("id").getAsString()));
            }
        }
        JsonObject search = ok(get(A + "news?type=5,1,3,4&status=0&page=1&limit=10&title=" + URLEncoder.encode("木材", "UTF-8"), null));
        assertTrue(search.get("total").getAsInt() > 0 && search.get("total").getAsInt() < 20);
        for (JsonElement e : search.getAsJsonArray("list")) assertTrue(e.getAsJsonObject().get("title").getAsString().contains("木材"));
        JsonObject mine = ok(get(A + "news?type=2&status=0&source=1&creator=u2&page=1&limit=10", null));
        assertEquals(mine.getAsJsonArray("list").size(), mine.get("total").getAsInt());
        for (JsonElement e : mine.getAsJsonArray("list")) assertEquals("u2", e.getAsJsonObject().get("creator").getAsString());
        assertEquals(1, ok(get(A + "code/page?page=1&limit=10&code=4403.2", null)).get("total").getAsInt());
    }

    @Test
    public void classifierRanksPicturesByLookAndRejectsBlankOnes() throws Exception {
        JsonArray dark = discern(upload(stripes(new Color(96, 30, 32), 6, 0.3)));
        JsonArray pale = discern(upload(stripes(new Color(226, 196, 150), 20, 0.2)));
        String top1Dark = meta(dark, 0).get("index").getAsString(), top1Pale = meta(pale, 0).get("index").getAsString();
        assertNotEquals(top1Dark, top1Pale);
        for (JsonArray res : new JsonArray[]{dark, pale}) {
            assertTrue(res.size() > 1);
            double c0 = res.get(0).getAsJsonObject().get("confidence").getAsDouble(), c1 = res.get(1).getAsJsonObject().get("confidence").getAsDouble();
            assertTrue(c0 > 0 && c0 <= 1 && c0 >= c1);
            assertTrue(meta(res, 0).getAsJsonArray("examples").get(0).getAsString().startsWith("https://rests.example/"));
        }
        assertEquals("0", discern(upload(stripes(new Color(128, 128, 128), 10, 0))).get(0).getAsJsonObject().get("confidence").getAsString());
        assertEquals("0", discern(upload("not a picture".getBytes(StandardCharsets.UTF_8))).get(0).getAsJsonObject().get("confidence").getAsString());
    }

    @Test
    public void unknownExpiredAndCancelledTokensAreRefused() throws Exception {
        fails(get(A + "userData", "no-such-token"), "登录已过期，请重新登录");
        String mobile = registered("pw");
        String token = ok(json(A + "login", null, "mobile", mobile, "password", "pw")).get("token").getAsString();
        assertEquals("0", ok(get(A + "userData", token)).get("collect").getAsString());
        String iwood = ok(get(B + "login/user.service?username=13900000001&password=" + StubServer.md5("123456"), null)).get("token").getAsString();
        ok(get(B + "lst/filter.service?page=1&pageSize=3", iwood));
        try {
            Launcher.setClockOffsetMs(31L * 24 * 3600 * 1000);
            fails(get(A + "userData", token), "登录已过期，请重新登录");
            fails(get(B + "lst/filter.service?page=1&pageSize=3", iwood), "登录已过期，请重新登录");
        } finally {
            Launcher.setClockOffsetMs(0);
        }
        JsonObject login = ok(json(A + "login", null, "mobile", mobile, "password", "pw"));
        token = login.get("token").getAsString();
        ok(json(A + "user/cancel", token, "userId", login.getAsJsonObject("user").get("id").getAsString(), "reason", "test"));
        fails(get(A + "userData", token), "登录已过期，请重新登录");
        fails(json(A + "login", null, "mobile", mobile, "password", "pw"), "用户不存在");
    }

    // ---------------------------------------------------------------- helpers

    public static String newMobile() {
        return "137" + String.format("%08d", RND.nextInt(100000000));
    }

    public static String registered(String password) throws IOException {
        String mobile = newMobile();
        ok(get(A + "sendSms?type=0&mobile=" + mobile, null));
        ok(json(A + "register", null, "mobile", mobile, "password", password, "member", "0", "code", Launcher.lastSmsCode(mobile)));
        return mobile;
    }

    static JsonObject meta(JsonArray res, int i) {
        return res.get(i).getAsJsonObject().getAsJsonObject("meta");
    }

    static byte[] stripes(Color base, int period, double depth) throws IOException {
        BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        for (int x = 0; x < 200; x++) {
            double f = 1 - depth * Math.pow(0.5 + 0.5 * Math.sin(2 * Math.PI * x / period), 2);
            g.setColor(new Color((int) (base.getRed() * f), (int) (base.getGreen() * f), (int) (base.getBlue() * f)));
            g.drawLine(x, 0, x, 149);
        }
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", bo);
        return bo.toByteArray();
    }

    static String upload(byte[] jpeg) throws IOException {
        String b = "----standin" + RND.nextInt(1000000);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"mbtoken\"\r\n\r\nYOUR_TOKEN\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"upalbum\"; filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(jpeg);
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        JsonObject d = ok(call("https://rests.example/web/p/nadd/upload.service", null, "multipart/form-data; boundary=" + b, body.toByteArray()));
        return d.getAsJsonArray("fileurlArray").get(0).getAsString();
    }

    static JsonArray discern(String url) throws IOException {
        JsonElement e = call(B + "classify/deepmodel.service?token=YOUR_TOKEN&model=006309971a794677bd4512b9768acb40&img="
                + URLEncoder.encode(url, "UTF-8"), null, null, null).get("data");
        return e.getAsJsonArray();
    }

    static JsonObject get(String url, String token) throws IOException {
        return call(url, token, null, null);
    }

    static JsonObject form(String url, String token, String... kv) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        return call(url, token, "application/x-www-form-urlencoded", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject json(String url, String token, String... kv) throws IOException {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return call(url, token, "application/json;charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject call(String url, String token, String type, byte[] body) throws IOException {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        if (token != null) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(StubServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static JsonObject ok(JsonObject env) {
        assertEquals(env.toString(), 0, env.get("code").getAsInt());
        JsonElement d = env.get("data");
        return d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
    }

    static void fails(JsonObject env, String msg) {
        assertNotEquals(env.toString(), 0, env.get("code").getAsInt());
        assertEquals(msg, env.get("msg").getAsString());
        assertTrue(env.get("data").isJsonNull());
    }
}
