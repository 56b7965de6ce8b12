// Stands in for the app's server (base URL ORIGIN/serverapi/): every ApiService endpoint, the
// uploaded files and the chat WebSocket on one 127.0.0.1 port, answered from in-memory state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class Server extends State {
    interface H {
        Object run(Call c) throws Exception;
    }

    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final String MOBILE = "mobile|phone", NICK = "nickName|nickname", CODE = "code|smsCode", LOCK = "securityPassWord",
            SETTINGS = "addFriendSetting|inputSetting|onlineSetting|readSetting|qmtSetting|qrcodeSetting",
            NOTICE = "msgNotice|msgDetailNotice";
    /** The host of the app's own QR links (api/config/qrcode/url): the one the app names as its default, so a code made on one phone is the app's link on any other. */
    public static final String QR_URL = "http://www.messenger.example";
    private final MockWebServer web = new MockWebServer();
    private final Map<String, H> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    /** The body of the last request to each route, as the app sent it. */
    private final Map<String, JsonElement> sent = new HashMap<>();

    public Server() {
        LOG.setLevel(Level.WARNING);
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest rq) {
                return handle(rq);
            }
        });
        account();
        settings();
        contacts();
        chats();
        groups();
        notes();
    }

    public void start() throws IOException {
        start(0);
    }

    public void start(int port) throws IOException {
        web.start(InetAddress.getByName("127.0.0.1"), port);
        origin = "http://127.0.0.1:" + web.getPort();
        // The stickers of the emoji panel (api/gif): two small solid GIFs, one colour each, served like uploads.
        String[] names = {"wave", "smile"};
        int[] colours = {0xF5A623, 0x4A90E2};
        for (int i = 0; i < names.length; i++) {
            String n = names[i];
            Upload u = new Upload();
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, colours[i]);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "gif", out);
            u.data = out.toByteArray();
            u.type = "image/gif";
            files.put(n, u);
            stickers.add(origin + "/files/" + n + "/" + n + ".gif");
        }
    }

    /** The origin, e.g. http://127.0.0.1:PORT; the app's base URL is url() + "/serverapi/". */
    public String url() {
        return origin;
    }

    public void shutdown() throws IOException {
        timer.shutdownNow();
        web.shutdown();
    }

    public static void main(String[] args) throws IOException {
        Server s = new Server();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    private void on(String key, H h) {
        routes.put(key, h);
    }

    /** A route that needs no token. */
    private void pub(String key, H h) {
        routes.put(key, h);
        open.add(key);
    }

    private MockResponse handle(RecordedRequest rq) {
        String path = rq.getRequestUrl().encodedPath();
        if (path.equals("/ws")) return new MockResponse().withWebSocketUpgrade(new Sock(this, rq.getRequestUrl().queryParameter("token")));
        if (path.startsWith("/files/")) return file(rq, rq.getRequestUrl().pathSegments().get(1));
        int code = OK;
        String msg = "success";
        Object data = null;
        synchronized (this) {
            try {
                Call c = new Call(rq);
                sent.put(c.key, c.body);
                H h = routes.get(c.key);
                if (h == null) return new MockResponse().setResponseCode(404);
                c.me = users.get(tokens.get(c.token));
                if (c.me == null && !open.contains(c.key)) throw new Err(INVALID, "登录已过期，请重新登录");
                data = h.run(c);
            } catch (Err e) {
                code = e.code;
                msg = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                code = FAIL;
                msg = String.valueOf(e);
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(o("code", code, "msg", msg, "data", data).toString());
    }

    private synchronized MockResponse file(RecordedRequest rq, String id) {
        Upload f = files.get(id);
        if (f == null) return new MockResponse().setResponseCode(404);
        String range = rq.getHeader("Range");
        int from = range == null ? 0 : (int) parse(range.replaceFirst("bytes=(\\d*)-.*", "$1"), 0);
        MockResponse r = new MockResponse().setHeader("Content-Type", f.type)
                .setBody(new Buffer().write(f.data, from, f.data.length - from));
        return range == null ? r : r.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + (f.data.length - 1) + "/" + f.data.length);
    }

    /**
     * The version offered (api/apk/update), from the system property stubserver.update, read at each check:
     * VERSION[,force][,APK]. Unset, the app is the newest. APK, a file, is served at /files/apk;
     * any other APK text is offered as the download address as it is.
     */
    private Object update() throws IOException {
        List<String> p = new ArrayList<>(java.util.Arrays.asList(System.getProperty("stubserver.update", "").split(",")));
        String version = p.remove(0);
        boolean force = p.remove("force");
        if (version.isEmpty()) return null;
        String url = p.isEmpty() ? "" : p.get(0);
        if (new java.io.File(url).isFile()) {
            Upload u = new Upload();
            u.data = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(url));
            u.type = "application/vnd.android.package-archive";
            files.put("apk", u);
            url = origin + "/files/apk";
        }
        return o("downloadUrl", url, "updateForce", force ? 1 : 0, "latestVersion", version, "updateDesc", "Version " + version);
    }

    /** Stores the uploaded parts named file and returns their URLs, joined with commas. */
    private String upload(Call c, boolean required) throws Exception {
        List<String> urls = new ArrayList<>();
        for (Call.Part p : c.parts) {
            if (p.file == null && !p.name.equals("file")) continue;
            Upload u = new Upload();
            String name = p.file == null ? "upload.jpg" : URLDecoder.decode(p.file, "UTF-8");
            u.data = p.file != null ? p.data : Base64.getMimeDecoder().decode(new String(p.data).replaceFirst("^data:[^,]*,", ""));
            String guess = URLConnection.guessContentTypeFromName(name);
            u.type = p.type != null ? p.type : guess != null ? guess : "application/octet-stream";
            String id = String.valueOf(++seq);
            files.put(id, u);
            urls.add(HttpUrl.get(origin).newBuilder().addPathSegment("files").addPathSegment(id).addPathSegment(name).toString());
        }
        check(!required || !urls.isEmpty(), "没有上传文件");
        return String.join(",", urls);
    }

    private JsonObject login(User u) {
        String t = rnd(32);
        tokens.put(t, u.id);
        return o("userId", u.id, "token", t, "nickName", u.nick, "mobile", u.mobile);
    }

    /** A password field, decrypted with the sent key (its iv as issued) or else with one of the dynamic keys issued. */
    private String pwd(Call c, String names) {
        String v = c.s(names), k = c.s("key"), iv = c.s("iv");
        if (v == null) return null;
        if (iv == null) iv = keys.get(k);
        String p = k != null && iv != null ? aes(v, k, iv) : null;
        List<String> ks = new ArrayList<>(keys.keySet());
        Collections.reverse(ks);
        for (int i = 0; p == null && i < ks.size(); i++) p = aes(v, ks.get(i), keys.get(ks.get(i)));
        return p != null ? p : v;
    }

    /** An account as registration makes it; tests use it for users who registered earlier. */
    public synchronized int addUser(String mobile, String country, String password, String nick) {
        User u = new User();
        u.id = ++seq;
        u.mobile = mobile;
        u.country = country;
        u.pwd = password;
        u.nick = nick;
        u.number = String.valueOf(10000000 + u.id);
        users.put(u.id, u);
        return u.id;
    }

    /** A token for the user, as a login on another phone would give. */
    public synchronized String tokenOf(int userId) {
        return login(users.get(userId)).get("token").getAsString();
    }

    /** The body of the last request to the route, e.g. "POST api/login". */
    public synchronized JsonElement sent(String route) {
        return sent.get(route);
    }

    /** The SMS code last sent to the phone, as its log shows it. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The user who confirmed the desktop login of uuid (api/qr_login), or null. */
    public synchronized Integer pcLogin(String uuid) {
        return pcLogins.get(uuid);
    }

    /** Checks the SMS code last sent to the phone; consume = one use only. */
    private void code(Call c, boolean consume) {
        String m = c.s(MOBILE), v = c.s(CODE);
        check(v != null && v.equals(smsCodes.get(m)), "验证码错误");
        if (consume) smsCodes.remove(m);
    }

    private void account() {
        pub("GET api/key/getDynamicKey", c -> {
            String k = rnd(16), iv = rnd(16);
            keys.put(k, iv);
            if (keys.size() > 50) keys.remove(keys.keySet().iterator().next());
            return o("key", k, "iv", iv);
        });
        pub("GET api/verification/vertoken", c -> {
            String t = rnd(24);
            chets.add(t);
            return o("chet", t);
        });
        pub("GET api/verification/sliding-verification", c -> {
            String t = rnd(24);
            slides.put(t, 40 + RND.nextInt(200));
            return o("token", t, "x", slides.get(t));
        });
        pub("POST api/verification/sliding-check", c -> {
            Integer x = slides.remove(c.s("token"));
            check(x != null && Math.abs(x - c.i("x", -99)) <= 5, "验证失败");
            return "ok";
        });
        pub("POST api/inform/send/appSmsCode", c -> {
            String chet = c.s("chet"), m = c.s(MOBILE);
            check(chet == null || chets.remove(chet), "验证已过期，请重试");
            check(m != null, "请输入手机号");
            boolean reg = c.i("type", 1) == 1;
            check(reg == (byMobile(m) == null), reg ? "该手机号已注册" : "账号不存在");
            String code = String.format("%06d", RND.nextInt(1000000));
            smsCodes.put(m, code);
            // The code is only printed to standard output here, and tests read it back through
            // smsCode; no text message goes to the phone, as it does from the app's real server.
            System.out.println("SMS code for " + m + ": " + code);
            return "sent";
        });
        pub("GET api/center/checkMobile", c -> {
            if (byMobile(c.s(MOBILE)) == null) throw new Err(10010, "该手机号未注册");
            return "registered";
        });
        pub("GET api/center/checkMobileCode", c -> {
            code(c, false);
            return "ok";
        });
        pub("GET api/check/nick-name", c -> {
            String n = c.s(NICK);
            check(n != null && n.length() <= 16, "昵称无效");
            check(users.values().stream().noneMatch(u -> n.equals(u.nick)), "昵称已被使用");
            return "ok";
        });
        pub("POST api/register", c -> {
            String m = c.s(MOBILE), nick = c.s(NICK), p = pwd(c, "password");
            check(m != null && byMobile(m) == null, "该手机号已注册");
            code(c, true);
            check(p != null && nick != null, "请输入密码和昵称");
            return login(users.get(addUser(m, c.s("countryCode"), p, nick)));
        });
        pub("POST api/login", c -> {
            User u = byMobile(c.s(MOBILE));
            if (u == null) throw new Err(10036, "账号不存在");
            if (c.i("mode", c.s(CODE) != null ? 1 : 0) == 1) code(c, true);
            else check(u.pwd.equals(pwd(c, "password")), "账号或密码错误");
            return login(u);
        });
        pub("POST api/center/retrievePassword", c -> {
            User u = byMobile(c.s(MOBILE));
            check(u != null, "账号不存在");
            code(c, true);
            String p = pwd(c, "password|newPassword");
            check(p != null, "请输入密码");
            u.pwd = p;
            return true;
        });
        on("POST api/center/updatePassword", c -> {
            check(c.me.pwd.equals(pwd(c, "oldPassword")), "原密码错误");
            String p = pwd(c, "newPassword");
            check(p != null, "请输入密码");
            c.me.pwd = p;
            return true;
        });
        on("GET api/quit", c -> tokens.remove(c.token) != null);
        on("POST api/center/cancel", c -> {
            int id = c.me.id;
            tokens.values().removeIf(v -> v == id);
            users.remove(id);
            users.values().forEach(u -> u.friends.remove(id));
            new ArrayList<>(groups.values()).forEach(g -> leave(g, id));
            socks.stream().filter(s -> s.user == id).forEach(s -> s.ws.close(1000, "account closed"));
            return true;
        });
        on("POST api/qr_login", c -> {
            String uuid = c.s("uuid");
            check(uuid != null, "二维码无效");
            pcLogins.put(uuid, c.me.id);
            return true;
        });
        on("GET api/center/info", c -> add(userJson(c.me, c.me), "token", c.token));
        on("GET api/center/updateNickName", c -> {
            String n = c.s(NICK);
            check(n != null, "请输入昵称");
            return (c.me.nick = n) != null;
        });
        on("GET api/center/updateSex", c -> (c.me.sex = c.i("sex", 2)) != null);
        on("GET api/center/updateBirthday", c -> {
            c.me.birthday = c.s("birthday");
            return true;
        });
        on("GET api/center/updatePortrait", c -> {
            String u = c.s("portrait|url");
            check(u != null, "请选择图片");
            return (c.me.portrait = u) != null;
        });
        on("POST api/center/updatePortrait", c -> c.me.portrait = upload(c, true));
        on("POST api/common/uploadBase64", c -> c.me.portrait = upload(c, true));
        on("POST api/common/upload", c -> upload(c, true));
        on("POST api/common/uploadVoice", c -> upload(c, true));
        on("GET api/chat/sigAuth", c -> sig(c.me.id));
        pub("GET api/apk/update", c -> update());
        pub("GET api/config/qrcode/url", c -> QR_URL);
    }

    private void settings() {
        on("GET api/user-setting", c -> settingsJson(c.me, SETTINGS));
        on("POST api/user-setting", c -> putSettings(c, SETTINGS));
        on("GET api/user-notice-setting", c -> settingsJson(c.me, NOTICE));
        on("POST api/user-notice-setting", c -> putSettings(c, NOTICE));
        on("GET api/center/destroy/setting", c -> c.me.destroyMonths = c.i("month", c.me.destroyMonths));
        on("POST api/center/updateSecurityPassWord", c -> {
            User u = c.me;
            String p = pwd(c, LOCK), np = pwd(c, "newSecurityPassWord");
            check(u.lockPwd == null || u.lockPwd.equals(p), "锁屏密码错误");
            if (c.i("open", 1) == 0) {
                u.lockPwd = null;
                u.securityTime = 0;
            } else {
                check(p != null || np != null, "请输入密码");
                u.lockPwd = np != null ? np : p;
                u.securityTime = c.i("securityTime", u.securityTime == 0 ? 5 : u.securityTime);
            }
            return true;
        });
        on("POST api/center/checkSecurityPassWord", c -> {
            String p = pwd(c, LOCK);
            check(p != null && (p.equals(c.me.lockPwd) || p.equals(c.me.destroyPwd)), "密码错误");
            return p.equals(c.me.lockPwd) ? 0 : 1;
        });
        on("POST api/center/cleanSecurity", c -> {
            c.me.lockPwd = null;
            c.me.securityTime = 0;
            return true;
        });
        on("POST api/center/updateDestroy", c -> {
            c.me.destroyPwd = c.i("open", 1) == 1 ? pwd(c, "destroyPassWord") : null;
            return true;
        });
        on("POST api/center/updatePush", c -> {
            c.me.push.put(c.s("devicesType"), c.s("devicesCode"));
            return true;
        });
        on("GET api/user/push/update", c -> {
            c.me.push.put(c.s("pushType"), c.s("deviceToken"));
            return true;
        });
        on("POST api/user/push/v2/setting", c -> {
            if (c.body.isJsonArray()) for (JsonElement e : c.body.getAsJsonArray()) c.me.push.put(str(e, "pushType"), str(e, "deviceToken"));
            return true;
        });
    }

    private JsonObject settingsJson(User u, String keys) {
        JsonObject j = new JsonObject();
        for (String k : keys.split("\\|")) j.addProperty(k, setting(u, k));
        return j;
    }

    private boolean putSettings(Call c, String keys) {
        for (String k : keys.split("\\|")) if (c.s(k) != null) c.me.set.put(k, c.i(k, 1));
        return true;
    }

    private void contacts() {
        on("GET api/contact/list", c -> o("count", pending(c.me), "contactList", letters(friends(c.me, null), "letter", "relationList")));
        on("GET api/contact/listPage", c -> {
            String l = c.s("letter");
            List<JsonObject> all = letters(friends(c.me, null), "letter", "relationList");
            return o("count", c.me.friends.size(), "friendRes", o("currentLetter", l, "list",
                    all.stream().filter(j -> l == null || l.equals(str(j, "letter"))).collect(Collectors.toList())));
        });
        on("GET api/contact/initContact", c -> o("addInfo", friends(c.me, null), "delIds", c.me.former,
                "onlineIds", c.me.friends.keySet().stream().filter(this::online).collect(Collectors.toList())));
        on("GET api/chat-group/user/friends", c -> {
            int gid = c.i("groupId", 0);
            return letters(friends(c.me, gid == 0 ? null : group(gid)), "letter", "relationList");
        });
        on("GET api/center/infoById", c -> userJson(c.me, user(c.i("targetId", 0))));
        on("GET api/center/infoByNum", c -> {
            String n = c.s("num");
            User u = users.values().stream().filter(x -> x.number.equals(n) || x.mobile.equals(n)).findFirst().orElse(null);
            check(u != null, "用户不存在");
            check(u == c.me || c.me.friends.containsKey(u.id) || setting(u, c.i("type", 1) == 2 ? "qrcodeSetting" : "qmtSetting") == 1,
                    "该用户不允许通过此方式添加");
            return userJson(c.me, u);
        });
        on("POST api/contact/addInvite", c -> {
            User t = user(c.i("targetId", 0));
            check(t != c.me, "不能添加自己为好友");
            check(!c.me.friends.containsKey(t.id) || !t.friends.containsKey(c.me.id), "你们已经是好友了");
            if (t.friends.containsKey(c.me.id) || setting(t, "addFriendSetting") == 0) {
                befriend(c.me, t);
                return 130013;
            }
            Invite v = invites.stream().filter(x -> x.addType == 1 && x.status == 1 && x.from == c.me.id && x.to == t.id)
                    .findFirst().orElseGet(() -> invite(1, c.me.id, t.id));
            v.type = c.i("type", 1);
            v.time = now();
            countPush(t);
            return 1;
        });
        on("GET api/contact/inviteListPage", c -> page(invitesFor(c.me).stream().map(this::inviteJson).collect(Collectors.toList()),
                c.i("page", 1), c.i("pageSize", 20), "list"));
        on("POST api/contact/update", c -> {
            int from = c.i("targetId", 0), st = c.i("state", 0);
            Invite v = invites.stream().filter(x -> x.addType == 1 && x.status == 1 && x.from == from && x.to == c.me.id).findFirst().orElse(null);
            check(v != null, "申请不存在");
            check(st == 2 || st == 3, "状态无效");
            if (st == 2) befriend(c.me, user(from));
            return v.status = st;
        });
        on("POST api/contact/delFriend", c -> {
            User t = user(c.i("targetId", 0));
            unfriend(c.me, t);
            unfriend(t, c.me);
            return true;
        });
        on("POST api/contact/delSingleFriend", c -> {
            unfriend(c.me, user(c.i("targetId", 0)));
            return true;
        });
        on("POST api/contact/updateFriend", c -> win(c.me, 0, c.i("targetId", 0)).mute = c.i("messageStatus", 0));
        on("POST api/contact/updateRemark", c -> {
            int t = c.i("userId|targetId", 0);
            check(c.me.friends.containsKey(t), "对方不是你的好友");
            String r = c.s("remark");
            c.me.friends.put(t, r == null ? "" : r);
            return true;
        });
        on("POST api/complaint/add", c -> reports.add(o("complaint", c.me.id, "complaintId", c.s("complaintId"),
                "complaintType", c.s("complaintType"), "reason", c.s("reason"), "description", c.s("description"), "images", upload(c, false))));
        on("GET api/chat/call/report", c -> reports.add(o("call", c.me.id, "query", c.rq.getRequestUrl().query())));
    }

    private Invite invite(int addType, int from, int to) {
        Invite v = new Invite();
        v.id = ++seq;
        v.addType = addType;
        v.from = from;
        v.to = to;
        v.time = now();
        invites.add(v);
        return v;
    }

    /** Tells u's chat list (global socket) how many requests wait. */
    private void countPush(User u) {
        push(u.id, 0, 0, frame(10015, o("count", pending(u))));
    }

    private void befriend(User a, User b) {
        a.friends.putIfAbsent(b.id, "");
        b.friends.putIfAbsent(a.id, "");
        a.former.remove(b.id);
        b.former.remove(a.id);
        tip(0, a.id, b.id, 10022, "你和%s已经是好友了，开始聊天吧！");
    }

    /** A chat the list shows: not hidden, its peer or group still there (with this user in it), with a message. */
    private boolean listed(User me, Win w) {
        return !w.hidden && (w.type == 0 ? users.containsKey(w.id) : groups.containsKey(w.id) && groups.get(w.id).members.containsKey(me.id))
                && last(me, w) != null;
    }

    private void unfriend(User a, User b) {
        if (a.friends.remove(b.id) != null) a.former.add(b.id);
        win(a, 0, b.id).hidden = true;
    }

    private void chats() {
        on("POST api/websocket", c -> o("url", "ws" + origin.substring(4) + "/ws?token=" + c.token));
        on("GET api/chat/list", c -> c.me.wins.values().stream().filter(w -> listed(c.me, w))
                .sorted(Comparator.comparingInt((Win w) -> -w.isTop).thenComparingLong(w -> -last(c.me, w).time))
                .map(w -> winJson(c.me, w)).collect(Collectors.toList()));
        on("GET api/chat/count", c -> o("unreadMsgCount", c.me.wins.values().stream().filter(w -> listed(c.me, w)).mapToInt(w -> w.count).sum(),
                "newFriendCount", pending(c.me)));
        on("POST api/chat/del", c -> {
            Win w = win(c.me, c.i("chatType", 0), c.i("toId|chatId", 0));
            w.hidden = true;
            return w.count = 0;
        });
        on("POST api/chat/top", c -> String.valueOf(win(c.me, c.i("chatType", 0), c.i("chatId|toId", 0)).isTop = c.i("isTop", 0)));
        on("POST api/chatUser/delRecord", c -> {
            Win w = win(c.me, c.i("chatType", 0), c.i("toId", 0));
            w.cleared = msgs.size();
            w.count = 0;
            return true;
        });
        on("POST api/chatFriend/send", c -> String.valueOf(send(c.me, 0, c.i("toId", 0), c.body).id));
        on("POST api/group-message", c -> String.valueOf(send(c.me, 1, c.i("toId", 0), c.body).id));
        on("POST api/chatFriend/repeatMulti", c -> {
            int n = 0;
            for (JsonElement t : arr(c.body, "list"))
                for (JsonElement m : arr(c.body, "contentList")) n += send(c.me, num(t, "chatType", 0), num(t, "toId", 0), m) != null ? 1 : 0;
            return n;
        });
        on("POST api/chatFriend/retractMsg", c -> {
            long id = c.l("msgId");
            Msg m = id > 0 && id <= msgs.size() ? msgs.get((int) id - 1) : null;
            // In a group the owner recalls anyone's message, an admin a plain member's.
            Group g = m == null || m.type != 1 ? null : groups.get(m.to);
            Member mine = g == null ? null : g.members.get(c.me.id), his = g == null ? null : g.members.get(m.from);
            boolean manager = mine != null && (mine.roleType == 1 || mine.roleType == 2 && (his == null || his.roleType == 3));
            check(m != null && !m.gone && (m.from == c.me.id || manager) && m.msgType != 10024, "该消息无法撤回");
            m.msgType = 10024;
            m.content = "%s撤回了一条消息";
            each(m, (u, peer) -> push(u.id, m.type + 1, peer, frame(10024, msgJson(u, m))));
            return "recalled";
        });
        on("GET api/chatUser/record", c -> {
            int type = c.i("chatType", 0), to = c.i("toId", 0), mt = c.i("msgType", 0);
            long id = c.l("msgId");
            String kw = c.s("search");
            List<Msg> all = chat(c.me, type, to, m -> (mt == 0 || m.msgType == mt)
                    && (kw == null || (m.msgType == 10000 || m.msgType == 10031 || m.msgType == 10035) && m.content.contains(kw)));
            List<Msg> pg;
            if (c.i("pageType", 1) == 2) {
                pg = all.stream().filter(m -> m.id > id).limit(20).collect(Collectors.toList());
            } else {
                pg = all.stream().filter(m -> id == 0 || m.id < id).collect(Collectors.toList());
                pg = pg.subList(Math.max(0, pg.size() - 20), pg.size());
            }
            List<JsonObject> list = pg.stream().map(m -> msgJson(c.me, m)).collect(Collectors.toList());
            Collections.reverse(list);
            User peer = type == 0 ? users.get(to) : null;
            return o("list", list, "lastMsgId", peer != null && setting(peer, "readSetting") != 0 ? peek(peer, 0, c.me.id).read : 0,
                    "notReadCount", peek(c.me, type, to).count);
        });
        on("GET api/chatUser/anchorMsg", c -> {
            List<Msg> all = chat(c.me, c.i("chatType", 0), c.i("toId", 0), m -> true);
            long id = c.l("msgId");
            int at = (int) all.stream().filter(m -> m.id < id).count();
            return all.subList(Math.max(0, at - 2), Math.min(all.size(), at + 18)).stream().map(m -> msgJson(c.me, m)).collect(Collectors.toList());
        });
        on("GET api/chatUser/mediumMsg", c -> {
            int ft = c.i("fileType", 0);
            List<JsonObject> all = chat(c.me, c.i("chatType", 0), c.i("toId", 0), m -> ft == 2 ? m.msgType == 10035
                    : m.msgType == 10001 || m.msgType == 10036 || ft == 0 && m.msgType == 10035)
                    .stream().map(m -> msgJson(c.me, m)).collect(Collectors.toList());
            Collections.reverse(all);
            return page(all, c.i("pageNum", 1), 20, "list");
        });
        on("GET api/gif", c -> stickers);
    }

    /** A chat's visible messages that pass f; a group's only for its members. */
    private List<Msg> chat(User u, int type, int to, Predicate<Msg> f) {
        if (type == 1) role(group(to), u, 3);
        return view(u, type, to).stream().filter(f).collect(Collectors.toList());
    }

    private Msg send(User me, int type, int to, JsonElement b) {
        if (type == 0) {
            check(me.friends.containsKey(to) && user(to).friends.containsKey(me.id), "你们还不是好友，消息未发送");
        } else {
            Group g = group(to);
            Member m = role(g, me, 3);
            check(m.roleType < 3 || g.chatStatus == 1 && m.hasSpeaking == 1, "你已被禁言");
        }
        Msg m = new Msg();
        m.type = type;
        m.from = me.id;
        m.to = to;
        m.msgType = num(b, "msgType", 10000);
        m.content = str(b, "content");
        check(m.content != null && !m.content.isEmpty(), "不能发送空白消息");
        m.quoteContent = str(b, "quoteContent");
        m.quoteMsgType = num(b, "quoteMsgType", 0);
        m.quoteNick = str(b, "quoteNickName");
        m.isDestroy = type == 0 ? num(b, "isDestroy", 0) : 0;
        m.destroyTime = num(b, "destroyTime", 0);
        m.voiceTime = num(b, "voiceTime", 0);
        m.at = str(b, "at");
        m.atNames = str(b, "atNames");
        m.source = str(b, "msgSource");
        m.sourceId = str(b, "msgSourceId");
        return deliver(m);
    }

    private void groups() {
        on("POST api/chat-group/create", c -> {
            Group g = new Group();
            g.id = ++seq;
            g.master = c.me.id;
            g.created = now();
            join(g, c.me.id).roleType = 1;
            List<String> names = new ArrayList<>();
            for (int id : c.ints("userIds")) if (users.containsKey(id) && id != c.me.id) names.add(nick(join(g, id).userId));
            check(!names.isEmpty(), "请选择群成员");
            String n = c.s("groupName");
            g.name = n != null ? n : c.me.nick + "、" + String.join("、", names);
            g.img = c.s("groupHeadImg") == null ? "" : c.s("groupHeadImg");
            groups.put(g.id, g);
            tip(1, c.me.id, g.id, 10013, c.me.nick + " 邀请 " + String.join("、", names) + " 加入了群聊");
            return g.id;
        });
        on("GET api/chat-group/join", c -> groups.values().stream().filter(g -> g.members.containsKey(c.me.id))
                .map(g -> o("id", g.id, "groupName", g.name, "groupImg", g.img, "total", g.members.size())).collect(Collectors.toList()));
        on("GET api/chat-group/info", c -> groupJson(c.me, group(c.i("groupId", 0))));
        on("GET api/chat-group/user/list", c -> {
            Group g = group(c.i("groupId", 0));
            role(g, c.me, 3);
            return o("manager", g.members.values().stream().filter(m -> m.roleType < 3).sorted(Comparator.comparingInt(m -> m.roleType))
                            .map(m -> memberJson(c.me, g, m)).collect(Collectors.toList()),
                    "users", letters(g.members.values().stream().filter(m -> m.roleType == 3).map(m -> memberJson(c.me, g, m))
                            .collect(Collectors.toList()), "fistLetters", "list"));
        });
        on("POST api/chat-group/add", c -> {
            Group g = group(c.i("groupId", 0));
            role(g, c.me, 3);
            List<String> names = new ArrayList<>();
            for (int id : c.ints("userIds")) if (users.containsKey(id) && !g.members.containsKey(id)) names.add(nick(join(g, id).userId));
            if (!names.isEmpty()) tip(1, c.me.id, g.id, 10013, c.me.nick + " 邀请 " + String.join("、", names) + " 加入了群聊");
            return 1;
        });
        on("POST api/chat-group/user/delete", c -> {
            Group g = group(c.i("groupId", 0));
            Member me = role(g, c.me, 2);
            List<String> names = new ArrayList<>();
            for (int id : c.ints("userIds")) {
                Member m = g.members.get(id);
                if (m != null && m.roleType > me.roleType) names.add(nick(g.members.remove(id).userId));
            }
            if (!names.isEmpty()) tip(1, c.me.id, g.id, 10013, c.me.nick + " 将 " + String.join("、", names) + " 移出了群聊");
            return 1;
        });
        on("POST api/chat-group/user/role", c -> {
            Group g = group(c.i("groupId", 0));
            role(g, c.me, 1);
            Member m = target(g, c);
            check(m.roleType > 1, "没有权限");
            m.roleType = m.roleType == 2 ? 3 : 2;
            return 1;
        });
        on("POST api/chat-group/user/speak", c -> {
            Group g = group(c.i("groupId", 0));
            Member me = role(g, c.me, 2), m = target(g, c);
            check(m.roleType > me.roleType, "没有权限");
            m.hasSpeaking = 1 - m.hasSpeaking;
            system(g, m.hasSpeaking == 0 ? 10008 : 10009, o("userId", m.userId),
                    nick(m.userId) + " 被 " + c.me.nick + (m.hasSpeaking == 0 ? " 禁言" : " 解除禁言"));
            return 1;
        });
        on("POST api/chat-group/speak", c -> {
            Group g = group(c.i("groupId", 0));
            role(g, c.me, 2);
            g.chatStatus = 1 - g.chatStatus;
            system(g, g.chatStatus == 0 ? 10006 : 10007, new JsonObject(),
                    c.me.nick + (g.chatStatus == 0 ? " 开启了全员禁言" : " 关闭了全员禁言"));
            return g.chatStatus;
        });
        on("POST api/chat-group/transferRole", c -> {
            Group g = group(c.i("groupId", 0));
            Member me = role(g, c.me, 1), m = target(g, c);
            check(m != me, "你已经是群主了");
            me.roleType = 3;
            m.roleType = 1;
            g.master = m.userId;
            tip(1, c.me.id, g.id, 10013, c.me.nick + " 将群主转让给 " + nick(m.userId));
            return true;
        });
        on("POST api/chat-group/user/return", c -> {
            Group g = group(c.i("groupId", 0));
            role(g, c.me, 3);
            leave(g, c.me.id);
            if (groups.containsKey(g.id)) tip(1, c.me.id, g.id, 10013, c.me.nick + " 退出了群聊");
            return true;
        });
        on("POST api/chat-group/delete", c -> {
            Group g = group(c.i("groupId", 0));
            role(g, c.me, 1);
            tip(1, c.me.id, g.id, 10013, c.me.nick + " 解散了群聊");
            return groups.remove(g.id) != null;
        });
        on("POST api/chat-group/user/status", c -> {
            Group g = group(c.i("groupId", 0));
            role(g, c.me, 3);
            return win(c.me, 1, g.id).mute = c.i("messageStatus", 0);
        });
        on("POST api/chat-group/updateNotice", c -> {
            Group g = group(c.i("groupId", 0));
            role(g, c.me, 2);
            String n = c.s("notice");
            check(n == null || n.length() <= 200, "群公告太长");
            g.notice = n == null ? "" : n;
            g.noticeBy = c.me.id;
            g.noticeDate = now();
            g.members.values().forEach(m -> m.hasReadNotice = m.userId == c.me.id || g.notice.isEmpty() ? 1 : 0);
            if (!g.notice.isEmpty()) tip(1, c.me.id, g.id, 10023, c.me.nick + "：" + g.notice);
            return true;
        });
        on("POST api/chat-group/user/read-notice", c -> role(group(c.i("groupId", 0)), c.me, 3).hasReadNotice = 1);
        on("POST api/chat-group/updateGroupImg", c -> {
            Group g = group(c.i("groupId", 0));
            role(g, c.me, 2);
            String img = c.s("groupHeadImg");
            check(img != null, "请选择图片");
            return (g.img = img) != null;
        });
        on("POST api/chat-group/updateGroupHasCheck", c -> {
            Group g = group(c.i("groupId", 0));
            role(g, c.me, 2);
            return g.hasCheck = c.i("hasCheck", 0);
        });
        on("GET api/chat-group/groupApplyFor", c -> {
            Group g = group(c.i("groupId", 0));
            int st = g.members.containsKey(c.me.id) ? 1 : application(g, c.me.id) != null ? 3 : 2;
            return o("groupId", g.id, "groupName", g.name, "groupHead", g.img, "state", st);
        });
        on("POST api/chat-group/groupApplyFor/{id}", c -> {
            Group g = group(c.pathId);
            if (g.members.containsKey(c.me.id)) return "joined";
            if (g.hasCheck == 0) {
                join(g, c.me.id);
                tip(1, c.me.id, g.id, 10013, c.me.nick + " 扫描二维码加入了群聊");
                return "joined";
            }
            Invite v = application(g, c.me.id);
            (v != null ? v : invite(2, c.me.id, g.id)).time = now();
            g.members.values().stream().filter(m -> m.roleType < 3).forEach(m -> countPush(users.get(m.userId)));
            return "applied";
        });
        on("POST api/chat-group/updateGroupApplyFor", c -> {
            Group g = group(c.i("groupId", 0));
            role(g, c.me, 2);
            int uid = c.i("userId", 0), st = c.i("state", 0);
            Invite v = application(g, uid);
            check(v != null, "申请不存在");
            check(st == 2 || st == 3, "状态无效");
            v.status = st;
            if (st == 2 && users.containsKey(uid) && !g.members.containsKey(uid)) {
                join(g, uid);
                tip(1, uid, g.id, 10013, nick(uid) + " 加入了群聊");
            }
            return o("formId", g.id, "state", st);
        });
    }

    private Member target(Group g, Call c) {
        Member m = g.members.get(c.i("userId", 0));
        check(m != null, "该用户不是群成员");
        return m;
    }

    private Invite application(Group g, int uid) {
        return invites.stream().filter(v -> v.addType == 2 && v.status == 1 && v.to == g.id && v.from == uid).findFirst().orElse(null);
    }

    private Member join(Group g, int uid) {
        Member m = new Member();
        m.userId = uid;
        m.hasReadNotice = g.notice.isEmpty() ? 1 : 0;
        g.members.put(uid, m);
        return m;
    }

    /** Removes a member; an owner passes the group on (admins first) or, alone, dissolves it. */
    private void leave(Group g, int uid) {
        Member m = g.members.remove(uid);
        if (m == null || m.roleType != 1) return;
        Member next = g.members.values().stream().min(Comparator.comparingInt(x -> x.roleType)).orElse(null);
        if (next == null) {
            groups.remove(g.id);
        } else {
            next.roleType = 1;
            g.master = next.userId;
        }
    }

    private void notes() {
        on("GET api/note/color", c -> {
            JsonArray a = new JsonArray();
            for (int i = 0; i < COLORS.length; i++) a.add(o("id", i + 1, "color", COLORS[i]));
            return a;
        });
        on("GET api/note/categories", c -> {
            String kw = c.s("kw");
            Comparator<Cat> by = c.i("order", 0) == 0 ? Comparator.comparingLong(k -> -k.updated) : Comparator.comparingLong(k -> -k.created);
            return page(cats.values().stream().filter(k -> k.owner == c.me.id && (kw == null || k.name.contains(kw))).sorted(by)
                    .map(this::catJson).collect(Collectors.toList()), c.i("page", 1), 20, "categories");
        });
        on("POST api/note/category/edit", c -> {
            String n = c.s("category");
            check(n != null && n.length() <= 20, "分类名称无效");
            Cat k = cats.get(c.i("id", 0));
            if (k == null) {
                k = new Cat();
                k.id = ++seq;
                k.owner = c.me.id;
                k.created = now();
                cats.put(k.id, k);
            } else {
                check(k.owner == c.me.id, "分类不存在");
                check(c.i("version", k.version) == k.version, "分类已在别处修改，请刷新");
                k.version++;
            }
            k.name = n;
            k.colorId = c.i("colorId", 1);
            k.updated = now();
            return catJson(k);
        });
        on("POST api/note/category/del", c -> {
            for (int id : c.ints(null)) {
                if (cats.containsKey(id) && cats.get(id).owner == c.me.id) {
                    cats.remove(id);
                    notes.values().removeIf(n -> n.catId == id);
                }
            }
            return true;
        });
        on("GET api/note/content", c -> {
            Cat k = cats.get(c.i("categoryId", 0));
            check(k != null && k.owner == c.me.id, "分类不存在");
            String kw = c.s("kw");
            Comparator<Note> by = c.i("order", 0) == 0 ? Comparator.comparingLong(n -> -n.updated) : Comparator.comparingLong(n -> -n.created);
            return page(notes.values().stream().filter(n -> n.catId == k.id && (kw == null || n.title.contains(kw) || n.content.contains(kw)))
                    .sorted(by).map(this::noteJson).collect(Collectors.toList()), c.i("page", 1), 20, "contents");
        });
        on("POST api/note/content/edit", c -> {
            Cat k = cats.get(c.i("categoryId", 0));
            check(k != null && k.owner == c.me.id, "分类不存在");
            String title = c.s("title"), content = c.s("content");
            check(title != null && title.length() <= 20 && (content == null || content.length() <= 20000), "标题或内容无效");
            Note n = notes.get(c.i("id", 0));
            if (n == null) {
                n = new Note();
                n.id = ++seq;
                n.owner = c.me.id;
                n.created = now();
                notes.put(n.id, n);
            } else {
                check(n.owner == c.me.id, "笔记不存在");
                check(c.i("version", n.version) == n.version, "笔记已在别处修改，请刷新");
                n.version++;
            }
            n.catId = k.id;
            n.title = title;
            n.content = content == null ? "" : content;
            n.updated = k.updated = now();
            return noteJson(n);
        });
        on("POST api/note/content/del", c -> {
            c.ints(null).forEach(id -> notes.values().removeIf(n -> n.id == id && n.owner == c.me.id));
            return true;
        });
    }
}
