package com.syveto.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's state (tables of the data file, kept as fastjson arrays) and its actions.
 * Each action answers from and changes that state; a refusal is code 1 with a message.
 */
class Api {

    private static final int PAGE = 20;
    private static final String[] JOBS = {"", "President", "Executive president", "Secretary-general", "Chief supervisor"};

    final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> mQnTokens = new HashSet<>();
    private final JSONObject mDb;
    private Map<String, String> mP;
    private JSONObject mMe;
    private String mBase;

    Api(String json) {
        mDb = JSON.parseObject(json);
    }

    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    String call(String action, Map<String, String> params, Map<String, byte[]> upload, String base) {
        mP = params;
        mBase = base;
        JSONObject reply = new JSONObject(true);
        JSONArray info = new JSONArray();
        try {
            mMe = row("users", "id", s("uid"));
            if (mMe == null || !mMe.getString("token").equals(s("token"))) {
                throw new Refused("Please sign in again");
            }
            Object r = act(action, upload);
            if (r instanceof List && !(r instanceof JSONArray)) {
                info.addAll((List<?>) r);
            } else if (r != null) {
                info.add(r);
            }
            reply.put("code", 0);
            reply.put("msg", "");
        } catch (Refused e) {
            reply.put("code", 1);
            reply.put("msg", e.getMessage());
        }
        reply.put("info", info);
        return reply.toJSONString();
    }

    /** The Qiniu form upload: stores the bytes under key; {"key","hash"} or {"error"}. */
    JSONObject upload(String token, String key, byte[] data) {
        JSONObject r = new JSONObject();
        // A token is accepted here whenever it was issued by GetQiniuToken, whatever its deadline,
        // whereas Qiniu refuses a token past its deadline or with a bad signature.
        if (!mQnTokens.contains(token) || data == null) {
            r.put("error", "bad token or no file");
            return r;
        }
        files.put(key, data);
        r.put("key", key);
        // The hash here is the hex of Arrays.hashCode of the bytes, not Qiniu's SHA-1 based etag
        // of the file.
        r.put("hash", Integer.toHexString(java.util.Arrays.hashCode(data)));
        return r;
    }

