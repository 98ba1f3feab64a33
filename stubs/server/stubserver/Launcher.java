// Starts the 木材智 stand-in server (app server, iWood, rests.example, WeChat OAuth; not the real services) for tests.
// ensureRunning() is idempotent: it reuses a server already listening on 127.0.0.1:443, or spawns one as its own JVM.
package stubserver;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Launcher {
    private static final char[] PASS = "changeit".toCharArray();
    private static Process process;
    private static File serverDir;

    private Launcher() {
    }

    /** Makes sure the stand-in answers on 127.0.0.1:443 and that the trust store of stubserver.dir trusts it. */
    public static synchronized void ensureRunning() {
        File dir = new File(System.getProperty("stubserver.dir", "target/stand-in")).getAbsoluteFile();
        try {
            Object[] info = probe();
            if (info == null) {
                start(dir);
                long deadline = System.currentTimeMillis() + 60000;
                while ((info = probe()) == null) {
                    // a server that died (e.g. port taken by one still starting) gets 10 s more for the other one
                    if (!process.isAlive()) deadline = Math.min(deadline, System.currentTimeMillis() + 10000);
                    if (System.currentTimeMillis() > deadline) {
                        throw new IllegalStateException("stand-in server did not start:\n" + read(new File(dir, "server.out")));
                    }
                    Thread.sleep(200);
                }
            }
            serverDir = new File((String) info[1]);
            syncTrustStore(new File(dir, "truststore.p12"), (X509Certificate) info[0]);
        } catch (IOException | InterruptedException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    private static void start(File dir) throws IOException {
        String cp = System.getProperty("stubserver.classpath");
        if (cp == null) throw new IllegalStateException("set -Dstubserver.classpath to the class path holding stubserver.StubServer and Gson");
        dir.mkdirs();
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        for (String k : System.getProperties().stringPropertyNames()) {
            if (k.startsWith("stubserver.") && !k.equals("stubserver.classpath")) cmd.add("-D" + k + "=" + System.getProperty(k));
        }
        cmd.add("-cp");
        cmd.add(cp);
        cmd.add("stubserver.StubServer");
        cmd.add(dir.getPath());
        process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(dir, "server.out")).start();
        final Process p = process;
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
    }

    /** {certificate, server dir} of a ready stand-in on 127.0.0.1:443, or null. */
    private static Object[] probe() {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] c, String a) {
                }

                public void checkServerTrusted(X509Certificate[] c, String a) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            try (SSLSocket s = (SSLSocket) ctx.getSocketFactory().createSocket()) {
                s.connect(new InetSocketAddress(System.getProperty("stubserver.ip", "127.0.0.1"), 443), 2000);
                s.setSoTimeout(5000);
                s.startHandshake();
                Certificate cert = s.getSession().getPeerCertificates()[0];
                OutputStream out = s.getOutputStream();
                out.write("GET /standin HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String resp = new String(readAll(s.getInputStream()), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("\"dir\":\"([^\"]+)\"").matcher(resp);
                return m.find() ? new Object[]{cert, m.group(1)} : null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static void syncTrustStore(File ts, X509Certificate cert) throws IOException, java.security.GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        if (ts.isFile()) {
            try (InputStream in = new FileInputStream(ts)) {
                ks.load(in, PASS);
            }
            if (cert.equals(ks.getCertificate("standin"))) return;
        }
        ks.load(null, null);
        ks.setCertificateEntry("standin", cert);
        ts.getParentFile().mkdirs();
        File tmp = new File(ts.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            ks.store(out, PASS);
        }
        Files.move(tmp.toPath(), ts.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static File dir() {
        if (serverDir == null) ensureRunning();
        return serverDir;
    }

    /** The whole server log (server.log in the running server's directory). */
    public static String logText() {
        return read(new File(dir(), "server.log"));
    }

    /** A file the server keeps in its directory, as its log names it (e.g. applogs/log1012.txt). */
    public static String file(String path) {
        return read(new File(dir(), path));
    }

    /** The newest SMS/captcha code the server "sent" to this mobile or iWood user name, or null. */
    public static String lastSmsCode(String mobile) {
        Matcher m = Pattern.compile("SMS to " + Pattern.quote(mobile) + ": (\\d+)").matcher(logText());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Moves the server's clock forward (e.g. 31 days to expire tokens); 0 puts it back. */
    public static void setClockOffsetMs(long ms) {
        try {
            Files.write(new File(dir(), "clock-offset-ms").toPath(), String.valueOf(ms).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(File f) {
        try {
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
