/*
 * Stand-in for the backend's pages and files: the article page (articles/{id}), the resume page of
 * a template (templates/{id}), the resume PDF (a text PDF using the non-embedded Adobe CJK font
 * STSong-Light) and solid-colour PNG covers.
 */
package cvh.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class Pages {
    private static final int W = 595, H = 842, MARGIN = 50;

    static Api.Res notFound() {
        Api.Res r = html("404", "#888888", "<p>页面不存在</p>");
        r.status = 404;
        return r;
    }

    static Api.Res article(JsonObject a, String cover) {
        StringBuilder b = new StringBuilder("<h2>").append(esc(a.get("title").getAsString())).append("</h2><p class=\"s\">")
                .append(esc(a.get("type").getAsString())).append(" · ").append(esc(a.get("time").getAsString()))
                .append("</p><img src=\"").append(cover).append("\">");
        for (JsonElement e : a.getAsJsonArray("body")) b.append("<p>").append(esc(e.getAsString())).append("</p>");
        return html(a.get("title").getAsString(), "#" + a.get("color").getAsString(), b.toString());
    }

    static Api.Res resume(JsonObject t, String name, List<List<String>> blocks, String emptyHint) {
        String color = "#" + t.get("color").getAsString();
        StringBuilder b = new StringBuilder("<header style=\"background:").append(color).append("\"><h1>").append(esc(name))
                .append("</h1></header>");
        for (List<String> block : blocks) {
            b.append("<h3 style=\"color:").append(color).append("\">").append(esc(block.get(0))).append("</h3>");
            for (String line : block.subList(1, block.size())) b.append("<p>").append(esc(line)).append("</p>");
        }
        if (blocks.isEmpty()) b.append("<p class=\"s\">").append(esc(emptyHint)).append("</p>");
        return html(t.get("name").getAsString(), color, b.toString());
    }

    private static Api.Res html(String title, String color, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{margin:0;padding:0 16px 16px;font-family:sans-serif;color:#333;"
                + "border-top:4px solid " + color + "}header{margin:0 -16px;padding:8px 16px;color:#fff}img{width:100%}"
                + "h3{margin:16px 0 4px}p{margin:4px 0;line-height:1.6}.s{color:#888}</style></head><body>" + body + "</body></html>";
        return new Api.Res("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A4 纸的简历 PDF：首页顶部为模板颜色的色条和姓名，其后每块一个标题和若干行，写满一页换页 */
    static byte[] pdf(String color, String name, List<List<String>> blocks) {
        int rgb = Integer.parseInt(color, 16);
        String fill = String.format(Locale.ROOT, "%.2f %.2f %.2f rg ", (rgb >> 16) / 255f, (rgb >> 8 & 255) / 255f, (rgb & 255) / 255f);
        List<StringBuilder> pages = new ArrayList<>();
        StringBuilder c = new StringBuilder(fill + "0 " + (H - 70) + " " + W + " 70 re f 1 1 1 rg" + text(22, H - 50, name));
        pages.add(c);
        int y = H - 110;
        for (List<String> block : blocks) {
            List<String> lines = new ArrayList<>();
            for (String line : block.subList(1, block.size())) lines.addAll(wrap(line, 11));
            for (int i = -1; i < lines.size(); i++) {
                int size = i < 0 ? 14 : 11, step = i < 0 ? 28 : 18;
                if (y - step < MARGIN) {
                    pages.add(c = new StringBuilder());
                    y = H - MARGIN;
                }
                y -= step;
                c.append(i < 0 ? fill : " 0.2 0.2 0.2 rg").append(text(size, y, i < 0 ? block.get(0) : lines.get(i)));
            }
        }
        List<String> objs = new ArrayList<>(Arrays.asList("<</Type/Catalog/Pages 2 0 R>>", "",
                "<</Type/Font/Subtype/Type0/BaseFont/STSong-Light/Encoding/UniGB-UCS2-H/DescendantFonts[4 0 R]>>",
                "<</Type/Font/Subtype/CIDFontType0/BaseFont/STSong-Light/CIDSystemInfo<</Registry(Adobe)/Ordering(GB1)/Supplement 2>>"
                        + "/FontDescriptor 5 0 R/DW 1000/W[1 95 500]>>",
                "<</Type/FontDescriptor/FontName/STSong-Light/Flags 6/FontBBox[-25 -254 1000 880]/ItalicAngle 0/Ascent 880"
                        + "/Descent -120/CapHeight 880/StemV 93>>"));
        StringBuilder kids = new StringBuilder();
        for (StringBuilder p : pages) {
            kids.append(objs.size() + 1).append(" 0 R ");
            objs.add("<</Type/Page/Parent 2 0 R/MediaBox[0 0 " + W + " " + H + "]/Resources<</Font<</F1 3 0 R>>>>/Contents "
                    + (objs.size() + 2) + " 0 R>>");
            objs.add("<</Length " + p.length() + ">>stream\n" + p + "\nendstream");
        }
        objs.set(1, "<</Type/Pages/Kids[" + kids + "]/Count " + pages.size() + ">>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<</Size ").append(objs.size() + 1).append("/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** 一行文字：字符按 UCS-2 写成十六进制串 */
    private static String text(int size, int y, String s) {
        StringBuilder hex = new StringBuilder();
        for (char ch : s.toCharArray()) if (!Character.isSurrogate(ch)) hex.append(String.format("%04X", (int) ch));
        return " BT /F1 " + size + " Tf " + MARGIN + " " + y + " Td <" + hex + "> Tj ET\n";
    }

    /** 按版心宽度折行：ASCII 半宽，其余全宽 */
    private static List<String> wrap(String s, int size) {
        List<String> out = new ArrayList<>();
        float width = 0, max = (W - 2 * MARGIN) / (float) size;
        int from = 0;
        for (int i = 0; i < s.length(); i++) {
            float w = s.charAt(i) < 128 ? 0.5f : 1f;
            if (width + w > max) {
                out.add(s.substring(from, i));
                from = i;
                width = 0;
            }
            width += w;
        }
        out.add(s.substring(from));
        return out;
    }

    static byte[] png(String color, int w, int h) {
        BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(color, 16);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
