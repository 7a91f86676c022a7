// Part of the stand-in for the shop's backend, which can't be had (see ShopApi.java): Uploads.
package shopapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * util.Upload.FileUpload: POST /api/common/upload/?shopid&act&id (or ?shopid&productid), multipart
 * field "uploadfile". The file is kept under the temp folder at Upload/<act>/<shopid>/<name> and
 * that relative path is answered as a JSON string (product pictures, ?shopid&productid: "/Storage/..." at
 * Storage/product/<shopid>/<name>); act=userlogo and act=logo also become the
 * user's / shop's picture, act=silde fills the shop's slider slot and answers it (SilderModel).
 * GET of any non-API path serves the stored file, else the file under the seed's "site" folder;
 * site/img/products/<id>/<n>_500.png is the product's n-th picture.
 */
class Uploads {
    private static final AtomicLong SEQ = new AtomicLong();

    static void register(final ShopApi api) {
        api.route("POST", "/api/common/upload", new ShopApi.Handler() {
            public Object handle(ShopApi.Req r) throws IOException {
                return upload(api, r);
            }
        });
    }

    private static Object upload(ShopApi api, ShopApi.Req r) throws IOException {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        byte[][] part = filePart(r.body, type, "uploadfile");
        if (part == null || part[1].length == 0) throw new ShopApi.Refused(400, ShopApi.error("没有上传文件 uploadfile"));
        String fileName = new String(part[0], StandardCharsets.UTF_8);
        String ext = fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".jpg";
        String act = r.has("act") ? r.str("act") : "product";
        if (!act.matches("[A-Za-z0-9_]{1,20}")) act = "other";
        long owner = r.num("shopid", 0);
        String rel = (r.has("productid") ? "Storage/" : "Upload/") + act + "/" + owner + "/"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + SEQ.incrementAndGet() + ext;
        Path f = api.uploads.resolve(rel);
        Files.createDirectories(f.getParent());
        Files.write(f, part[1]);

        Data d = api.data;
        if (act.equals("userlogo")) {
            JSONObject u = d.user(owner);
            if (u != null) u.put("logo", rel);
        } else if (act.equals("logo")) {
            JSONObject s = d.shop(owner);
            if (s != null) s.put("logo", rel);
        } else if (act.equals("silde")) {
            JSONObject s = d.shop(owner);
            if (s == null) throw new ShopApi.Refused(404, ShopApi.error("店铺不存在"));
            JSONArray sliders = s.getJSONArray("sliders");
            if (sliders == null) s.put("sliders", sliders = new JSONArray());
            long id = r.num("id", 0);
            JSONObject slot = null;
            long max = 0;
            for (Object o : sliders) {
                JSONObject x = (JSONObject) o;
                max = Math.max(max, x.getLongValue("silderid"));
                if (id > 0 && x.getLongValue("silderid") == id) slot = x;
            }
            if (slot == null) {
                slot = new JSONObject(true);
                slot.put("silderid", max + 1);
                sliders.add(slot);
            }
            slot.put("silderpic", rel);
            JSONObject m = new JSONObject(true);
            m.put("shopid", owner);
            m.put("silderid", slot.getLongValue("silderid"));
            m.put("silderpic", rel);
            return m;
        }
        return r.has("productid") ? "/" + rel : rel; // product pictures: the app marks "/Storage/" paths as images
    }

    /** The named file field of a multipart/form-data body: {file name bytes, content}; null if absent. */
    static byte[][] filePart(byte[] body, String contentType, String field) {
        if (contentType == null) return null;
        int bi = contentType.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (bi < 0) return null;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') return null;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) return null;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) return null;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String disp = "";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) disp = line;
            }
            if (disp.contains("name=\"" + field + "\"")) {
                String fname = "";
                int fi = disp.indexOf("filename=\"");
                if (fi >= 0) fname = disp.substring(fi + 10, disp.indexOf('"', fi + 10));
                byte[] content = new byte[next - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                return new byte[][]{fname.getBytes(StandardCharsets.UTF_8), content};
            }
            pos = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The site (Constant.StateIP): uploaded files first, then the seed's "site" folder. */
    static void serveFile(ShopApi api, HttpExchange ex, String path) throws IOException {
        String rel = path.replaceFirst("^/+", "");
        java.util.regex.Matcher pic = java.util.regex.Pattern.compile("site/img/products/(\\d+)/(\\d+)_500\\.png").matcher(rel);
        if (pic.matches()) { // a product's n-th picture (Buying.pictures)
            synchronized (api.data) {
                JSONObject p = api.data.find("products", "id", pic.group(1));
                JSONArray pics = p == null ? new JSONArray() : Buying.pictures(p);
                int n = Integer.parseInt(pic.group(2));
                if (n >= 1 && n <= pics.size()) rel = pics.getString(n - 1).replaceFirst("^/+", "");
            }
        }
        Path f = null;
        for (Path root : new Path[]{api.uploads, api.site.getParent()}) {
            Path c = root.resolve(rel).normalize();
            if (!rel.isEmpty() && c.startsWith(root) && Files.isRegularFile(c)
                    && (root == api.uploads || c.startsWith(api.site))) {
                f = c;
                break;
            }
        }
        if (f == null) {
            ShopApi.send(ex, 404, ShopApi.error("文件不存在: " + path));
            return;
        }
        String ct = Files.probeContentType(f);
        String n = f.getFileName().toString().toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) ct = "image/png";
        else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) ct = "image/jpeg";
        else if (n.endsWith(".html")) ct = "text/html; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", ct != null ? ct : "application/octet-stream");
        ShopApi.sendBytes(ex, 200, Files.readAllBytes(f));
    }
}