    /** Returns info[0]; a plain java List (not a JSONArray) means one info element per item. */
    private Object act(String action, Map<String, byte[]> upload) {
        int unionId = i("union_id");
        int me = mMe.getIntValue("id");
        JSONObject u;
        JSONObject m;
        JSONObject r = new JSONObject(true);
        switch (action) {
            case "GetQiniuToken":
                // Qiniu's form "access key:sign:policy" (the SDK reads scope and deadline from the policy).
                String policy = "{\"scope\":\"stub\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
                String token = "stub:" + System.nanoTime() + ":" + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes());
                mQnTokens.add(token);
                r.put("token", token);
                return r;
            // ---- union
            case "CreateUnion":
                if (s("name").trim().isEmpty()) {
                    throw new Refused("Enter a union name");
                }
                notInUnion();
                if (row("unions", "name", s("name")) != null) {
                    throw new Refused("That name is taken");
                }
                unionId = nextId("unions", "union_id");
                add("unions", "union_id", unionId, "name", s("name"), "intro", "", "avatar", "", "level", 1,
                        "progress", 0, "chat_id", 0, "rule", "");
                join(unionId, me, 1);
                r.put("union_id", unionId);
                return r;
            case "EditUnionInfo":
                u = union(unionId);
                admin(unionId, 4);
                u.put("name", s("name"));
                u.put("intro", s("intro"));
                if (l("group_id") != 0) {
                    u.put("chat_id", l("group_id"));
                }
                return null;
            case "UpdateUnionAvatar":
                u = union(unionId);
                admin(unionId, 4);
                if (upload.get("file") == null) {
                    throw new Refused("No image");
                }
                String key = "union_" + unionId + "_" + System.nanoTime();
                files.put(key, upload.get("file"));
                u.put("avatar", mBase + "/files/" + key);
                r.put("avatar", u.get("avatar"));
                r.put("avatarThumb", u.get("avatar"));
                return r;
            case "GetUnionList":
                List<Object> unions = new ArrayList<>();
                for (JSONObject x : rows("unions")) {
                    if (x.getString("name").contains(s("key"))) {
                        unions.add(unionView(x));
                    }
                }
                return page(unions);
            case "GetUnionInfo":
                if (unionId == 0) {
                    throw new Refused("You have not joined a union");
                }
                r.put("base", unionView(union(unionId)));
                r.put("member", members(unionId, ""));
                return r;
            case "GetUnionMember":
                union(unionId);
                r.put("member", page(members(unionId, s("key"))));
                return r;
            case "GetMemberRank":
                List<JSONObject> ranked = rows("members", "union_id", unionId);
                Collections.sort(ranked, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.getIntValue("contribution") - a.getIntValue("contribution");
                    }
                });
                List<Object> rank = new ArrayList<>();
                for (JSONObject x : ranked) {
                    rank.add(memberView(x));
                }
                return page(rank);
            case "ApplyJoinUnion":
                union(unionId);
                notInUnion();
                if (row("applies", "union_id", unionId, "uid", me) != null) {
                    throw new Refused("You have already applied");
                }
                add("applies", "id", nextId("applies", "id"), "union_id", unionId, "uid", me, "reason", s("reason"));
                return null;
            case "GetApplyList":
                admin(unionId, 4);
                return page(withUser(rows("applies", "union_id", unionId)));
            case "ApprovalJoinUnion":
                JSONObject apply = need("applies", "Application", "id", i("id"));
                admin(apply.getIntValue("union_id"), 4);
                if (i("status") == 1) {
                    if (user(apply.getIntValue("uid")).getIntValue("union_id") != 0) {
                        throw new Refused("This user has joined another union");
                    }
                    join(apply.getIntValue("union_id"), apply.getIntValue("uid"), 5);
                }
                table("applies").remove(apply);
                return null;
            case "BanUnionMember":
                m = target(unionId);
                m.put("ban", i("op") == 1 ? 1 : 0);
                return null;
            case "GetBanList":
                admin(unionId, 4);
                List<Object> banned = new ArrayList<>();
                for (JSONObject x : rows("members", "union_id", unionId, "ban", 1)) {
                    banned.add(memberView(x));
                }
                return page(banned);
            case "KickoutUnion":
                m = target(unionId);
                leave(m);
                return null;
            case "QuitUnion":
                m = row("members", "uid", me);
                if (m == null) {
                    throw new Refused("You are not in a union");
                }
                if (m.getIntValue("role_id") == 1) {
                    throw new Refused("The president cannot quit; disband the union instead");
                }
                leave(m);
                return null;
            case "DisbandedUnion":
                union(unionId);
                admin(unionId, 1);
                for (JSONObject x : rows("members", "union_id", unionId)) {
                    leave(x);
                }
                for (String t : new String[]{"unions", "applies", "notices", "albums", "photos", "room_applies", "dynamics"}) {
                    table(t).removeAll(rows(t, "union_id", unionId));
                }
                return null;
            case "GetUnionAdminList":
                union(unionId);
                for (int role = 1; role <= 4; role++) {
                    JSONObject job = new JSONObject(true);
                    job.put("job", JOBS[role]);
                    List<Object> admins = new ArrayList<>();
                    for (JSONObject x : rows("members", "union_id", unionId, "role_id", role)) {
                        admins.add(memberView(x));
                    }
                    job.put("admin", admins);
                    r.put("role_" + role, job);
                }
                return r;
            case "OpUnionAdmin":
                admin(unionId, 1);
                m = need("members", "Member", "union_id", unionId, "uid", i("touid"));
                if (i("role_id") < 2 || i("role_id") > 4 || m.getIntValue("role_id") == 1) {
                    throw new Refused("The president's job cannot be changed");
                }
                m.put("role_id", i("op") == 1 ? i("role_id") : 5);
                return null;
            case "IssueUnionNotice":
                admin(unionId, 4);
                if (s("title").trim().isEmpty() || s("content").trim().isEmpty()) {
                    throw new Refused("Enter a title and content");
                }
                add("notices", "id", nextId("notices", "id"), "union_id", unionId, "title", s("title"),
                        "content", s("content"), "is_top", i("is_top"), "addtime", now());
                return null;
            case "GetUnionNoticeList":
                List<JSONObject> notices = rows("notices", "union_id", unionId);
                Collections.sort(notices, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        int top = b.getIntValue("is_top") - a.getIntValue("is_top");
                        return top != 0 ? top : b.getIntValue("id") - a.getIntValue("id");
                    }
                });
                return page(notices);
            case "OpUnionNotice":
                m = need("notices", "Notice", "id", i("id"));
                admin(m.getIntValue("union_id"), 4);
                m.put("is_top", i("is_top"));
                return null;
            case "DelUnionNotice":
                m = need("notices", "Notice", "id", i("id"));
                admin(m.getIntValue("union_id"), 4);
                table("notices").remove(m);
                return null;
            case "AddUnionAlbum":
                admin(unionId, 4);
                if (s("name").trim().isEmpty()) {
                    throw new Refused("Enter an album name");
                }
                add("albums", "id", nextId("albums", "id"), "union_id", unionId, "name", s("name"));
                return null;
            case "UnionAlbumList":
                List<Object> albums = new ArrayList<>();
                for (JSONObject x : rows("albums", "union_id", unionId)) {
                    List<JSONObject> photos = rows("photos", "album_id", x.get("id"));
                    JSONObject a = (JSONObject) x.clone();
                    a.put("thumb", photos.isEmpty() ? "" : photos.get(0).getString("photo"));
                    albums.add(a);
                }
                return page(albums);
            case "DelUnionAlbum":
                admin(unionId, 4);
                table("albums").remove(need("albums", "Album", "union_id", unionId, "id", i("album_id")));
                table("photos").removeAll(rows("photos", "album_id", i("album_id")));
                return null;
            case "GetUnionAlbumPhoto":
                return page(rows("photos", "union_id", unionId, "album_id", i("album_id")));
            case "UploadAlbumPhoto":
                admin(unionId, 4);
                need("albums", "Album", "union_id", unionId, "id", i("album_id"));
                for (String name : s("files").split(";")) {
                    if (!name.isEmpty()) {
                        add("photos", "id", nextId("photos", "id"), "union_id", unionId, "album_id", i("album_id"),
                                "photo", mBase + "/files/" + name);
                    }
                }
                return null;
            case "DelAlbumPhoto":
                admin(unionId, 4);
                table("photos").remove(need("photos", "Photo", "union_id", unionId, "id", i("id")));
                return null;
            case "ApplyCreateRoom":
                admin(unionId, 5);
                JSONObject old = row("room_applies", "union_id", unionId, "uid", me);
                if (old != null && old.getIntValue("status") != 3) {
                    throw new Refused(old.getIntValue("status") == 2 ? "You may already stream" : "You have already applied");
                }
                table("room_applies").remove(old);
                add("room_applies", "apply_id", nextId("room_applies", "apply_id"), "union_id", unionId, "uid", me,
                        "reason", s("reason"), "status", 1);
                return null;
            case "GetApplyRoomList":
                admin(unionId, 4);
                return page(withUser(rows("room_applies", "union_id", unionId)));
            case "GetAgreeRoomList":
                admin(unionId, 4);
                return arr(withUser(rows("room_applies", "union_id", unionId, "status", 2)));
            case "ApplyRoomManage":
                admin(unionId, 4);
                m = need("room_applies", "Application", "union_id", unionId, "apply_id", i("apply_id"));
                if (i("op") == 3) {
                    table("room_applies").remove(m);
                } else {
                    m.put("status", i("op") == 1 ? 2 : 3);
                }
                return null;
            case "GetUnionRoom":
                List<Object> rooms = new ArrayList<>();
                for (JSONObject x : rows("rooms")) {
                    if (row("members", "union_id", unionId, "uid", x.get("uid")) != null) {
                        rooms.add(room(x));
                    }
                }
                r.put("list", page(rooms));
                return r;
            case "GetUnionDynamic":
                List<JSONObject> posts = withUser(rows("dynamics", "union_id", unionId));
                for (JSONObject x : posts) {
                    x.put("title", x.get("nickname"));
                }
                Collections.reverse(posts);
                return page(posts);
            case "PubUnionDynamic":
                admin(unionId, 5);
                if (s("content").trim().isEmpty()) {
                    throw new Refused("Write something first");
                }
                add("dynamics", "union_id", unionId, "uid", me, "content", s("content"));
                return null;
            // ---- live
            case "GetGameType":
                return arr(rows("game_types"));
            case "GetGameList":
                List<Object> games = new ArrayList<>();
                for (JSONObject g : rows("games", "type", i("type"))) {
                    JSONObject x = new JSONObject();
                    x.put("name", g.get("name"));
                    games.add(x);
                }
                return page(games);
            case "GetGuessBetItemList":
                JSONObject game = need("games", "Game", "gameid", i("game_id"));
                JSONObject gameInfo = (JSONObject) game.clone();
                gameInfo.remove("option");
                r.put("gameinfo", gameInfo);
                r.put("option", game.get("option"));
                return r;
            case "GuessBet":
                return bet(JSON.parseArray(s("list")), me);
            case "GuessHistory":
                List<Object> list = new ArrayList<>();
                for (JSONObject b : rows("bets", "uid", i("touid"))) {
                    JSONObject h = betView(b);
                    if (h != null) {
                        list.add(0, h);
                    }
                }
                r.put("list", page(list));
                return r;
            case "CheckLive":
                need("rooms", "Live room", "uid", s("liveuid"));
                return null;
            case "GetAdminRoomList":
                List<Object> adminRooms = new ArrayList<>();
                for (JSONObject x : rows("rooms")) {
                    if (x.getJSONArray("admins").contains(me)) {
                        adminRooms.add(room(x));
                    }
                }
                return page(adminRooms);
            // ---- im
            case "GetImUserInfo":
                List<Object> users = new ArrayList<>();
                for (String id : s("uids").split(",")) {
                    JSONObject x = row("users", "id", id.trim());
                    if (x != null) {
                        users.add(userView(x));
                    }
                }
                return users;
            case "GetSystemMessageList":
                List<Object> msgs = new ArrayList<>();
                for (JSONObject x : rows("system_messages")) {
                    if (x.getIntValue("touid") == 0 || x.getIntValue("touid") == me) {
                        msgs.add(x);
                    }
                }
                return new ArrayList<Object>(page(msgs));
            default:
                throw new Refused("Unknown action " + action);
        }
    }

    // ---- bets

    /** Each bet >= 10 coins on an open item of the named round; the total within the balance. */
    private JSONObject bet(JSONArray req, int me) {
        if (req == null || req.isEmpty()) {
            throw new Refused("Pick at least one item");
        }
        int total = 0;
        List<JSONObject> items = new ArrayList<>();
        for (int k = 0; k < req.size(); k++) {
            JSONObject b = req.getJSONObject(k);
            JSONObject item = item(b.getIntValue("gameid"), b.getIntValue("round"), b.getIntValue("item_id"));
            if (b.getIntValue("coin") < 10) {
                throw new Refused("Each bet needs at least 10 coins");
            }
            if (item == null || item.getIntValue("allow_bet") != 1) {
                throw new Refused("This item is closed for bets");
            }
            items.add(item);
            total += b.getIntValue("coin");
        }
        int balance = mMe.getIntValue("coin");
        if (total > balance) {
            throw new Refused("Not enough coins");
        }
        for (int k = 0; k < req.size(); k++) {
            JSONObject b = req.getJSONObject(k);
            add("bets", "uid", me, "gameid", b.get("gameid"), "round", b.get("round"), "item_id", b.get("item_id"),
                    "coin", b.get("coin"), "rate", items.get(k).get("rate"));
        }
        mMe.put("coin", String.valueOf(balance - total));
        JSONObject r = new JSONObject();
        r.put("coin", mMe.getString("coin"));
        return r;
    }

    /** The item of a game's round (round = index in "option"), or null. */
    private JSONObject item(int gameId, int round, int itemId) {
        JSONObject game = row("games", "gameid", gameId);
        JSONArray rounds = game == null ? new JSONArray() : game.getJSONArray("option");
        if (round < 0 || round >= rounds.size()) {
            return null;
        }
        for (Object o : rounds.getJSONObject(round).getJSONArray("option")) {
            for (Object it : ((JSONObject) o).getJSONArray("item")) {
                if (((JSONObject) it).getIntValue("item_id") == itemId) {
                    return (JSONObject) it;
                }
            }
        }
        return null;
    }

    /**
     * A bet record as the guess record row shows it (GuessResultBean), or null when its status is not
     * the one asked for: settled (1) once its item has a result (1 won, 2 lost), else unsettled (0).
     */
    private JSONObject betView(JSONObject b) {
        JSONObject game = row("games", "gameid", b.get("gameid"));
        JSONObject item = item(b.getIntValue("gameid"), b.getIntValue("round"), b.getIntValue("item_id"));
        int result = item == null ? 0 : item.getIntValue("result");
        if ((result == 0 ? 0 : 1) != i("status")) {
            return null;
        }
        int coin = b.getIntValue("coin");
        JSONObject h = new JSONObject(true);
        h.put("bet_coin", coin);
        h.put("rate", b.getString("rate"));
        h.put("title", game.get("name"));
        h.put("host_name", game.get("host_team"));
        h.put("guest_name", game.get("guest_team"));
        h.put("item", item == null ? "" : item.getString("name"));
        h.put("profit", result == 0 ? "0" : String.valueOf(result == 1 ? Math.round(coin * b.getFloatValue("rate")) - coin : -coin));
        return h;
    }

    // ---- union helpers

    private JSONObject union(int unionId) {
        return need("unions", "Union", "union_id", unionId);
    }

    /** The caller's membership of the union with a role of at most maxRole (1 president .. 5 member), else refused. */
    private JSONObject admin(int unionId, int maxRole) {
        JSONObject m = row("members", "union_id", unionId, "uid", mMe.get("id"));
        if (m == null) {
            throw new Refused("You are not a member of this union");
        }
        if (m.getIntValue("role_id") > maxRole) {
            throw new Refused("You have no permission for this");
        }
        return m;
    }

    /** Member touid, which the caller (an admin ranked above them) may manage. */
    private JSONObject target(int unionId) {
        JSONObject me = admin(unionId, 4);
        JSONObject m = need("members", "Member", "union_id", unionId, "uid", i("touid"));
        if (m.getIntValue("role_id") <= me.getIntValue("role_id")) {
            throw new Refused("You cannot manage this member");
        }
        return m;
    }

    private void notInUnion() {
        if (mMe.getIntValue("union_id") != 0) {
            throw new Refused("You are already in a union");
        }
    }

    private void join(int unionId, int uid, int role) {
        add("members", "union_id", unionId, "uid", uid, "role_id", role, "ban", 0, "contribution", 0);
        user(uid).put("union_id", unionId);
        table("applies").removeAll(rows("applies", "uid", uid));
    }

    private void leave(JSONObject member) {
        table("members").remove(member);
        user(member.getIntValue("uid")).put("union_id", 0);
    }

    /** The union as ClubInfoBean, with the caller's role_id and allow_room (1 = an agreed room application). */
    private JSONObject unionView(JSONObject u) {
        JSONObject v = (JSONObject) u.clone();
        int id = u.getIntValue("union_id");
        JSONObject mine = row("members", "union_id", id, "uid", mMe.get("id"));
        JSONObject president = row("members", "union_id", id, "role_id", 1);
        v.put("num", rows("members", "union_id", id).size());
        v.put("chairman", president == null ? "" : user(president.getIntValue("uid")).getString("user_nicename"));
        v.put("role_id", mine == null ? 0 : mine.get("role_id"));
        v.put("allow_room", row("room_applies", "union_id", id, "uid", mMe.get("id"), "status", 2) == null ? 0 : 1);
        return v;
    }

    private List<Object> members(int unionId, String key) {
        List<Object> list = new ArrayList<>();
        for (JSONObject x : rows("members", "union_id", unionId)) {
            JSONObject v = memberView(x);
            if (v.getString("nickname").contains(key)) {
                list.add(v);
            }
        }
        return list;
    }

    private JSONObject memberView(JSONObject m) {
        JSONObject u = user(m.getIntValue("uid"));
        JSONObject v = new JSONObject(true);
        v.put("uid", m.get("uid"));
        v.put("nickname", u.get("user_nicename"));
        v.put("avatar", u.get("avatar"));
        v.put("role_id", m.get("role_id"));
        v.put("ban", m.get("ban"));
        return v;
    }

    /** Rows with the nickname and avatar of their uid added. */
    private List<JSONObject> withUser(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : list) {
            JSONObject v = (JSONObject) x.clone();
            JSONObject u = user(x.getIntValue("uid"));
            v.put("nickname", u.get("user_nicename"));
            v.put("avatar", u.get("avatar"));
            out.add(v);
        }
        return out;
    }

    // ---- rooms and users

    /** A room as LiveBean: the anchor's name, and the name and "best of" of its game. */
    private JSONObject room(JSONObject x) {
        JSONObject v = (JSONObject) x.clone();
        JSONObject anchor = user(x.getIntValue("uid"));
        JSONObject game = row("games", "gameid", x.get("game_id"));
        v.remove("admins");
        v.put("uid", anchor.getString("id"));
        v.put("user_nicename", anchor.get("user_nicename"));
        if (game != null) {
            JSONObject g = new JSONObject();
            g.put("name", game.get("name"));
            g.put("bo", game.get("bo"));
            v.put("game", g);
        }
        return v;
    }

    private JSONObject user(int uid) {
        return need("users", "User", "id", uid);
    }

    private static JSONObject userView(JSONObject u) {
        JSONObject v = (JSONObject) u.clone();
        v.remove("token");
        return v;
    }

    // ---- tables and params

    private JSONArray table(String name) {
        return mDb.getJSONArray(name);
    }

    private List<JSONObject> rows(String table, Object... kv) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) {
            JSONObject x = (JSONObject) o;
            boolean ok = true;
            for (int k = 0; k < kv.length; k += 2) {
                ok &= String.valueOf(kv[k + 1]).equals(x.getString((String) kv[k]));
            }
            if (ok) {
                out.add(x);
            }
        }
        return out;
    }

    private JSONObject row(String table, Object... kv) {
        List<JSONObject> list = rows(table, kv);
        return list.isEmpty() ? null : list.get(0);
    }

    private JSONObject need(String table, String what, Object... kv) {
        JSONObject x = row(table, kv);
        if (x == null) {
            throw new Refused(what + " not found");
        }
        return x;
    }

    private void add(String table, Object... kv) {
        JSONObject x = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) {
            x.put((String) kv[k], kv[k + 1]);
        }
        table(table).add(x);
    }

    private int nextId(String table, String key) {
        int max = 0;
        for (Object o : table(table)) {
            max = Math.max(max, ((JSONObject) o).getIntValue(key));
        }
        return max + 1;
    }

    private static JSONArray arr(List<?> list) {
        JSONArray a = new JSONArray();
        a.addAll(list);
        return a;
    }

    private JSONArray page(List<?> list) {
        int p = Math.max(1, i("p"));
        return arr(list.subList(Math.min(list.size(), (p - 1) * PAGE), Math.min(list.size(), p * PAGE)));
    }

    private String s(String key) {
        String v = mP.get(key);
        return v == null ? "" : v;
    }

    private int i(String key) {
        return (int) l(key);
    }

    private long l(String key) {
        try {
            return Long.parseLong(s(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
