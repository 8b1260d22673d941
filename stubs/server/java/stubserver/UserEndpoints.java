// Part of the stand-in comics server (it stands in for the app's server, which cannot be had): accounts, messages, sync, feedback, the WeChat OAuth stand-in, the plug-in host.
package stubserver;

import static stubserver.StubServer.APP;
import static stubserver.StubServer.BASE;
import static stubserver.StubServer.date;
import static stubserver.StubServer.map;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import stubserver.Store.Comic;
import stubserver.Store.Hist;
import stubserver.Store.Tucao;
import stubserver.Store.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

/** Accounts, messages, favourites/history sync, feedback, WeChat OAuth stand-in, image-downloader plug-in host. */
class UserEndpoints {
    static void register() {
        String T = APP + "temp/";
        on(T + "login", r -> {
            User u = r.i("id", 0) > 0 ? store.user(r.i("id", 0)) : null;
            String openid = r.s("openid");
            for (User x : store.community.users) if (u == null && openid != null && openid.equals(x.openid)) u = x;
            if (u == null && openid == null) throw new Fail("用户不存在");
            if (u == null) {
                u = new User();
                u.id = store.community.users.size() + 1;
                while (store.user(u.id) != null) u.id++;
                u.openid = openid;
                u.sex = "1";
                store.community.users.add(u);
            }
            u.nick = r.s("nick", u.nick);
            u.portrait = r.s("portrait", u.portrait);
            u.session = "session-" + u.id + "-" + (++store.nextId);
            return userInfo(u, true);
        });
        on(T + "logout", r -> {
            User u = me(r);
            Map<String, Object> m = userInfo(u, false);
            u.session = null;
            return m;
        });
        on(T + "getAccount", r -> userInfo(CommunityEndpoints.user(r.i("id", 0)), false));
        on(T + "modUserInfo", r -> {
            User u = me(r);
            u.nick = r.s("nick", u.nick);
            u.sex = r.s("sex", u.sex);
            u.birthday = r.l("birthday", u.birthday);
            u.province = r.i("province", u.province);
            u.city = r.i("city", u.city);
            String b64 = r.s("portrait", "");
            if (!b64.isEmpty()) {
                String name = "portrait" + u.id + "_" + (++store.nextId) + ".png";
                store.uploads.put(name, Base64.getMimeDecoder().decode(b64));
                u.portrait = BASE + "/images/" + name;
            }
            return userInfo(u, true);
        });
        on(APP + "msg/checkManhuaRenewal", r -> {
            User u = me(r);
            List<Object> l = new ArrayList<>();
            long last = u.lastTime;
            for (int id : u.collect) {
                Comic c = store.comic(id);
                if (c != null && Store.latest(c) > u.lastTime) {
                    l.add(ComicEndpoints.comic(c, false, false));
                    last = Math.max(last, Store.latest(c));
                }
            }
            u.lastTime = last;
            return map("mark", !l.isEmpty(), "lastTime", last, "list", l, "hint", null);
        });
        on(APP + "msg/checkIsExistUnfinished", r -> {
            User u = me(r);
            int n = 0;
            for (Store.Caobar c : store.community.caobars) if (c.lord == u.id) n += c.adminApply.size();
            return map("mark", n > 0, "lastTime", 0, "list", null, "hint", n > 0 ? "您管理的槽吧有项目需要审核" : null);
        });
        on(APP + "msg/getMessageByAuth", r -> {
            User u = me(r);
            String hint = u.messages.isEmpty() ? null : u.messages.remove(0);
            return map("mark", hint != null, "lastTime", 0, "list", null, "hint", hint);
        });
        on(APP + "msg/getAboutMe", r -> map("caobarMessageTotal", messages(me(r)).size()));
        on(APP + "msg/getMessageList", r -> map("list", StubServer.page(messages(me(r)), r, 20)));
        on(T + "syncCollect", r -> {
            User u = me(r);
            for (String s : CommunityEndpoints.list(r, "ids")) {
                Integer id = Integer.valueOf(s);
                if (store.comic(id) != null && !u.collect.contains(id)) u.collect.add(0, id);
            }
            return map("count", u.collect.size());
        });
        on(T + "getCollectList", r -> map("list", ComicEndpoints.comics(page0(ComicEndpoints.ids(me(r).collect), r), true)));
        on(T + "syncHistory", r -> {
            User u = me(r);
            String json = r.s("data");
            if (json != null) {
                for (Hist h : StubServer.GSON.fromJson(json, Hist[].class)) {
                    if (store.comic(h.comicId) == null) continue;
                    u.history.removeIf(x -> x.comicId == h.comicId);
                    h.time = h.time == 0 ? System.currentTimeMillis() : h.time;
                    u.history.add(0, h);
                }
            }
            return map("count", u.history.size());
        });
        on(T + "getHistoryList", r -> {
            List<Object> l = new ArrayList<>();
            for (Hist h : page0(me(r).history, r)) {
                Comic c = store.comic(h.comicId);
                Store.Src s = c.source.get(0);
                for (Store.Src x : c.source) if (x.name.equals(h.name)) s = x;
                Map<String, Object> reader = ComicEndpoints.source(c, s, false);
                reader.put("index", h.index);
                reader.put("chapterName", h.chapterName);
                reader.put("pictureIndex", h.pictureIndex);
                l.add(map("detail", ComicEndpoints.comic(c, false, false), "reader", reader));
            }
            return map("list", l);
        });
        on(T + "deleteSync", r -> {
            User u = me(r);
            List<String> ids = CommunityEndpoints.list(r, "ids");
            boolean history = r.i("type", 1) == 2;
            for (String s : ids) {
                int id = Integer.parseInt(s);
                if (history) u.history.removeIf(h -> h.comicId == id);
                else u.collect.remove((Integer) id);
            }
            return map("count", history ? u.history.size() : u.collect.size());
        });
        on(APP + "feedback/send", r -> {
            if (r.s("content", "").trim().isEmpty()) throw new Fail("请填写反馈内容");
            Map<String, String> f = new java.util.LinkedHashMap<>(r.p);
            f.put("time", String.valueOf(System.currentTimeMillis()));
            store.feedback.add(f);
            return map("count", store.feedback.size());
        });
        on(APP + "feedback/hasNew", r -> {
            boolean any = false;
            for (Map<String, String> f : store.feedback) any |= !f.containsKey("seen");
            return map("result", any);
        });
        on(APP + "feedback/getList", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, String> f : store.feedback) {
                f.put("seen", "Y");
                l.add(map("content", f.get("content"), "contact", f.get("contact"), "reply", f.get("reply"),
                        "createDate", date(Long.parseLong(f.get("time")))));
            }
            return map("list", l);
        });
        // Unlike WeChat's own access_token endpoint, which also needs appid, secret and grant_type
        // and refuses an unknown or already used code, this stub reads only code and hands out a
        // token for any code, an empty one included; a code beginning "wx-code-" becomes the
        // openid "wx-unionid-" plus the rest, and any other code becomes "wx-" plus the code.
        on("/sns/oauth2/access_token", r -> {
            String code = r.s("code", "");
            String openid = code.startsWith("wx-code-") ? "wx-unionid-" + code.substring(8) : "wx-" + code;
            // Tokens stay in wxTokens until reset and never expire here, although the answer
            // reports expires_in 7200 as WeChat does.
            String token = "token-" + (++store.nextId);
            store.wxTokens.put(token, openid);
            // WeChat gives a user distinct openid and unionid values; this stub puts the same
            // string in both fields.
            return StubServer.plainJson(map("access_token", token, "expires_in", 7200, "refresh_token", "r" + token,
                    "openid", openid, "scope", "snsapi_userinfo", "unionid", openid));
        });
        // Unlike WeChat's userinfo, which also checks the openid parameter against the token and
        // returns province, city, country and privilege as well, this stub reads only
        // access_token, always reports sex 1 and omits those fields; an unknown token gets the
        // errcode 40001 answer.
        on("/sns/userinfo", r -> {
            String openid = store.wxTokens.get(r.s("access_token", ""));
            if (openid == null) return StubServer.plainJson(map("errcode", 40001, "errmsg", "invalid credential"));
            User u = null;
            for (User x : store.community.users) if (openid.equals(x.openid)) u = x;
            return StubServer.plainJson(map("openid", openid, "nickname", u == null ? "微信用户" : u.nick, "sex", 1,
                    "headimgurl", u == null ? BASE + "/images/wx_" + openid + ".png" : u.portrait, "unionid", openid));
        });
        on(T + "getImageDownloaderClassName", r -> serialized("NULL"));
        on(APP + "getManhuaProperty", r -> serialized("NULL"));
        on(APP + "getProperty", r -> serialized("NULL"));
        on(APP + "getManhuaPropertys", r -> new Raw(200, "text/plain", "[{\"data\":[]}]\n\n".getBytes(StandardCharsets.UTF_8)));
        on("/agreement/caobarAgreement.html", r -> new Raw(200, "text/html;charset=UTF-8",
                "<html><body><h3>槽吧协议</h3><p>请文明发言，遵守法律法规。</p></body></html>".getBytes(StandardCharsets.UTF_8)));
    }

    /** The requesting user: id, else the account of the session. */
    static User me(Req r) throws Fail {
        int id = r.i("id", 0);
        return CommunityEndpoints.user(id != 0 ? id : CommunityEndpoints.who(r));
    }

    /** Page pageIndex counted from 0 (SyncController asks for 0, 1, 2... until a page is empty). */
    static <T> List<T> page0(List<T> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 20));
        int from = Math.max(0, r.i("pageIndex", 0)) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> userInfo(User u, boolean withSession) {
        String[] sexes = {"保密", "男", "女"};
        int sex = u.sex == null ? 0 : Math.max(0, Math.min(2, Integer.parseInt(u.sex)));
        String province = store.areas.provinces.get(u.province), city = store.areas.cities.get(u.city);
        return map("id", u.id, "nick", u.nick, "portrait", u.portrait, "portraitUrl", u.portrait,
                "session", withSession ? u.session : null, "birthday", u.birthday,
                "sex", map("id", String.valueOf(sex), "name", sexes[sex]),
                "area", province == null || city == null ? null : map("province", map("id", u.province, "name", province),
                        "city", map("id", u.city, "name", city)));
    }

    /** Comments by others on the user's tucaos, newest first. */
    static List<Object> messages(User u) {
        List<Object> l = new ArrayList<>();
        for (Tucao t : CommunityEndpoints.newest()) {
            if (t.accountId != u.id) continue;
            for (Store.Comment c : t.comments) {
                if (c.accountId == u.id) continue;
                User from = store.user(c.accountId);
                Store.Caobar cb = store.caobar(t.caobarId);
                l.add(map("tucaoId", t.tucaoId, "commentId", c.commentId, "nick", from == null ? "" : from.nick,
                        "portraitUrl", from == null ? "" : from.portrait, "content", c.content,
                        "createDate", date(c.time), "caobarName", cb == null ? "" : cb.caobarName));
            }
        }
        return l;
    }

    static Raw serialized(String s) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(s);
        }
        return new Raw(200, "application/x-java-serialized-object", bos.toByteArray());
    }
}
