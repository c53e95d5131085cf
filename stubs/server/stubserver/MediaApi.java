// Backend stand-in (see StubServer): the image and media hosts. Uploaded files come back as stored;
// other images are small solid PNGs, one colour per kind (first path segment); audio paths give a
// WAV tone as long as the audio's stored duration (byte ranges served as a file host does); the update
// check's APK is zero bytes of the size its version states.
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static stubserver.StubServer.HttpError;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.Resp;

class MediaApi {
    /** WAV: 8 kHz, 8-bit, mono. */
    static final int RATE = 8000;
    private static final Map<String, Color> COLOURS = new HashMap<>();
    private static final Map<Color, byte[]> PNGS = new HashMap<>();

    static {
        System.setProperty("java.awt.headless", "true");
        COLOURS.put("cover", new Color(0x4A90E2));
        COLOURS.put("avatar", new Color(0xF5A623));
        COLOURS.put("banner", new Color(0x7ED321));
        COLOURS.put("gift", new Color(0xD0021B));
        COLOURS.put("post", new Color(0x9013FE));
        COLOURS.put("topic", new Color(0x50E3C2));
        COLOURS.put("channel", new Color(0x417505));
    }

    static Resp serve(Req q) throws Exception {
        if (!"GET".equals(q.method) && !"HEAD".equals(q.method)) {
            throw new HttpError(404);
        }
        byte[] up = q.db.uploads.get(q.path);
        if (up != null) {
            return new Resp(200, "image/png", up);
        }
        if (q.path.startsWith("/audio/")) {
            for (Db.Audio a : q.db.audios) {
                if (RadioApi.audioUrl(a).equals(q.path)) {
                    return ranged(q.range, wav(a.duration));
                }
            }
            throw new HttpError(404);
        }
        for (Db.VersionLog v : q.db.versions) {
            if (v.apkfileurl.endsWith(q.host + q.path)) {
                return new Resp(200, "application/vnd.android.package-archive", new byte[bytes(v.targetsize)]);
            }
        }
        String p = q.path.toLowerCase();
        if (p.matches(".*\\.(png|jpe?g|gif)$") || q.host.startsWith("img.") || q.host.startsWith("images.")) {
            String kind = p.replaceAll("^/([^/]*)/.*$", "$1");
            Color c = COLOURS.get(kind);
            return new Resp(200, "image/png", png(c == null ? Color.GRAY : c));
        }
        throw new HttpError(404);
    }

    /** A stated size such as "21M" or "800K", in bytes. */
    private static int bytes(String size) {
        String n = size.replaceAll("[^0-9.]", "");
        int unit = size.toUpperCase().contains("M") ? 1 << 20 : size.toUpperCase().contains("K") ? 1 << 10 : 1;
        return n.isEmpty() ? 0 : (int) (Double.parseDouble(n) * unit);
    }

    private static synchronized byte[] png(Color c) throws java.io.IOException {
        byte[] b = PNGS.get(c);
        if (b == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
            PNGS.put(c, b);
        }
        return b;
    }

    /** A file host answers "Range: bytes=from-[to]" with that part (206) and the whole length. */
    private static Resp ranged(String range, byte[] b) {
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        if (!m.matches() || Long.parseLong(m.group(1)) >= b.length) {
            return new Resp(200, "audio/wav", b);
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? b.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), b.length - 1);
        Resp r = new Resp(206, "audio/wav", Arrays.copyOfRange(b, from, to + 1));
        r.contentRange = "bytes " + from + "-" + to + "/" + b.length;
        return r;
    }

    static int wavSize(int seconds) {
        return 44 + RATE * Math.max(seconds, 0);
    }

    /** A quiet 440 Hz tone of the given length. */
    static byte[] wav(int seconds) {
        int n = RATE * Math.max(seconds, 0);
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + n).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b[44 + i] = (byte) (128 + (int) (20 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        return b;
    }
}
