// Stand-in for iWood's wood classifier (deep model); not the real service and not machine learning.
// It decodes the picture, measures colour and grain, and ranks the species of the seeded table by
// how close their reference measures are. Blank/uniform or undecodable pictures give confidence "0".
package stubserver;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

final class Classifier {
    static final double TEMPERATURE = 0.03, SPREAD = 0.3, MAX_DISTANCE = 0.3, MIN_CONTRAST = 0.015, MIN_WARMTH = 0.04;
    static final double[] WEIGHT = {1, 1, 1, 1.5, 2, 0.1};
    final List<Map<String, Object>> species;
    final double[][] ref;

    Classifier(Map<String, Object> seed) {
        species = rows(seed.get("species"));
        ref = new double[species.size()][];
        for (int i = 0; i < species.size(); i++) ref[i] = features(Pictures.wood(species.get(i), 0));
    }

    /** URL of a species picture the server serves (variant 0 is the reference example). */
    static String exampleUrl(Map<String, Object> sp, int variant) {
        return UPLOAD_URL + "seed-wood-" + s(sp, "id") + "-" + variant + ".jpg";
    }

    static BufferedImage decode(byte[] bytes) {
        try {
            return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    /** mean R, G, B; luminance spread; gradient energy; grain direction (all roughly 0..1). */
    static double[] features(BufferedImage src) {
        int w = 96, h = Math.max(8, (int) Math.round(96.0 * src.getHeight() / Math.max(1, src.getWidth())));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        double r = 0, gr = 0, b = 0, sum = 0, sq = 0, gx = 0, gy = 0;
        double[][] lum = new double[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = img.getRGB(x, y);
                int pr = (p >> 16) & 255, pg = (p >> 8) & 255, pb = p & 255;
                r += pr;
                gr += pg;
                b += pb;
                double l = 0.299 * pr + 0.587 * pg + 0.114 * pb;
                lum[y][x] = l;
                sum += l;
                sq += l * l;
                if (x > 0) gx += Math.abs(l - lum[y][x - 1]);
                if (y > 0) gy += Math.abs(l - lum[y - 1][x]);
            }
        }
        double n = w * h, mean = sum / n;
        gx /= (w - 1) * h;
        gy /= w * (h - 1);
        return new double[]{r / n / 255, gr / n / 255, b / n / 255, Math.sqrt(Math.max(0, sq / n - mean * mean)) / 255,
                (gx + gy) / 2 / 255, Math.abs(gx - gy) / (gx + gy + 1e-9)};
    }

    /**
     * Confidence 0..1 of the picture for each species, or null when it is not recognisable: no texture, no warm wood tone
     * (a blank or uniform picture) or far from every species. Ranking is a softmax over the distances,
     * scaled down as the nearest species gets farther away.
     */
    double[] confidences(BufferedImage img) {
        if (img == null) return null;
        double[] f = features(img), d = new double[ref.length];
        if (f[3] < MIN_CONTRAST || f[0] - f[2] < MIN_WARMTH) return null;
        double dmin = Double.MAX_VALUE, total = 0;
        for (int i = 0; i < ref.length; i++) {
            for (int k = 0; k < f.length; k++) d[i] += WEIGHT[k] * (f[k] - ref[i][k]) * (f[k] - ref[i][k]);
            d[i] = Math.sqrt(d[i]);
            dmin = Math.min(dmin, d[i]);
        }
        if (dmin > MAX_DISTANCE) return null;
        double[] c = new double[ref.length];
        for (int i = 0; i < ref.length; i++) total += c[i] = Math.exp(-(d[i] - dmin) / TEMPERATURE);
        double closeness = Math.exp(-(dmin / SPREAD) * (dmin / SPREAD));
        for (int i = 0; i < ref.length; i++) c[i] = c[i] / total * closeness;
        return c;
    }

    /** B12: candidates best first, or one candidate with confidence "0" when the picture can't be recognised. */
    List<Map<String, Object>> discern(byte[] bytes) {
        double[] conf = confidences(decode(bytes));
        List<Map<String, Object>> out = new ArrayList<>();
        if (conf == null) {
            out.add(unknown(null));
            return out;
        }
        for (int i : order(conf)) {
            if (out.size() == 5) break;
            out.add(candidate(i, conf[i], null));
        }
        return out;
    }

    /**
     * B13-B15: classifies every picture of a task, averages the confidences and answers
     * MultiSampleData (§3.6) whose data.top1 is a JSON string.
     */
    Map<String, Object> fuse(List<String> imageUrls, String resultId, String filterId, String modelId) {
        double[] acc = new double[ref.length];
        int used = 0;
        for (String url : imageUrls) {
            double[] conf = confidences(decode(uploadBytes(url)));
            if (conf == null) continue;
            for (int i = 0; i < acc.length; i++) acc[i] += conf[i];
            used++;
        }
        Map<String, Object> top1;
        String result = "";
        if (used == 0) {
            top1 = unknown(imageUrls);
        } else {
            int best = order(acc).get(0);
            top1 = candidate(best, acc[best] / used, new ArrayList<>(imageUrls));
            result = s(species.get(best), "id");
        }
        log("FUSION filter=" + filterId + " images=" + imageUrls.size() + " used=" + used + " top1=" + result + " confidence=" + top1.get("confidence"));
        return m("rc", 0, "data", m("id", resultId, "model_id", modelId, "filter_id", filterId, "result", result, "top1", json(top1)));
    }

    static List<Integer> order(double[] v) {
        List<Integer> idx = new ArrayList<>();
        for (int i = 0; i < v.length; i++) idx.add(i);
        idx.sort(Comparator.comparingDouble((Integer i) -> -v[i]));
        return idx;
    }

    /** A candidate; `img` (the task's pictures) only in a fused top1: B12 items are read as IWoodEntity, whose img is a String. */
    Map<String, Object> candidate(int i, double conf, List<String> imgs) {
        Map<String, Object> c = m("confidence", String.format("%.4f", conf), "confidence_percent", String.format("%.2f%%", conf * 100));
        if (imgs != null) c.put("img", imgs);
        c.put("meta", woodMeta(species.get(i)));
        return c;
    }

    static Map<String, Object> unknown(List<String> imgs) {
        Map<String, Object> c = m("confidence", "0", "confidence_percent", "0%");
        if (imgs != null) c.put("img", imgs);
        c.put("meta", m("index", "", "baike_url", "", "examples", new ArrayList<>(), "meta", new ArrayList<>()));
        return c;
    }

    /** WoodMeta §3.7 of a species: examples[0] is an image URL this server serves. */
    static Map<String, Object> woodMeta(Map<String, Object> sp) {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(m("key", "中文名", "value", s(sp, "name"), "link", ""));
        for (Object o : (List<?>) sp.get("meta")) {
            List<?> kv = (List<?>) o;
            rows.add(m("key", kv.get(0), "value", kv.get(1), "link", ""));
        }
        String baike;
        try {
            baike = "https://baike.baidu.com/item/" + URLEncoder.encode(s(sp, "name"), "UTF-8");
        } catch (Exception e) {
            baike = "";
        }
        return m("index", s(sp, "latin"), "baike_url", baike, "examples", list(exampleUrl(sp, 0), exampleUrl(sp, 1)), "meta", rows);
    }

    static String metaValue(Map<String, Object> sp, String key) {
        for (Object o : (List<?>) sp.get("meta")) {
            List<?> kv = (List<?>) o;
            if (key.equals(kv.get(0))) return String.valueOf(kv.get(1));
        }
        return "";
    }
}
