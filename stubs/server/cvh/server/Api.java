/*
 * Stand-in for the app's backend API: the in-memory state (seeded articles, slides, templates and
 * notices; users, tokens, SMS codes, resumes, comments, praises, collections, browse history,
 * uploads, feedback, mails) and one handler per endpoint. Answers take the shapes the app's beans
 * read; code 1 is success.
 */
package cvh.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import cvh.server.Main.Part;
import cvh.server.Main.Req;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    static final Gson G = new Gson();
    static final int NOT_FOUND = -1006, LOCKED = 0;
    private static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern PHONE = Pattern.compile("1\\d{10}"), EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"),
            DATE = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D?(?:(\\d{1,2})\\D?)?"), PAGE = Pattern.compile("(articles|templates)/(\\d+)");
    static final String BASIC = "name:姓名 gender:性别 birthday:出生日期 marriage:婚姻状况 native_place:籍贯 race:民族 party:政治面貌 phone:手机 email:邮箱 qq:QQ wechat:微信",
            JOB = "industry:行业 position:职位 salary:期望薪资 work_city:工作城市 work_type:工作性质";
    /** 列表型简历栏目：接口名、load_resume 中的键、标题、时间字段、文字字段、单独成行的介绍字段 */
    static final String[][] LISTS = {
            {"education_exp", "edu_exps", "教育经历", "enroll_time graduate_time", "school_name major degree", ""},
            {"honor_exp", "honor_exps", "荣誉证书", "obtain_time", "scholarship_name", ""},
            {"school_exp", "school_exps", "在校经历", "begin_time end_time", "duty_name", "duty_intro"},
            {"work_exp", "work_exps", "工作经历", "begin_time end_time", "company_name position work_type", "work_intro"},
            {"skill_exp", "skills", "职业技能", "", "name level", ""},
            {"qualification_exp", "qulifications", "资格证书", "begin_time end_time", "name", ""},
            {"project_exp", "project_exps", "项目经验", "begin_time end_time", "name", "project_intro"}};

    static final class Res {
        int status = 200;
        final String type;
        final byte[] body;

        Res(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static final class Fail extends RuntimeException {
        final JsonObject body;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            body = err(code, msg);
        }
    }

    static final class User {
        int id, notify = 1;
        String phone, pwd, name, icon = "/img/9E9E9E-96x96.png", intro = "", wx, qq, pushId, resumeIcon = "";
        boolean paid;
        final LinkedHashMap<Integer, String> collects = new LinkedHashMap<>(), history = new LinkedHashMap<>();
        final Map<String, JsonElement> resume = new HashMap<>();
        final List<JsonObject> notices = new ArrayList<>();
    }

    /** 评论：lv1 为所属一级评论（一级评论为 0），lv2 为所属二级评论（楼中楼），receiver 为被回复的楼中楼作者 */
    static final class Comment {
        int id, articleId, userId, parent, lv1, lv2, receiver = -1;
        String content, time;
        final LinkedHashMap<Integer, String> praises = new LinkedHashMap<>();
    }

    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, byte[]> mails = new HashMap<>();
    JsonObject lastFeedback;
    private final JsonObject seed;
    private final Map<Integer, JsonObject> articles = new LinkedHashMap<>(), templates = new LinkedHashMap<>();
    private final Map<Integer, Integer> views = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<byte[]> files = new ArrayList<>();
    private final List<String> fileNames = new ArrayList<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Random rnd = new Random();
    private int nextComment = 1;

    Api(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("articles")) articles.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("templates")) templates.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        on("POST sms_code", this::smsCode);
        on("POST phone_register", this::register);
        on("POST phone_login", this::phoneLogin);
        on("POST pwd_reset", this::pwdReset);
        on("POST wc_login", r -> social(r, true));
        on("POST qq_login", r -> social(r, false));
        on("GET get_user_info", this::userInfo);
        on("POST modify_user_info", this::modifyUserInfo);
        on("GET get_notify", r -> ok(o("is_notify", user(r).notify)));
        on("PUT modify_notify", this::modifyNotify);
        on("PUT modify_push_id", this::modifyPushId);
        on("GET get_info_list", this::infoList);
        on("GET get_slide_show", this::slides);
        on("GET articles", this::articlePage);
        on("GET get_comments", this::getComments);
        on("GET get_comment_info", r -> ok(commentJson(r, comment(needInt(r, "comment_id")), visitor(r))));
        on("POST create_comment", this::createComment);
        on("DELETE delete_comment", this::deleteComment);
        on("POST make_praise", this::praise);
        on("POST collect_article", this::collect);
        on("DELETE cancel_collect_article", this::uncollect);
        on("GET get_collections", r -> articleList(r, false));
        on("DELETE delete_collections", r -> deleteArticles(r, false));
        on("GET get_browse_history", r -> articleList(r, true));
        on("DELETE delete_browse_history", r -> deleteArticles(r, true));
        on("GET get_all_comment", r -> myComments(r, 0));
        on("GET get_receiver_comment", r -> myComments(r, 1));
        on("GET get_send_comment", r -> myComments(r, 2));
        on("GET get_praises", this::praises);
        on("GET get_notification_list", this::notices);
        on("POST feedback", this::feedback);
        on("GET load_resume", this::loadResume);
        on("PUT alter_resume_icon", this::alterResumeIcon);
        on("GET get_resume_basic", r -> ok(obj(user(r), "basic", BASIC)));
        on("PUT modify_resume_basic", r -> saveObj(r, "basic", BASIC));
        on("GET get_resume_prefer_job", r -> ok(obj(user(r), "job_prefer", JOB)));
        on("PUT modify_resume_prefer_job", r -> saveObj(r, "job_prefer", JOB));
        on("GET get_resume_self_intro", r -> ok(o("self_intro", selfIntro(user(r)))));
        on("PUT modify_resume_self_intro", this::saveSelfIntro);
        for (String[] s : LISTS) {
            on("GET get_resume_" + s[0], r -> ok(arr(user(r), s[1])));
            on("PUT modify_resume_" + s[0], r -> saveList(r, s));
        }
        on("GET get_default_templates", this::defaultTemplates);
        on("GET get_resume_template_list", this::templateList);
        on("POST unlock_resume_template", r -> user(r).paid ? ok(null) : err(LOCKED, "未解锁，请先购买模板"));
        on("GET templates", this::templatePage);
        on("GET get_resume_pdf", this::resumePdf);
        on("POST send_resume_email", this::sendResumeEmail);
    }

    private void on(String key, Function<Req, Object> f) {
        routes.put(key, f);
    }

    Res serve(Req r) {
        String path = r.path.substring(1);
        Matcher m = PAGE.matcher(path);
        if (m.matches()) {
            path = m.group(1);
            r.p.put("_id", m.group(2));
        }
        if (path.matches("img/[0-9A-Fa-f]{6}-\\d{1,3}x\\d{1,3}\\.png")) {
            String[] s = path.substring(4, path.length() - 4).split("[-x]");
            return new Res("image/png", Pages.png(s[0], Integer.parseInt(s[1]), Integer.parseInt(s[2])));
        }
        if (path.matches("files/\\d+\\..*")) {
            int i = Integer.parseInt(path.substring(6, path.indexOf('.')));
            if (i < files.size()) return new Res(mime(fileNames.get(i)), files.get(i));
        }
        Function<Req, Object> f = routes.get(r.method + " " + path);
        Res res;
        try {
            Object o = f == null ? null : f.apply(r);
            res = o instanceof Res ? (Res) o : json(o == null ? err(-1, "没有这个接口: " + r.method + " " + path) : (JsonObject) o);
            if (o == null) res.status = 404;
        } catch (Fail e) {
            res = json(e.body);
        }
        return res;
    }

    // ---------- 通用 ----------

    static Res json(JsonObject j) {
        return new Res("application/json; charset=utf-8", G.toJson(j).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject ok(Object data) {
        JsonObject j = o("code", 1, "msg", "成功");
        if (data != null) j.add("data", tree(data));
        return j;
    }

    static JsonObject err(int code, String msg) {
        return o("code", code, "msg", msg);
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], tree(kv[i + 1]));
        return j;
    }

    private static JsonElement tree(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v);
    }

    private static String str(JsonObject j, String k) {
        JsonElement e = j.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return LocalDateTime.now().format(F);
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.max(0, index) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static String need(Req r, String k) {
        String v = r.s(k);
        if (v.isEmpty()) throw new Fail(-1004, "缺少参数: " + k);
        return v;
    }

    private static int needInt(Req r, String k) {
        need(r, k);
        int v = r.i(k, Integer.MIN_VALUE);
        if (v == Integer.MIN_VALUE) throw new Fail(-1004, "参数错误: " + k);
        return v;
    }

    /** 必须登录：缺 token 为 -1004，无效 token 为 -1003 */
    private User user(Req r) {
        User u = tokens.get(need(r, "token"));
        if (u == null) throw new Fail(-1003, "登录已失效，请重新登录");
        return u;
    }

    /** 可以游客访问：没有 token 时为 null */
    private User visitor(Req r) {
        return r.s("token").isEmpty() ? null : user(r);
    }

    private static String abs(Req r, String path) {
        return path.startsWith("/") ? r.base + path : path;
    }

    private String store(Part p) {
        files.add(p.bytes);
        fileNames.add(p.name);
        int dot = p.name.lastIndexOf('.');
        return "/files/" + (files.size() - 1) + (dot >= 0 ? p.name.substring(dot) : ".bin");
    }

    private static String mime(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    // ---------- 账号 ----------

    User newUser(String phone, String pwd, String name) {
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.pwd = pwd;
        u.name = name;
        u.notices.add(notice("注册成功", "欢迎加入，快去“简历”页完善你的简历吧。"));
        users.add(u);
        return u;
    }

    String login(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    User find(String phoneOrId) {
        for (User u : users) if (phoneOrId.equals(u.phone) || phoneOrId.equals(String.valueOf(u.id))) return u;
        throw new IllegalArgumentException("no such user: " + phoneOrId);
    }

    private User byPhone(String phone) {
        for (User u : users) if (phone.equals(u.phone)) return u;
        return null;
    }

    private JsonObject account(Req r, User u) {
        return o("displayId", String.valueOf(100000 + u.id), "token", login(u), "userId", u.id,
                "iconUrl", abs(r, u.icon), "name", u.name, "selfIntro", u.intro);
    }

    private static JsonObject notice(String title, String desc) {
        return o("time", now(), "title", title, "desc", desc, "is_sys_notification", true);
    }

    private Object smsCode(Req r) {
        String phone = need(r, "phone");
        if (!PHONE.matcher(phone).matches()) throw new Fail(10, "无效的手机号码");
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000)});
        System.out.println("[cvh.server] 短信验证码 " + phone + ": " + code);
        return ok(null);
    }

    private void checkSms(String phone, String code, int expired) {
        String[] c = sms.get(phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) throw new Fail(expired, "验证码已失效");
        if (!c[0].equals(code)) throw new Fail(19, "验证码输入错误");
        sms.remove(phone);
    }

    private Object register(Req r) {
        String phone = need(r, "phone"), pwd = need(r, "pwd"), name = need(r, "name"), code = r.s("smsCode");
        if (!PHONE.matcher(phone).matches()) throw new Fail(10, "无效的手机号");
        if (code.isEmpty()) throw new Fail(16, "验证码不能为空");
        if (byPhone(phone) != null) throw new Fail(20, "该手机已注册");
        for (User u : users) if (u.name.equals(name)) throw new Fail(22, "昵称已存在");
        checkSms(phone, code, -1005);
        newUser(phone, pwd, name);
        return ok(null);
    }

    private Object phoneLogin(Req r) {
        String phone = need(r, "phone"), pwd = need(r, "pwd");
        if (!PHONE.matcher(phone).matches()) throw new Fail(2, "手机号码输入错误");
        User u = byPhone(phone);
        if (u == null) throw new Fail(23, "该手机未注册");
        if (!u.pwd.equals(pwd)) throw new Fail(6, "密码输入错误");
        return ok(o("userInfo", Collections.singletonList(account(r, u))));
    }

    private Object pwdReset(Req r) {
        String code = need(r, "smsCode"), pwd = need(r, "pwd"), phone = need(r, "phone");
        if (!PHONE.matcher(phone).matches()) throw new Fail(10, "无效的手机号码");
        User u = byPhone(phone);
        if (u == null || u.pwd.equals(pwd)) throw new Fail(21, "该手机号未注册或者密码重复");
        checkSms(phone, code, 19);
        u.pwd = pwd;
        u.notices.add(notice("密码已重置", "你的登录密码已修改，如非本人操作请及时联系我们。"));
        return ok(null);
    }

    private Object social(Req r, boolean wx) {
        String openid = need(r, wx ? "wx_openid" : "qq_openid"), name = r.s(wx ? "wx_name" : "qq_name");
        User u = null;
        for (User x : users) if (openid.equals(wx ? x.wx : x.qq)) u = x;
        if (u == null) {
            u = newUser("", "", name.isEmpty() ? (wx ? "微信用户" : "QQ用户") : name);
            if (wx) u.wx = openid;
            else u.qq = openid;
        }
        return ok(o(wx ? "wxInfo" : "qqInfo", Collections.singletonList(account(r, u))));
    }

    private Object userInfo(Req r) {
        User u = user(r);
        return ok(o("icon_file", abs(r, u.icon), "name", u.name, "self_intro", u.intro));
    }

    private Object modifyUserInfo(Req r) {
        User u = user(r);
        String name = r.s("name");
        if (!name.isEmpty()) {
            for (User x : users) if (x != u && x.name.equals(name)) throw new Fail(22, "昵称已存在");
            u.name = name;
        }
        if (r.p.containsKey("intro")) u.intro = r.s("intro");
        if (r.files.containsKey("avatar")) u.icon = store(r.files.get("avatar"));
        return ok(o("name", u.name, "intro", u.intro, "iconUrl", abs(r, u.icon)));
    }

    private Object modifyNotify(Req r) {
        User u = user(r);
        int v = r.i("is_notify", -1);
        if (v != 0 && v != 1) throw new Fail(-1004, "is_notify 只能是 0 或 1");
        u.notify = v;
        return ok(null);
    }

    private Object modifyPushId(Req r) {
        User u = user(r);
        String id = r.s("push_id"), os = r.s("os_type");
        if (id.isEmpty()) throw new Fail(-154, "push_id 为空");
        if (!os.equals("android") && !os.equals("ios")) throw new Fail(-155, "os_type 无效");
        u.pushId = id;
        return ok(o("push_id", id));
    }

    // ---------- 资讯 ----------

    private JsonObject article(int id) {
        JsonObject a = articles.get(id);
        if (a == null) throw new Fail(NOT_FOUND, "文章不存在");
        return a;
    }

    private static String cover(Req r, JsonObject a) {
        return r.base + "/img/" + str(a, "color") + "-480x270.png";
    }

    private int commentCount(int articleId) {
        int n = 0;
        for (Comment c : comments) if (c.articleId == articleId && c.lv1 == 0) n++;
        return n;
    }

    private JsonObject news(Req r, JsonObject a, User u) {
        int id = a.get("id").getAsInt(), collects = 0;
        for (User x : users) if (x.collects.containsKey(id)) collects++;
        return o("id", id, "title", str(a, "title"), "publish_time", str(a, "time"), "cover_image_URL", cover(r, a),
                "view_count", views.getOrDefault(id, 0), "collect_count", collects, "comment_count", commentCount(id),
                "is_collect", u != null && u.collects.containsKey(id));
    }

    private Object infoList(Req r) {
        User u = visitor(r);
        String type = need(r, "type");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : articles.values()) if (type.equals(str(a, "type"))) all.add(news(r, a, u));
        all.sort((x, y) -> str(y, "publish_time").compareTo(str(x, "publish_time")));
        return ok(page(all, r.i("page_index", 0), 5));
    }

    private Object slides(Req r) {
        User u = visitor(r);
        JsonArray ids = seed.getAsJsonObject("slides").getAsJsonArray(need(r, "type"));
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JsonObject n = news(r, article(ids.get(i).getAsInt()), u);
            n.add("article_id", n.get("id"));
            out.add(n);
        }
        return ok(out);
    }

    private Object articlePage(Req r) {
        JsonObject a = articles.get(r.i("_id", -1));
        if (a == null) return Pages.notFound();
        int id = a.get("id").getAsInt();
        views.merge(id, 1, Integer::sum);
        User u = tokens.get(r.s("token"));
        if (u != null) {
            u.history.remove(id);
            u.history.put(id, now());
        }
        return Pages.article(a, cover(r, a));
    }

    private Object collect(Req r) {
        User u = user(r);
        int id = needInt(r, "article_id");
        article(id);
        if (u.collects.containsKey(id)) throw new Fail(NOT_FOUND, "已经收藏过了");
        u.collects.put(id, now());
        return ok(null);
    }

    private Object uncollect(Req r) {
        User u = user(r);
        if (u.collects.remove(needInt(r, "article_id")) == null) throw new Fail(NOT_FOUND, "尚未收藏");
        return ok(null);
    }

    /** 收藏与浏览记录：page_index 从 1 开始，每页 10 条，新的在前 */
    private Object articleList(Req r, boolean history) {
        User u = user(r);
        Map<Integer, String> m = history ? u.history : u.collects;
        List<Integer> ids = new ArrayList<>(m.keySet());
        Collections.reverse(ids);
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids) {
            JsonObject a = article(id);
            out.add(o("article_id", id, "title", str(a, "title"), "url", cover(r, a), "time", m.get(id),
                    "comment_count", commentCount(id), "is_collected", u.collects.containsKey(id)));
        }
        return ok(page(out, r.i("page_index", 1) - 1, 10));
    }

    /** 带 article_id 删除一条，不带则清空 */
    private Object deleteArticles(Req r, boolean history) {
        User u = user(r);
        Map<Integer, String> m = history ? u.history : u.collects;
        if (r.s("article_id").isEmpty()) m.clear();
        else if (m.remove(needInt(r, "article_id")) == null) throw new Fail(NOT_FOUND, "记录不存在");
        return ok(null);
    }

    // ---------- 评论 ----------

    private Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        throw new Fail(NOT_FOUND, "此条评论已被删除");
    }

    private Comment parentOf(Comment c) {
        for (Comment x : comments) if (x.id == c.parent) return x;
        return null;
    }

    private User byId(int id) {
        return users.get(id - 1);
    }

    /** 一条评论的所有字段（各界面读取其中各自需要的部分） */
    private JsonObject commentJson(Req r, Comment c, User me) {
        User w = byId(c.userId);
        int replies = 0;
        for (Comment x : comments) if (x.lv1 == c.id || x.lv2 == c.id) replies++;
        return o("id", c.id, "article_id", c.articleId, "user_id", w.id, "user_name", w.name, "icon_url", abs(r, w.icon),
                "content", c.content, "publish_time", c.time, "update_time", c.time, "reply", replies,
                "praise", c.praises.size(), "praise_count", c.praises.size(), "is_praise", me != null && c.praises.containsKey(me.id),
                "receiver_id", c.receiver, "receiver_name", c.receiver == -1 ? null : byId(c.receiver).name);
    }

    /** article_id：文章的一级评论；comment_id：该评论下的回复（各带楼中楼 sub_comments）。每页 20 条 */
    private Object getComments(Req r) {
        User u = visitor(r);
        List<JsonObject> out = new ArrayList<>();
        if (!r.s("article_id").isEmpty()) {
            int aid = needInt(r, "article_id");
            article(aid);
            for (int i = comments.size() - 1; i >= 0; i--) {
                Comment c = comments.get(i);
                if (c.articleId == aid && c.lv1 == 0) out.add(commentJson(r, c, u));
            }
        } else {
            int pid = comment(needInt(r, "comment_id")).id;
            for (int i = comments.size() - 1; i >= 0; i--) {
                Comment c = comments.get(i);
                if ((c.lv2 != 0 ? c.lv2 : c.lv1) != pid) continue;
                List<JsonObject> subs = new ArrayList<>();
                for (Comment s : comments) if (s.lv2 == c.id) subs.add(commentJson(r, s, u));
                JsonObject j = commentJson(r, c, u);
                j.add("sub_comments", tree(subs));
                out.add(j);
            }
        }
        return ok(page(out, r.i("page_index", 0), 20));
    }

    private Object createComment(Req r) {
        User u = user(r);
        Comment c = new Comment();
        c.content = need(r, "content");
        if (!r.s("article_id").isEmpty()) {
            c.articleId = article(needInt(r, "article_id")).get("id").getAsInt();
        } else {
            Comment p = comment(needInt(r, "comment_id"));
            c.articleId = p.articleId;
            c.parent = p.id;
            c.lv1 = p.lv1 == 0 ? p.id : p.lv1;
            if (p.lv1 != 0) c.lv2 = p.lv2 == 0 ? p.id : p.lv2;
            if (p.lv2 != 0) c.receiver = p.userId;
        }
        c.id = nextComment++;
        c.userId = u.id;
        c.time = now();
        comments.add(c);
        return ok(o("comment_id", c.id));
    }

    /** 删除自己的评论及其下所有回复 */
    private Object deleteComment(Req r) {
        User u = user(r);
        Comment c = comment(needInt(r, "comment_id"));
        if (c.userId != u.id) throw new Fail(-1001, "只能删除自己的评论");
        Set<Integer> gone = new HashSet<>();
        gone.add(c.id);
        for (Comment x : comments) if (gone.contains(x.parent) || gone.contains(x.lv1) || gone.contains(x.lv2)) gone.add(x.id);
        comments.removeIf(x -> gone.contains(x.id));
        return ok(null);
    }

    /** is_praise 为 false 时取消点赞 */
    private Object praise(Req r) {
        User u = user(r);
        Comment c = comment(needInt(r, "comment_id"));
        if ("false".equals(r.s("is_praise"))) {
            if (c.praises.remove(u.id) == null) throw new Fail(NOT_FOUND, "尚未点赞");
        } else {
            if (c.praises.containsKey(u.id)) throw new Fail(NOT_FOUND, "已经点过赞了");
            c.praises.put(u.id, now());
        }
        return ok(null);
    }

    private JsonObject articleFields(Req r, JsonObject j, int articleId, User me) {
        JsonObject a = article(articleId);
        j.addProperty("article_id", articleId);
        j.addProperty("article_title", str(a, "title"));
        j.addProperty("article_cover_image_url", cover(r, a));
        j.addProperty("is_article_collected", me.collects.containsKey(articleId));
        j.addProperty("is_article_collect", me.collects.containsKey(articleId));
        j.addProperty("article_comment_count", commentCount(articleId));
        return j;
    }

    /** which：0 全部，1 我收到的（别人回复我的），2 我发出的。page_index 从 0 开始，每页 10 条 */
    private Object myComments(Req r, int which) {
        User u = user(r);
        List<JsonObject> out = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i), to = parentOf(c);
            boolean sent = c.userId == u.id, got = !sent && to != null && to.userId == u.id;
            if (!(which == 0 ? sent || got : which == 1 ? got : sent)) continue;
            User from = byId(c.userId);
            JsonObject j = o("comment_time", c.time, "comment_content", c.content,
                    "from_user_name", from.name, "from_icon_url", abs(r, from.icon));
            if (to != null) {
                j.addProperty("to_user_id", to.userId);
                j.addProperty("to_user_name", byId(to.userId).name);
                j.addProperty("to_comment_id", to.id);
                j.addProperty("to_comment_content", to.content);
            }
            out.add(articleFields(r, j, c.articleId, u));
        }
        return ok(page(out, r.i("page_index", 0), 10));
    }

    private static String lastPraise(Comment c) {
        String t = "";
        for (String s : c.praises.values()) t = s;
        return t;
    }

    /** 我收到的赞：每条被赞过的评论一行，最近被赞的在前。page_index 从 0 开始，每页 10 条 */
    private Object praises(Req r) {
        User u = user(r);
        List<Comment> mine = new ArrayList<>();
        for (Comment c : comments) if (c.userId == u.id && !c.praises.isEmpty()) mine.add(c);
        mine.sort((x, y) -> lastPraise(y).compareTo(lastPraise(x)));
        List<JsonObject> out = new ArrayList<>();
        for (Comment c : mine) {
            out.add(articleFields(r, o("comment_id", c.id, "lv1_comment_id", c.lv1 == 0 ? null : c.lv1, "comment_content", c.content,
                    "comment_priase_count", c.praises.size(), "time", lastPraise(c)), c.articleId, u));
        }
        return ok(page(out, r.i("page_index", 0), 10));
    }

    /** 系统通知（种子数据和账号事件）与文章通知，新的在前。page_index 从 0 开始，每页 10 条 */
    private Object notices(Req r) {
        User u = user(r);
        List<JsonObject> all = new ArrayList<>(u.notices);
        Collections.reverse(all);
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject(), j = o("time", str(n, "time"), "title", str(n, "title"), "desc", str(n, "desc"),
                    "is_sys_notification", !n.has("article_id"));
            if (n.has("article_id")) {
                int id = n.get("article_id").getAsInt();
                j.addProperty("aritcle_id", String.valueOf(id));
                j.addProperty("article_image_url", cover(r, article(id)));
                j.addProperty("is_collected", u.collects.containsKey(id));
                j.addProperty("comment_count", commentCount(id));
            }
            all.add(j);
        }
        all.sort((x, y) -> str(y, "time").compareTo(str(x, "time")));
        return ok(page(all, r.i("page_index", 0), 10));
    }

    private Object feedback(Req r) {
        User u = user(r);
        String contact = need(r, "contact"), description = need(r, "description");
        int type = r.i("advice_type", -1);
        if (type < 0 || type > 3) throw new Fail(-154, "反馈类型无效");
        List<String> urls = new ArrayList<>();
        for (int i = 1; r.files.containsKey("file" + i); i++) urls.add(abs(r, store(r.files.get("file" + i))));
        lastFeedback = o("user_id", u.id, "contact", contact, "advice_type", type, "description", description, "files", urls, "time", now());
        System.out.println("[cvh.server] 意见反馈: " + lastFeedback);
        return ok(null);
    }

    // ---------- 简历 ----------

    private static JsonObject obj(User u, String key, String labels) {
        JsonObject j = (JsonObject) u.resume.get(key);
        if (j == null) {
            j = new JsonObject();
            for (String f : labels.split(" ")) j.addProperty(f.split(":")[0], "");
        }
        return j;
    }

    private static JsonArray arr(User u, String key) {
        JsonElement e = u.resume.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    private static String selfIntro(User u) {
        JsonElement e = u.resume.get("self_intro");
        return e == null ? "" : e.getAsString();
    }

    /** 客户端提交“2016年01月01日”“2015年09月”，存成读取时的“2016-01-01”“2015.09” */
    private static String date(String field, String v) {
        Matcher m = DATE.matcher(v);
        boolean month = field.endsWith("_time");
        if (!m.matches() || !(month || field.equals("birthday"))) return v;
        String mm = String.format("%02d", Integer.parseInt(m.group(2)));
        return month ? m.group(1) + "." + mm : m.group(1) + "-" + mm + "-" + String.format("%02d", Integer.parseInt(m.group(3) == null ? "1" : m.group(3)));
    }

    private Object saveObj(Req r, String key, String labels) {
        User u = user(r);
        JsonObject old = obj(u, key, labels), j = new JsonObject();
        for (String f : labels.split(" ")) {
            String k = f.split(":")[0];
            j.addProperty(k, r.p.containsKey(k) ? date(k, r.s(k)) : str(old, k));
        }
        u.resume.put(key, j);
        return ok(null);
    }

    private Object saveSelfIntro(Req r) {
        User u = user(r);
        u.resume.put("self_intro", tree(r.s("self_intro")));
        return ok(null);
    }

    /** items 为条目的 JSON 数组；按栏目的字段取值，id 按顺序重排 */
    private Object saveList(Req r, String[] s) {
        User u = user(r);
        String items = need(r, "items");
        JsonArray in;
        try {
            in = new JsonParser().parse(items).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(-1004, "items 格式错误");
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < in.size(); i++) {
            JsonObject x = in.get(i).isJsonObject() ? in.get(i).getAsJsonObject() : new JsonObject(), y = o("id", i);
            for (String f : (s[3] + " " + s[4] + " " + s[5]).trim().split(" +")) y.addProperty(f, date(f, str(x, f).trim()));
            y.addProperty("update_time", now());
            out.add(y);
        }
        u.resume.put(s[1], out);
        return ok(null);
    }

    private Object loadResume(Req r) {
        User u = user(r);
        JsonObject d = o("basic", obj(u, "basic", BASIC), "job_prefer", obj(u, "job_prefer", JOB));
        for (String[] s : LISTS) d.add(s[1], arr(u, s[1]));
        d.addProperty("self_intro", selfIntro(u));
        d.addProperty("icon_url", u.resumeIcon.isEmpty() ? "" : abs(r, u.resumeIcon));
        return ok(d);
    }

    private Object alterResumeIcon(Req r) {
        User u = user(r);
        Part icon = r.files.get("icon");
        if (icon == null) throw new Fail(-1004, "缺少参数: icon");
        u.resumeIcon = store(icon);
        return ok(o("iconURL", abs(r, u.resumeIcon)));
    }

    /** 简历内容分块：每块第一项为标题，其余为行；空栏目不出现 */
    private static List<List<String>> blocks(User u) {
        List<List<String>> out = new ArrayList<>();
        out.add(labeled("个人信息", obj(u, "basic", BASIC), BASIC));
        out.add(labeled("求职意向", obj(u, "job_prefer", JOB), JOB));
        for (String[] s : LISTS) {
            List<String> b = new ArrayList<>(Collections.singletonList(s[2]));
            for (JsonElement e : arr(u, s[1])) {
                JsonObject x = e.getAsJsonObject();
                String times = join(x, s[3], "-"), texts = join(x, s[4], "  ");
                b.add((times + "  " + texts).trim());
                if (!s[5].isEmpty() && !str(x, s[5]).isEmpty()) b.add(str(x, s[5]));
            }
            out.add(b);
        }
        out.add(new ArrayList<>(Collections.singletonList("自我评价")));
        if (!selfIntro(u).isEmpty()) out.get(out.size() - 1).add(selfIntro(u));
        out.removeIf(b -> b.size() == 1);
        return out;
    }

    private static List<String> labeled(String title, JsonObject j, String labels) {
        List<String> b = new ArrayList<>(Collections.singletonList(title));
        for (String f : labels.split(" ")) {
            String[] kv = f.split(":");
            if (!str(j, kv[0]).isEmpty()) b.add(kv[1] + "：" + str(j, kv[0]));
        }
        return b;
    }

    private static String join(JsonObject x, String fields, String sep) {
        StringBuilder b = new StringBuilder();
        for (String f : fields.split(" ")) {
            if (f.isEmpty() || str(x, f).isEmpty()) continue;
            if (b.length() > 0) b.append(sep);
            b.append(str(x, f));
        }
        return b.toString();
    }

    // ---------- 模板 ----------

    private JsonObject template(int id) {
        JsonObject t = templates.get(id);
        if (t == null) throw new Fail(NOT_FOUND, "模板不存在");
        return t;
    }

    private static boolean locked(JsonObject t, User u) {
        return t.get("locked").getAsBoolean() && (u == null || !u.paid);
    }

    private static String templateCover(Req r, JsonObject t) {
        return r.base + "/img/" + str(t, "color") + "-180x256.png";
    }

    private Object defaultTemplates(Req r) {
        User u = visitor(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : templates.values()) {
            if (t.get("default").getAsBoolean()) {
                out.add(o("id", t.get("id"), "name", str(t, "name"), "cover_image_url", templateCover(r, t), "is_lock", locked(t, u)));
            }
        }
        return ok(out);
    }

    /** type 为空时列出全部模板。page_index 从 0 开始，每页 6 个 */
    private Object templateList(Req r) {
        User u = visitor(r);
        String type = r.s("type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : templates.values()) {
            if (type.isEmpty() || type.equals(str(t, "type"))) {
                out.add(o("id", t.get("id"), "name", str(t, "name"), "type", str(t, "type"),
                        "cover_image_url", templateCover(r, t), "is_locked", locked(t, u)));
            }
        }
        return ok(page(out, r.i("page_index", 0), 6));
    }

    private Object templatePage(Req r) {
        JsonObject t = templates.get(r.i("_id", -1));
        if (t == null) return Pages.notFound();
        User u = tokens.get(r.s("token"));
        if (u == null) return Pages.resume(t, "你的名字", Collections.<List<String>>emptyList(), "登录后即可编辑并预览你的简历");
        return Pages.resume(t, resumeName(u), blocks(u), "简历还是空的，去“编辑信息”填写吧");
    }

    private static String resumeName(User u) {
        String n = str(obj(u, "basic", BASIC), "name");
        return n.isEmpty() ? u.name : n;
    }

    private byte[] pdfFor(Req r, User u) {
        JsonObject t = template(r.i("template_id", 1));
        if (locked(t, u)) throw new Fail(LOCKED, "模板未解锁");
        return Pages.pdf(str(t, "color"), resumeName(u), blocks(u));
    }

    private Object resumePdf(Req r) {
        return new Res("application/pdf", pdfFor(r, user(r)));
    }

    /** 把简历 PDF 发到 email（替身只记录不发送） */
    private Object sendResumeEmail(Req r) {
        User u = user(r);
        String email = need(r, "email");
        if (!EMAIL.matcher(email).matches()) throw new Fail(11, "邮箱格式错误");
        byte[] pdf = pdfFor(r, u);
        mails.put(email, pdf);
        System.out.println("[cvh.server] 简历已发送到 " + email + "（PDF " + pdf.length + " 字节）");
        return ok(null);
    }
}
