// Part of the stand-in comics server (it stands in for the app's server, which cannot be had): caobars, tucaos, comments, follows and reports.
package stubserver;

import static stubserver.StubServer.APP;
import static stubserver.StubServer.BASE;
import static stubserver.StubServer.date;
import static stubserver.StubServer.map;
import static stubserver.StubServer.on;
import static stubserver.StubServer.page;
import static stubserver.StubServer.store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import stubserver.Store.Caobar;
import stubserver.Store.Comment;
import stubserver.Store.Tucao;
import stubserver.Store.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/** Caobar (board) and tucao (post) endpoints. */
class CommunityEndpoints {
    static final String CB = APP + "caobar/";

    static void register() {
        on(CB + "getCaobarList", r -> {
            List<Caobar> l = new ArrayList<>(store.community.caobars);
            l.sort(Comparator.comparingInt((Caobar c) -> -c.followers.size()).thenComparingInt(c -> c.caobarId));
            List<Object> out = new ArrayList<>();
            for (Caobar c : page(l, r, 20)) out.add(caobar(c, who(r)));
            return map("content", out);
        });
        on(CB + "getFollowedCaobars", r -> {
            int id = r.i("accountId", 0);
            List<Object> out = new ArrayList<>();
            for (Caobar c : store.community.caobars) if (c.followers.contains(id)) out.add(caobar(c, id));
            return map("content", out);
        });
        on(CB + "getPublishedTucaos", r -> {
            int id = r.i("accountId", 0);
            List<Tucao> l = new ArrayList<>();
            for (Tucao t : newest()) if (t.accountId == id) l.add(t);
            return map("count", l.size(), "tucaoList", tucaos(page(l, r, 20), id));
        });
        on(CB + "followInfo", r -> {
            int me = who(r);
            long since = r.l("time", 0);
            List<Tucao> l = followed(me);
            int n = 0;
            for (Tucao t : l) if (t.time > since) n++;
            return map("count", n, "tucaoList", tucaos(page(l, r, 20), me));
        });
        on(CB + "countNewFollow", r -> {
            long since = r.l("time", 0);
            int n = 0;
            for (Tucao t : followed(who(r))) if (t.time > since) n++;
            return map("count", n);
        });
        on(CB + "follow", r -> {
            Caobar c = caobar(r);
            int me = who(r);
            user(me);
            c.followers.remove((Integer) me);
            if (!"N".equalsIgnoreCase(r.s("state", "Y"))) c.followers.add(me);
            return map("caobarId", c.caobarId, "isFollow", c.followers.contains(me) ? "Y" : "N",
                    "followTotal", c.followers.size());
        });
        on(CB + "getCaobarInfo", r -> {
            Caobar c = caobar(r);
            int me = who(r);
            List<Tucao> l = new ArrayList<>();
            for (Tucao t : newest()) if (t.caobarId == c.caobarId) l.add(t);
            List<Object> acc = new ArrayList<>();
            for (int id : c.followers) {
                User u = store.user(id);
                if (u != null) acc.add(map("id", (long) id, "portraitUrl", u.portrait));
            }
            Map<String, Object> m = caobar(c, me);
            m.put("tucaoList", tucaos(page(l, r, 20), me));
            m.put("accountList", acc);
            return m;
        });
        on(CB + "updateCaobar", r -> {
            Caobar c = caobar(r);
            c.iconPath = r.s("iconPath", c.iconPath);
            return caobar(c, who(r));
        });
        on(CB + "getTucaoInfo", r -> {
            Tucao t = tucao(r.i("tucaoId", 0));
            List<Object> cs = new ArrayList<>();
            for (Comment c : page(t.comments, r, 20)) cs.add(comment(t, c));
            return map("commentCount", t.comments.size(), "comments", cs);
        });
        on(CB + "comment", r -> {
            Tucao t = tucao(r.i("tucaoId", 0));
            Comment c = new Comment();
            c.commentId = ++store.nextId;
            c.accountId = user(who(r)).id;
            c.toaccountId = r.i("toAccountId", 0);
            c.content = r.s("content", "");
            c.time = System.currentTimeMillis();
            c.type = r.i("type", 0);
            c.chartlets = list(r, "sticker");
            t.comments.add(c);
            return comment(t, c);
        });
        on(CB + "deleteComment", r -> {
            int id = r.i("commentId", 0);
            for (Tucao t : store.community.tucaos)
                if (t.comments.removeIf(c -> c.commentId == id)) return map("commentId", id);
            throw new Fail("评论不存在");
        });
        on(CB + "deleteTucao", r -> {
            Tucao t = tucao(r.i("tucaoId", 0));
            store.community.tucaos.remove(t);
            return map("tucaoId", t.tucaoId);
        });
        on(CB + "publishTucao", r -> {
            Caobar c = caobar(r);
            Tucao t = new Tucao();
            t.tucaoId = ++store.nextId;
            t.caobarId = c.caobarId;
            t.accountId = user(who(r)).id;
            t.content = r.s("content", "");
            t.state = "Y";
            t.time = System.currentTimeMillis();
            t.pictures = list(r, "pictures");
            t.chartlets = list(r, "chartlets");
            store.community.tucaos.add(t);
            return tucao(t, t.accountId);
        });
        on(CB + "uploadPicture", r -> {
            if (r.files.isEmpty()) throw new Fail("没有图片");
            String name = "upload" + (++store.nextId) + ".png";
            store.uploads.put(name, r.files.values().iterator().next());
            String url = BASE + "/images/" + name;
            return map("path", url, "zoomPath", url);
        });
        on(CB + "accusation", r -> {
            user(who(r));
            store.reports.add(r.p);
            int type = r.i("type", 3);
            int target = r.i("targetId", 0);
            for (Tucao t : store.community.tucaos) {
                if (type != 4 && t.tucaoId == target) t.state = "N";
                for (Comment c : t.comments) if (type == 4 && c.commentId == target) c.state = "N";
            }
            return map("count", store.reports.size());
        });
        on(CB + "isExistCaobar", r -> {
            int comic = r.i("comicId", 0);
            for (Caobar c : store.community.caobars) if (comic != 0 && c.manhuaId == comic) return created(c);
            return map("caobarId", 0, "caobarName", "", "url", "");
        });
        on(CB + "createCaobar", r -> {
            int me = user(who(r)).id;
            Store.Comic comic = ComicEndpoints.comic(r.i("comicId", 0));
            for (Caobar c : store.community.caobars) if (c.manhuaId == comic.id) throw new Fail("该漫画的槽吧已存在");
            Caobar c = new Caobar();
            c.caobarId = ++store.nextId;
            c.caobarName = comic.name + "吧";
            c.iconPath = comic.cover;
            c.manhuaId = comic.id;
            c.origin = comic.origin;
            c.createTime = System.currentTimeMillis();
            c.state = "Y";
            c.lord = me;
            c.followers.add(me);
            store.community.caobars.add(c);
            return created(c);
        });
        on(CB + "getFollowedPerson", r -> {
            Caobar c = caobar(r);
            int me = who(r);
            List<Object> l = new ArrayList<>();
            for (int id : page(c.followers, r, 20)) {
                User u = store.user(id);
                if (u != null) l.add(map("roleId", role(c, id), "id", (long) id, "portraitUrl", u.portrait, "nick", u.nick));
            }
            StubServer.Top top = new StubServer.Top();
            top.put("roleBean", map("roleId", role(c, me), "isExistOwner", c.lord != 0,
                    "adminVacancyTotal", Math.max(0, 3 - c.admins.size()), "adminApplyTotal", c.adminApply.size(),
                    "applyState", c.adminApply.contains(me) ? 7 : 0));
            top.put("data", l);
            return top;
        });
        on(CB + "applyAdmin", r -> {
            Caobar c = caobar(r);
            int me = user(who(r)).id;
            if (!c.adminApply.contains(me) && role(c, me) == 0) c.adminApply.add(me);
            return map("stateCode", 200);
        });
        on(CB + "relieveAdmin", r -> {
            Caobar c = caobar(r);
            c.admins.remove((Integer) r.i("userId", 0));
            return map("stateCode", 200);
        });
        on(CB + "getLord", r -> {
            Caobar c = caobar(r);
            if (c.lord != 0) return map("stateCode", 502);
            c.lord = user(who(r)).id;
            return map("stateCode", 200);
        });
    }

