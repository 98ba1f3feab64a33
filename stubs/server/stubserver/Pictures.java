// Stand-in pictures for the 木材智 stand-in server (seed images, certificate images); not the real service.
// Everything is drawn at start-up or on request with java.awt (headless); no binary is committed.
package stubserver;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.*;

final class Pictures {
    private Pictures() {
    }

    /** Draws every seed-*.jpg named in the seed texts, plus two pictures per species, if missing. */
    static void makeSeedImages(String seedText) throws IOException {
        int made = 0;
        for (Map<String, Object> sp : classifier.species) {
            for (int v = 0; v < 2; v++) made += write("seed-wood-" + s(sp, "id") + "-" + v + ".jpg", null);
        }
        Matcher mt = Pattern.compile(Pattern.quote(UPLOAD_URL) + "(seed-[A-Za-z0-9-]+\\.jpg)").matcher(seedText);
        while (mt.find()) made += write(mt.group(1), null);
        log("SEED images ready (" + made + " drawn) in " + uploads);
    }

    private static int write(String name, BufferedImage img) throws IOException {
        File f = new File(uploads, name);
        if (f.exists()) return 0;
        if (img == null) {
            Matcher wm = Pattern.compile("seed-wood-(\\w+)-(\\d+)\\.jpg").matcher(name);
            Map<String, Object> sp = wm.matches() ? find(classifier.species, "id", wm.group(1)) : null;
            img = sp != null ? wood(sp, Integer.parseInt(wm.group(2))) : generic(name);
        }
        Files.write(f.toPath(), jpeg(img));
        return 1;
    }

    /** A wood surface: the species colour with wavy stripes (grain); variants differ in phase and noise. */
    static BufferedImage wood(Map<String, Object> sp, int variant) {
        List<?> rgb = (List<?>) sp.get("rgb"), g = (List<?>) sp.get("grain");
        double period = num(g, 0), depth = num(g, 1), wave = num(g, 2), noise = num(g, 3);
        Random rnd = new Random(s(sp, "id").hashCode() * 31L + variant);
        double phase = rnd.nextDouble() * period, wphase = rnd.nextDouble() * 6.28, jitter = 1 + (rnd.nextDouble() - 0.5) * 0.05;
        int w = 240, h = 180;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double xx = x + wave * Math.sin(y / 23.0 + wphase) + phase;
                double ring = 0.5 + 0.5 * Math.sin(2 * Math.PI * xx / period);
                double f = jitter * (1 - depth * ring * ring) * (1 + noise * rnd.nextGaussian());
                img.setRGB(x, y, new Color(clamp(num(rgb, 0) * f), clamp(num(rgb, 1) * f), clamp(num(rgb, 2) * f)).getRGB());
            }
        }
        return img;
    }

    /** Any other seeded picture (news photos, avatars): a gradient in a colour taken from the name. */
    static BufferedImage generic(String name) {
        int hash = name.hashCode();
        Color a = Color.getHSBColor((hash & 255) / 255f, 0.45f, 0.85f), b = Color.getHSBColor(((hash >> 8) & 255) / 255f, 0.5f, 0.55f);
        BufferedImage img = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, a, 240, 180, b));
        g.fillRect(0, 0, 240, 180);
        g.setColor(new Color(255, 255, 255, 200));
        g.setStroke(new BasicStroke(6));
        g.drawOval(70, 40, 100, 100);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
        g.drawString(name.replace(".jpg", ""), 10, 170);
        g.dispose();
        return img;
    }

    /** A certificate picture; rows are {label, value}. Chinese labels are used when a font can show them. */
    static byte[] certificate(String certNo, String[][] rows) throws IOException {
        Font font = cjkFont();
        boolean cjk = font.canDisplayUpTo("木材数字证书") == -1;
        BufferedImage img = new BufferedImage(900, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(250, 246, 236));
        g.fillRect(0, 0, 900, 640);
        g.setColor(new Color(140, 90, 40));
        g.setStroke(new BasicStroke(8));
        g.drawRect(20, 20, 860, 600);
        g.setStroke(new BasicStroke(2));
        g.drawRect(36, 36, 828, 568);
        g.setFont(font.deriveFont(Font.BOLD, 36f));
        String title = cjk ? "木材识别数字证书" : "Wood Identification Certificate";
        g.drawString(title, 450 - g.getFontMetrics().stringWidth(title) / 2, 100);
        g.setFont(font.deriveFont(Font.PLAIN, 18f));
        g.drawString((cjk ? "证书编号：" : "No. ") + certNo, 80, 140);
        int y = 190;
        for (String[] row : rows) {
            g.setColor(new Color(110, 80, 50));
            g.drawString(cjk ? row[0] : row[1], 80, y);
            g.setColor(Color.BLACK);
            g.drawString(cjk ? row[2] : drawable(font, row[2]), 300, y);
            y += 44;
        }
        g.setColor(new Color(190, 40, 40));
        g.setStroke(new BasicStroke(4));
        g.drawOval(660, 440, 150, 150);
        g.setFont(font.deriveFont(Font.BOLD, 18f));
        String seal = cjk ? "核验专用章" : "VERIFIED";
        g.drawString(seal, 735 - g.getFontMetrics().stringWidth(seal) / 2, 522);
        g.dispose();
        return jpeg(img);
    }

    private static Font cjkFont() {
        for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            if (f.canDisplayUpTo("木材数字证书") == -1) return f.deriveFont(18f);
        }
        return new Font(Font.SANS_SERIF, Font.PLAIN, 18);
    }

    /** Without a CJK font the characters it can't show are left out instead of drawn as boxes. */
    private static String drawable(Font font, String text) {
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray()) if (font.canDisplay(ch)) sb.append(ch);
        return sb.toString().trim().isEmpty() ? "-" : sb.toString().trim();
    }

    static byte[] jpeg(BufferedImage img) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", bo);
        return bo.toByteArray();
    }

    private static double num(List<?> l, int i) {
        return ((Number) l.get(i)).doubleValue();
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }
}
