// Stands in for the app's server: its in-memory state, the JSON views of it and the socket pushes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps all chat data in memory (users with their per-chat windows, groups, messages, invites,
 * categories and notes) and turns it into the JSON objects sent to clients. deliver numbers a
 * message from the list size and stores it, then for each party updates that party's window and
 * pushes a chat frame and a chat-list frame to the matching registered sockets. onFrame answers a
 * "0" heartbeat with "1", registers sockets on codes 10014, 10004 or 10021, and passes read
 * receipts to read, which may start burn. The burn timer thread locks this object, as onFrame and
 * drop do.
 */
class State {
    static final Gson GSON = new Gson();
    static final int OK = 200, FAIL = 500, INVALID = 20009;
    static final String[] COLORS = {"#F44336", "#FF9800", "#FFC107", "#4CAF50", "#2196F3", "#3F51B5", "#9C27B0", "#607D8B"};
    static final SecureRandom RND = new SecureRandom();

    static class User {
        int id, securityTime, destroyMonths;
        Integer sex;
        long lastSeen;
        String mobile, country, pwd, nick, number, birthday, portrait = "", lockPwd, destroyPwd;
        final Map<String, Integer> set = new HashMap<>();          // privacy and notice settings
        final Map<String, String> push = new HashMap<>();          // push tokens by type
        final Map<Integer, String> friends = new LinkedHashMap<>(); // friend id -> remark
        final Set<Integer> former = new HashSet<>();
        final Map<String, Win> wins = new LinkedHashMap<>();
    }

    /** One user's view of a chat: unread count, top, mute, read pointer, cleared history. */
    static class Win {
        int type, id, count, isTop, mute;
        boolean hidden;
        long read, cleared;
    }

    static class Msg {
        long id, time;
        int type, from, to, msgType, isDestroy, destroyTime, voiceTime, quoteMsgType;
        String content, quoteContent, quoteNick, at, atNames, source, sourceId;
        boolean gone, burning;
        final Set<Integer> voiceRead = new HashSet<>();
    }

    static class Group {
        int id, master, hasCheck, chatStatus = 1, noticeBy;
        long created, noticeDate;
        String name, img = "", notice = "";
        final Map<Integer, Member> members = new LinkedHashMap<>();
    }

    static class Member {
        int userId, roleType = 3, hasSpeaking = 1, hasReadNotice = 1;
    }

    /** A friend request (addType 1, to = user) or a group application (addType 2, to = group). */
    static class Invite {
        int id, from, to, addType, type, status = 1;
        long time;
    }

    static class Cat {
        int id, owner, colorId, version = 1;
        String name;
        long created, updated;
    }

    static class Note {
        int id, owner, catId, version = 1;
        String title, content;
        long created, updated;
    }

    static class Upload {
        byte[] data;
        String type;
    }