    /** The requesting account: accountId, else userId, else the account of the session. */
    static int who(Req r) {
        int id = r.any(0, "accountId", "userId");
        if (id != 0) return id;
        String s = r.s("session");
        for (User u : store.community.users) if (s != null && s.equals(u.session)) return u.id;
        return 0;
    }

    static User user(int id) throws Fail {
        User u = store.user(id);
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    static Caobar caobar(Req r) throws Fail {
        Caobar c = store.caobar(r.i("caobarId", 0));
        if (c == null) throw new Fail("槽吧不存在");
        return c;
    }

    static Tucao tucao(int id) throws Fail {
        Tucao t = store.tucao(id);
        if (t == null) throw new Fail("吐槽不存在");
        return t;
    }

    /** A list parameter sent as comma-separated values. */
    static List<String> list(Req r, String name) {
        List<String> l = new ArrayList<>();
        for (String s : r.s(name, "").split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }

    static int role(Caobar c, int id) {
        return id != 0 && c.lord == id ? 2 : c.admins.contains(id) ? 1 : 0;
    }

    static List<Tucao> newest() {
        List<Tucao> l = new ArrayList<>(store.community.tucaos);
        l.sort(Comparator.comparingLong((Tucao t) -> -t.time));
        return l;
    }

    static List<Tucao> followed(int me) {
        List<Tucao> l = new ArrayList<>();
        for (Tucao t : newest()) {
            Caobar c = store.caobar(t.caobarId);
            if (c != null && c.followers.contains(me)) l.add(t);
        }
        return l;
    }

    static Map<String, Object> created(Caobar c) {
        return map("caobarId", (long) c.caobarId, "caobarName", c.caobarName, "url", BASE + "/caobar/" + c.caobarId);
    }

    static Map<String, Object> caobar(Caobar c, int me) {
        int n = 0;
        for (Tucao t : store.community.tucaos) if (t.caobarId == c.caobarId) n++;
        return map("caobarId", c.caobarId, "caobarName", c.caobarName, "iconPath", c.iconPath,
                "followTotal", c.followers.size(), "tucaoTotal", n, "state", c.state,
                "isFollow", me == 0 ? null : c.followers.contains(me) ? "Y" : "N", "createDate", date(c.createTime),
                "roleId", role(c, me), "manhuaId", (long) c.manhuaId, "origin", c.origin);
    }

    static List<Object> tucaos(List<Tucao> l, int me) {
        List<Object> out = new ArrayList<>();
        for (Tucao t : l) out.add(tucao(t, me));
        return out;
    }

    static Map<String, Object> tucao(Tucao t, int me) {
        User u = store.user(t.accountId);
        Caobar c = store.caobar(t.caobarId);
        List<Object> cs = new ArrayList<>();
        for (Comment cm : t.comments.subList(Math.max(0, t.comments.size() - 3), t.comments.size())) cs.add(comment(t, cm));
        String[] pics = t.pictures.toArray(new String[0]);
        String[] gifs = t.chartlets.toArray(new String[0]);
        return map("tucaoId", t.tucaoId, "accountId", t.accountId, "nick", u == null ? "" : u.nick,
                "portraitUrl", u == null ? "" : u.portrait, "createDate", date(t.time), "caobarId", t.caobarId,
                "caobar", c == null ? null : caobar(c, me), "state", t.state, "content", t.content,
                "commentCount", t.comments.size(), "chartlets", gifs, "mapChartlets", gifs, "mapPictrues", pics,
                "comments", cs);
    }

    static Map<String, Object> comment(Tucao t, Comment c) {
        User u = store.user(c.accountId);
        User to = store.user(c.toaccountId);
        String[] gifs = c.chartlets.toArray(new String[0]);
        return map("commentId", c.commentId, "tucaoId", t.tucaoId, "accountId", (long) c.accountId,
                "nick", u == null ? "" : u.nick, "toaccountId", c.toaccountId, "toNick", to == null ? null : to.nick,
                "content", c.content, "createDate", date(c.time), "state", c.state, "type", c.type,
                "chartlets", gifs, "mapChartlets", gifs);
    }
}
