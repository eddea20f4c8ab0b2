/*
 * Stand-in for the app's backend (the one API server behind every placeholder host in the code):
 * an in-memory HTTP server on 127.0.0.1, seeded from seed.json beside this file. Tests call
 * start() (free port, sets the system property cvh.api); main(port) runs it on its own.
 */
package cvh.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Main {
    private static HttpServer server;
    private static Api api;
    private static final Map<String, Api.Res> next = new HashMap<>();

    /** 在空闲端口启动（状态重新从种子数据开始），设置 cvh.api，返回基地址 */
    public static String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        stop();
        next.clear();
        try {
            api = new Api(loadSeed());
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", Main::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("cvh.api", base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** 最近一次发给该手机号的验证码（替身只记录不发送） */
    public static String lastSmsCode(String phone) {
        synchronized (api) {
            String[] c = api.sms.get(phone);
            return c == null ? null : c[0];
        }
    }

    /** 把用户（手机号或用户 id）标记为已付费，模板解锁检查随之通过 */
    public static void markPaid(String phoneOrUserId) {
        synchronized (api) {
            api.find(phoneOrUserId).paid = true;
        }
    }

    /** 直接注册一个手机号用户并登录，返回 token */
    public static String registerUser(String phone, String pwd) {
        synchronized (api) {
            return api.login(api.newUser(phone, pwd, "用户" + phone.substring(phone.length() - 4)));
        }
    }

    /** 该用户最近上报的推送 id，没有则为 null */
    public static String pushId(String phoneOrUserId) {
        synchronized (api) {
            return api.find(phoneOrUserId).pushId;
        }
    }

    /** 最近一次发往该邮箱的简历 PDF，没有则为 null */
    public static byte[] lastMail(String email) {
        synchronized (api) {
            return api.mails.get(email);
        }
    }

    /** 最近一条意见反馈（字段与收到的参数同名，files 为文件名和字节数） */
    public static JsonObject lastFeedback() {
        synchronized (api) {
            return api.lastFeedback;
        }
    }

    /** 该路径（如 "/modify_notify"）的下一次请求原样答以 status 和 body（空串即空响应体），测试用来造出出错的回答 */
    public static synchronized void answerNext(String path, int status, String body) {
        Api.Res res = new Api.Res("text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        res.status = status;
        next.put(path, res);
    }

    public static void main(String[] args) {
        System.out.println("cvh backend stand-in: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = Main.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(Paths.get(System.getProperty("user.dir"), "stubs/server/cvh/server/seed.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Api.Res res;
        try {
            Req r = new Req(ex);
            synchronized (Main.class) {
                res = next.remove(r.path);
            }
            if (res == null) synchronized (api) {
                res = api.serve(r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = Api.json(Api.err(-1, String.valueOf(e)));
            res.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    /** 一次请求：查询串和表单参数合在 p 里，上传的文件在 files 里 */
    static final class Req {
        final String method, path, base;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            base = "http://" + ex.getRequestHeaders().getFirst("Host");
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/form-data") && b.find()) multipart(body, b.group(1));
            else if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void form(String q) throws IOException {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
                int start = pos + delim.length + 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0) return;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    if (file.find()) files.put(name.group(1), new Part(file.group(1), content));
                    else p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }
    }

    static final class Part {
        final String name;
        final byte[] bytes;

        Part(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