    static class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    String origin;
    int seq = 1000;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final LinkedHashMap<String, String> keys = new LinkedHashMap<>(); // dynamic key -> iv
    final Set<String> chets = new HashSet<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> slides = new HashMap<>();
    final Map<String, Integer> pcLogins = new HashMap<>();
    final List<Invite> invites = new ArrayList<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final Map<Integer, Cat> cats = new LinkedHashMap<>();
    final Map<Integer, Note> notes = new LinkedHashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    final List<String> stickers = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<Sock> socks = new ArrayList<>();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stubserver-burn");
        t.setDaemon(true);
        return t;
    });

    // ---- small helpers ----

    static void check(boolean ok, String msg) {
        if (!ok) throw new Err(FAIL, msg);
    }

    static JsonObject o(Object... kv) {
        return add(new JsonObject(), kv);
    }

    static JsonObject add(JsonObject j, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return j;
    }

    static String frame(int code, Object data) {
        return o("code", code, "data", data).toString();
    }

    static String str(JsonElement b, String k) {
        if (b == null || !b.isJsonObject()) return null;
        JsonElement e = b.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long parse(String s, long def) {
        try {
            return s == null || s.isEmpty() ? def : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return "true".equals(s) ? 1 : "false".equals(s) ? 0 : def;
        }
    }

    static int num(JsonElement b, String k, int def) {
        return (int) parse(str(b, k), def);
    }

    static JsonArray arr(JsonElement b, String k) {
        JsonElement e = b != null && b.isJsonObject() ? b.getAsJsonObject().get(k) : null;
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String rnd(int n) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(RND.nextInt(abc.length())));
        return sb.toString();
    }

    static String letter(String name) {
        char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** Groups items by their "letter" into [{lk: letter, listKey: [items]}], A-Z then #. */
    static List<JsonObject> letters(List<JsonObject> items, String lk, String listKey) {
        TreeMap<String, JsonArray> map = new TreeMap<>(Comparator.comparing((String s) -> s.equals("#") ? "~" : s));
        for (JsonObject j : items) map.computeIfAbsent(j.get("letter").getAsString(), k -> new JsonArray()).add(j);
        return map.entrySet().stream().map(e -> o(lk, e.getKey(), listKey, e.getValue())).collect(Collectors.toList());
    }

    /** One page (1-based) of items under key, with next = 1 when more follow. */
    static JsonObject page(List<?> items, int page, int size, String key) {
        int from = Math.min(items.size(), Math.max(0, (page - 1) * size)), to = Math.min(items.size(), from + size);
        return o(key, items.subList(from, to), "next", to < items.size() ? 1 : 0);
    }

    /** AES/CBC/PKCS5Padding, key and iv = UTF-8 bytes, Base64 text; null when it does not decrypt to text. */
    static String aes(String b64, String key, String iv) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] out = c.doFinal(Base64.getMimeDecoder().decode(b64));
            String s = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(out)).toString();
            return s.isEmpty() || s.chars().anyMatch(ch -> ch < 0x20) ? null : s;
        } catch (Exception e) {
            return null;
        }
    }

    /** The call SDK signature: Base64(HmacSHA256("weilian-call", user id)). */
    static String sig(int userId) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("weilian-call".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(String.valueOf(userId).getBytes(StandardCharsets.UTF_8)));
    }

    // ---- lookups ----

    User user(int id) {
        User u = users.get(id);
        check(u != null, "用户不存在");
        return u;
    }

    User byMobile(String mobile) {
        return users.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    Group group(int id) {
        Group g = groups.get(id);
        check(g != null, "群聊不存在");
        return g;
    }

    /** The caller's membership, at most the given role (1 owner, 2 admin, 3 member). */
    Member role(Group g, User u, int max) {
        Member m = g.members.get(u.id);
        check(m != null, "你不在该群聊中");
        check(m.roleType <= max, "没有权限");
        return m;
    }

    String nick(int id) {
        User u = users.get(id);
        return u == null ? "" : u.nick;
    }

    String img(int id) {
        User u = users.get(id);
        return u == null ? "" : u.portrait;
    }

    int setting(User u, String key) {
        return u.set.getOrDefault(key, 1);
    }

    Win win(User u, int type, int id) {
        return u.wins.computeIfAbsent(type + ":" + id, k -> {
            Win w = new Win();
            w.type = type;
            w.id = id;
            return w;
        });
    }

    Win peek(User u, int type, int id) {
        Win w = u == null ? null : u.wins.get(type + ":" + id);
        return w == null ? new Win() : w;
    }

    boolean online(int uid) {
        return socks.stream().anyMatch(s -> s.user == uid);
    }

    /** Visible messages of a chat for u, oldest first. */
    List<Msg> view(User u, int type, int to) {
        long cleared = peek(u, type, to).cleared;
        return msgs.stream().filter(m -> !m.gone && m.id > cleared && m.type == type && (type == 1 ? m.to == to
                : m.from == u.id && m.to == to || m.from == to && m.to == u.id)).collect(Collectors.toList());
    }

    Msg last(User u, Win w) {
        List<Msg> l = view(u, w.type, w.id);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    List<Invite> invitesFor(User u) {
        return invites.stream().filter(v -> v.addType == 1 ? v.to == u.id
                        : groups.containsKey(v.to) && groups.get(v.to).members.containsKey(u.id) && groups.get(v.to).members.get(u.id).roleType < 3)
                .sorted(Comparator.comparingLong((Invite v) -> -v.time)).collect(Collectors.toList());
    }

    int pending(User u) {
        return (int) invitesFor(u).stream().filter(v -> v.status == 1).count();
    }

    // ---- JSON views ----

    JsonObject userJson(User me, User u) {
        JsonObject j = o("id", u.id, "nickName", u.nick, "number", u.number, "portrait", u.portrait, "portraitNew", u.portrait,
                "portraitAudit", 1, "sex", u.sex, "birthday", u.birthday, "isOnline", online(u.id) ? 1 : 0);
        if (me == u) return add(j, "mobile", u.mobile, "hasSecurity", u.lockPwd == null ? 0 : 1, "securityTime", u.securityTime);
        Win w = peek(me, 0, u.id);
        boolean friend = me.friends.containsKey(u.id);
        return add(j, "remark", me.friends.get(u.id), "isFriend", friend, "friend", friend, "hasTop", w.isTop, "msgState", w.mute);
    }

    JsonObject contactJson(User me, User f) {
        boolean on = online(f.id);
        String remark = me.friends.getOrDefault(f.id, "");
        return o("id", f.id, "chatId", f.id, "chatType", 0, "nickName", f.nick, "remark", remark, "headImg", f.portrait,
                "isOnline", on ? 1 : 0, "onlineTimeStr", on || f.lastSeen == 0 ? "" : fmt(f.lastSeen),
                "letter", letter(remark.isEmpty() ? f.nick : remark));
    }

    List<JsonObject> friends(User me, Group g) {
        return me.friends.keySet().stream().filter(users::containsKey).map(id -> {
            JsonObject j = contactJson(me, users.get(id));
            return g == null ? j : add(j, "hasJoin", g.members.containsKey(id) ? 1 : 0);
        }).collect(Collectors.toList());
    }

    JsonObject msgJson(User viewer, Msg m) {
        Member sender = m.type == 1 && groups.containsKey(m.to) ? groups.get(m.to).members.get(m.from) : null;
        User to = m.type == 0 ? users.get(m.to) : null;
        // The peer's read position shows only while the peer sends read receipts, as the history's lastMsgId.
        long peerRead = to != null && setting(to, "readSetting") != 0 ? peek(to, 0, m.from).read : 0;
        return o("msgId", m.id, "id", m.id, "msgType", m.msgType, "content", m.content, "chatType", m.type, "fromId", m.from,
                "toId", m.to, "fromName", nick(m.from), "nickName", nick(m.from), "fromImg", img(m.from),
                "remark", viewer.friends.get(m.from), "roleType", sender == null ? null : sender.roleType, "sendTime", m.time,
                "time", fmt(m.time), "state", peerRead >= m.id ? 1 : 0, "isDestroy", m.isDestroy, "destroyTime", m.destroyTime,
                "voiceTime", m.voiceTime, "readVoiceStatus", m.voiceRead.contains(viewer.id) ? 1 : 0,
                "quoteContent", m.quoteContent, "quoteMsgType", m.quoteContent == null ? null : m.quoteMsgType,
                "quoteNickName", m.quoteNick, "at", m.at, "atNames", m.atNames, "msgSource", m.source, "msgSourceId", m.sourceId);
    }

    JsonObject winJson(User u, Win w) {
        Msg m = last(u, w);
        boolean g = w.type == 1, burn = m != null && m.isDestroy == 1;
        JsonObject j = o("chatId", w.id, "chatType", w.type, "fromId", m == null ? w.id : m.from,
                "toId", m == null ? (g ? w.id : u.id) : m.to, "nickName", g ? groups.get(w.id).name : nick(w.id),
                "headImg", g ? groups.get(w.id).img : img(w.id), "remark", g ? null : u.friends.get(w.id), "count", w.count,
                "isTop", w.isTop, "msgState", w.mute, "messageStatus", w.mute);
        if (m != null) add(j, "content", burn ? "" : m.content, "msgType", burn ? 10025 : m.msgType, "msgId", m.id, "sendTime", m.time);
        // A tip (10013) or notice (10023) holds the names in its text: it has no sender.
        boolean tip = m != null && (m.msgType == 10013 || m.msgType == 10023);
        if (m != null && g) add(j, "sendId", tip ? 0 : m.from, "sendName", tip ? "" : nick(m.from), "at", m.at, "atNames", m.atNames);
        return j;
    }

    JsonObject memberJson(User viewer, Group g, Member m) {
        Win w = peek(users.get(m.userId), 1, g.id);
        return o("userId", m.userId, "nickName", nick(m.userId), "remark", viewer.friends.get(m.userId), "headImg", img(m.userId),
                "roleType", m.roleType, "hasSpeaking", m.hasSpeaking, "hasTop", w.isTop, "messageStatus", w.mute,
                "hasReadNotice", m.hasReadNotice, "letter", letter(nick(m.userId)));
    }

    JsonObject groupJson(User me, Group g) {
        List<JsonObject> ms = g.members.values().stream().map(m -> memberJson(me, g, m)).collect(Collectors.toList());
        Member by = g.members.get(g.noticeBy), mine = g.members.get(me.id);
        return o("id", g.id, "groupName", g.name, "groupImg", g.img, "total", ms.size(),
                "onlineNum", g.members.keySet().stream().filter(this::online).count(), "master", g.master, "hasCheck", g.hasCheck,
                "chatStatus", g.chatStatus, "createDate", g.created, "notice", g.notice, "noticeBy", g.noticeBy,
                "noticeByName", nick(g.noticeBy), "noticeByImg", img(g.noticeBy), "noticeDate", g.noticeDate,
                "noticeByRole", by == null ? 3 : by.roleType, "topFive", ms.subList(0, Math.min(5, ms.size())),
                "user", mine == null ? null : memberJson(me, g, mine));
    }

    JsonObject inviteJson(Invite v) {
        boolean friend = v.addType == 1;
        return o("id", friend ? v.id : v.from, "formId", friend ? v.from : v.to,
                "formName", friend || !groups.containsKey(v.to) ? null : groups.get(v.to).name, "nickName", nick(v.from),
                "headImg", img(v.from), "status", v.status, "type", v.type, "addType", v.addType);
    }

    JsonObject catJson(Cat k) {
        return o("id", k.id, "category", k.name, "colorId", k.colorId, "color", COLORS[(k.colorId + COLORS.length - 1) % COLORS.length],
                "version", k.version, "createTime", k.created, "updateTime", k.updated);
    }

    JsonObject noteJson(Note n) {
        return o("id", n.id, "categoryId", n.catId, "category", cats.containsKey(n.catId) ? cats.get(n.catId).name : null,
                "title", n.title, "content", n.content, "version", n.version, "createTime", n.created, "updateTime", n.updated);
    }

    // ---- delivery ----

    /** Sends text to u's sockets of a kind (0 global, 1 chat with target user, 2 group chat). */
    void push(int uid, int kind, int target, String text) {
        for (Sock s : socks) if (s.user == uid && s.kind == kind && (kind == 0 || s.target == target)) s.ws.send(text);
    }

    /** Calls f for every party of m's chat with the chat id as that party sees it. */
    void each(Msg m, BiConsumer<User, Integer> f) {
        List<Integer> ids = m.type == 1 ? (groups.containsKey(m.to) ? new ArrayList<>(groups.get(m.to).members.keySet()) : new ArrayList<>())
                : java.util.Arrays.asList(m.from, m.to);
        for (int id : ids) if (users.containsKey(id)) f.accept(users.get(id), m.type == 1 ? m.to : id == m.from ? m.to : m.from);
    }

    /** Stores m and pushes it to the chat sockets (sender too) and the chat list of every party. */
    Msg deliver(Msg m) {
        m.id = msgs.size() + 1;
        m.time = now();
        msgs.add(m);
        each(m, (u, peer) -> {
            Win w = win(u, m.type, peer);
            w.hidden = false;
            if (u.id != m.from) w.count++;
            push(u.id, m.type + 1, peer, frame(m.msgType, msgJson(u, m)));
            push(u.id, 0, 0, frame(m.isDestroy == 1 ? 10025 : m.msgType, winJson(u, w)));
        });
        return m;
    }

    Msg tip(int type, int from, int to, int msgType, String content) {
        Msg m = new Msg();
        m.type = type;
        m.from = from;
        m.to = to;
        m.msgType = msgType;
        m.content = content;
        return deliver(m);
    }

    /** A group system frame (10006-10009) with its content at the top and in data. */
    void system(Group g, int code, JsonObject data, String content) {
        String f = o("code", code, "data", add(data, "content", content), "content", content).toString();
        for (int id : g.members.keySet()) push(id, 2, g.id, f);
    }

    void presence(int uid, int on) {
        for (User u : users.values()) if (u.friends.containsKey(uid)) push(u.id, 0, 0, frame(10026, o("userId", uid, "onlineState", on)));
    }

    void burn(Msg m, int seconds) {
        m.burning = true;
        timer.schedule(() -> {
            synchronized (this) {
                m.gone = true;
                each(m, (u, peer) -> push(u.id, 1, peer, frame(10025, o("msgId", m.id))));
            }
        }, seconds, TimeUnit.SECONDS);
    }

    // ---- WebSocket frames ----

    synchronized void onFrame(Sock s, String text) {
        if ("0".equals(text.trim())) {
            s.ws.send("1");
            return;
        }
        JsonObject f, d;
        try {
            f = JsonParser.parseString(text.replaceAll(",\\s*}", "}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        d = f.get("data") != null && f.get("data").isJsonObject() ? f.getAsJsonObject("data") : new JsonObject();
        Integer uid = tokens.get(str(d, "accessToken"));
        User me = users.get(uid != null ? uid : s.user != 0 ? s.user : tokens.getOrDefault(s.token, 0));
        if (me == null) return;
        int code = num(f, "code", 0), target = num(d, "targetId", 0);
        if (code == 10014 || code == 10004 || code == 10021) {
            boolean was = online(me.id);
            s.user = me.id;
            s.kind = code == 10014 ? 0 : code == 10004 ? 1 : 2;
            s.target = target;
            if (!socks.contains(s)) socks.add(s);
            if (!was) presence(me.id, 1);
        } else if (code == 10005) {
            push(target, 1, me.id, frame(10005, new JsonPrimitive(num(d, "type", 0))));
        } else if (code == 10017) {
            read(me, d, target);
        }
    }

    /** Read receipt: clears the unread count, marks voice played, starts burning, tells the peer. */
    void read(User me, JsonObject d, int target) {
        int type = num(d, "chatType", 0);
        long id = parse(str(d, "msgId"), 0);
        Win w = win(me, type, target);
        if (d.has("isRead") && parse(str(d, "isRead"), 1) == 0) {
            w.count = Math.max(w.count, 1);
            return;
        }
        w.count = 0;
        w.read = Math.max(w.read, id);
        // A played voice message, in a 1:1 or a group chat, is heard by this reader.
        if (d.has("isReadVoice") && id > 0 && id <= msgs.size()) msgs.get((int) id - 1).voiceRead.add(me.id);
        if (type != 0) return;
        boolean voice = num(d, "msgType", 0) == 10027;
        for (Msg m : view(me, 0, target)) {
            if (m.from == target && m.isDestroy == 1 && !m.burning && m.id <= id && (m.msgType != 10027 || voice && m.id == id))
                burn(m, m.msgType == 10027 ? 0 : m.destroyTime);
        }
        if (setting(me, "readSetting") != 0) push(target, 1, me.id, frame(10017, o("msgId", id)));
    }

    synchronized void drop(Sock s) {
        if (socks.remove(s) && !online(s.user)) {
            if (users.containsKey(s.user)) users.get(s.user).lastSeen = now();
            presence(s.user, 0);
        }
    }
}
