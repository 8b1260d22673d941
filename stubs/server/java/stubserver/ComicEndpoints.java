// Part of the stand-in comics server (it stands in for the app's server, which cannot be had): comic lists, detail, chapters and pictures.
package stubserver;

import static stubserver.StubServer.APP;
import static stubserver.StubServer.BASE;
import static stubserver.StubServer.map;
import static stubserver.StubServer.on;
import static stubserver.StubServer.page;
import static stubserver.StubServer.store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import stubserver.StubServer.Req;
import stubserver.Store.Chap;
import stubserver.Store.Comic;
import stubserver.Store.Src;

/** Comic lists, detail, chapters and pictures, recommend page, search. */
class ComicEndpoints {
    /** The comic pages' lists (new updates, studios, a category's or topic's comics) count pageIndex from 0. */
    static <T> List<T> page0(List<T> all, StubServer.Req r) {
        int size = Math.max(1, r.i("pageSize", 30));
        int from = Math.max(0, r.i("pageIndex", 0)) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static void register() {
        on(APP + "temp/getNewManhuas", r -> map("list", comics(page0(byTime(0), r), false)));
        on(APP + "temp/getManhuaList", r -> map("list", comics(page(byTime(0), r, 30), false)));
        on(APP + "temp/totalNewManhuas", r -> {
            long since = r.l("time", 0);
            int n = 0;
            for (Comic c : byTime(r.i("origin", 0))) if (Store.latest(c) > since) n++;
            return map("count", n);
        });
        on(APP + "temp/getAllStudioManhuas", r -> {
            List<Object> l = new ArrayList<>();
            for (Comic c : page0(byTime(r.i("origin", 2)), r)) l.add(studioModel(c));
            return map("list", l);
        });
        on(APP + "temp/getClassifyList", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Classify k : store.catalog.classifies) {
                int n = 0;
                for (Comic c : store.comics) if (c.classify.contains(k.id)) n++;
                l.add(map("id", k.id, "name", k.name, "picture", k.picture, "count", n));
            }
            return l;
        });
        on(APP + "temp/getClassifyManhuas", r -> {
            int id = r.i("classifyId", 0);
            List<Comic> l = new ArrayList<>();
            for (Comic c : byTime(0)) if (c.classify.contains(id)) l.add(c);
            return comics(page0(l, r), false);
        });
        on(APP + "temp/getTopicList", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Topic t : store.catalog.topics)
                l.add(map("id", t.id, "name", t.name, "picture", t.picture, "count", t.comics.size()));
            return l;
        });
        on(APP + "temp/getTopicManhuas", r -> {
            Store.Topic t = topic(r.i("topicId", 0));
            return comics(page0(ids(t == null ? new ArrayList<>() : t.comics), r), false);
        });
        on(APP + "temp/hotManhuas", r -> {
            List<Comic> l = ids(store.catalog.hot);
            l.sort(Comparator.comparingInt((Comic c) -> -c.hot));
            return map("list", comics(page(l, r, 30), false));
        });
        on(APP + "temp/taoManhuas", r -> map("list", comics(page(search(r.s("keyValue", "")), r, 20), false)));
        on(APP + "temp/getManhuasByKey", r -> comics(page(search(r.s("key", "")), r, 20), false));
        on(APP + "temp/addManhuaHot", r -> {
            Comic c = comic(r.i("id", 0));
            c.hot++;
            return map("manhuaId", c.id, "hot", c.hot);
        });
        on(APP + "temp/getManhuaDetail", r -> comic(comic(r.i("id", 0)), true, false));
        on(APP + "temp/getManhuaSectionNames", r -> chapters(src(r), true));
        on(APP + "temp/getManhuaSectionList", r -> chapters(src(r), false));
        on(APP + "temp/getManhuaSection", r -> {
            Object[] cs = src(r);
            int index = r.i("index", 1);
            for (Chap ch : ((Src) cs[1]).chapters)
                if (ch.index == index) return pictures((Comic) cs[0], (Src) cs[1], ch);
            throw new StubServer.Fail("没有该章节");
        });
        on(APP + "subject/getBannerList", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Banner b : store.catalog.banners) {
                Comic c = store.comic(b.manhuaId);
                l.add(map("name", c.name, "picture", b.picture, "manhuaId", c.id, "latest", latest(c), "origin", c.origin));
            }
            return map("list", l);
        });
        on(APP + "subject/getSubjectList", r -> {
            List<Object> l = new ArrayList<>();
            int n = 0;
            for (Store.Topic t : store.catalog.topics) {
                List<Object> sub = new ArrayList<>();
                for (Comic c : ids(t.comics)) {
                    if (sub.size() == 6) break;
                    sub.add(map("id", c.id, "name", c.name, "picture", c.cover, "rating", c.rating,
                            "ratingCount", c.hot, "latest", latest(c), "origin", c.origin));
                }
                l.add(map("id", t.id, "name", t.name, "flag", n++ == 0 ? 0 : 1, "picture", t.picture, "list", sub));
            }
            return map("list", l);
        });
        on(APP + "analyze/manhuaRating", r -> {
            Comic c = comic(r.i("manhuaId", 0));
            double v = Double.parseDouble(r.s("rating", "0"));
            int n = store.ratings.merge(c.id, 1, Integer::sum);
            c.rating = Math.round((c.rating * n + v) / (n + 1) * 10) / 10.0;
            return map("manhuaId", c.id, "rating", c.rating);
        });
    }

    static Comic comic(int id) throws StubServer.Fail {
        Comic c = store.comic(id);
        if (c == null) throw new StubServer.Fail("没有该漫画");
        return c;
    }

    static Store.Topic topic(int id) {
        for (Store.Topic t : store.catalog.topics) if (t.id == id) return t;
        return null;
    }

    /** Comics of an origin (0 = all), newest update first. */
    static List<Comic> byTime(int origin) {
        List<Comic> l = new ArrayList<>();
        for (Comic c : store.comics) if (origin == 0 || c.origin == origin) l.add(c);
        l.sort(Comparator.comparingLong((Comic c) -> -Store.latest(c)));
        return l;
    }

    static List<Comic> ids(List<Integer> ids) {
        List<Comic> l = new ArrayList<>();
        for (int id : ids) if (store.comic(id) != null) l.add(store.comic(id));
        return l;
    }

    /** Comics whose name or author holds the key, ordered by origin (the result list shows a header per origin). */
    static List<Comic> search(String key) {
        List<Comic> l = new ArrayList<>();
        for (Comic c : store.comics) if (c.name.contains(key) || c.author.contains(key)) l.add(c);
        l.sort(Comparator.comparingInt((Comic c) -> c.origin).thenComparingInt(c -> c.id));
        return l;
    }

    static String latest(Comic c) {
        Src best = null;
        for (Src s : c.source) if (best == null || s.time > best.time) best = s;
        return best == null || best.chapters.isEmpty() ? "" : best.chapters.get(best.chapters.size() - 1).name;
    }

    static List<Object> comics(List<Comic> l, boolean chapters) {
        List<Object> out = new ArrayList<>();
        for (Comic c : l) out.add(comic(c, chapters, false));
        return out;
    }

    static Map<String, Object> comic(Comic c, boolean chapters, boolean pictures) {
        List<Object> srcs = new ArrayList<>();
        for (Src s : c.source) srcs.add(source(c, s, chapters));
        return map("id", c.id, "name", c.name, "author", c.author, "desc", c.desc, "cover", c.cover,
                "rating", c.rating, "origin", c.origin, "isNew", c.isNew, "source", srcs);
    }

    static Map<String, Object> source(Comic c, Src s, boolean chapters) {
        Map<String, Object> m = map("comicId", c.id, "comicName", c.name, "name", s.name, "title", s.title,
                "origin", c.origin, "time", s.time,
                "latest", s.chapters.isEmpty() ? "" : s.chapters.get(s.chapters.size() - 1).name);
        if (chapters) m.put("chapters", chapters(new Object[] {c, s}, false));
        return m;
    }

    static Map<String, Object> studioModel(Comic c) {
        Store.Studio st = null;
        for (Store.Studio s : store.catalog.studios) if (s.studioId == c.studioId) st = s;
        Map<String, Object> m = comic(c, false, false);
        m.remove("rating");
        m.remove("isNew");
        m.put("studioId", c.studioId);
        m.put("studioName", st == null ? "" : st.studioName);
        m.put("studioPortrait", st == null ? "" : st.studioPortrait);
        return m;
    }

    /** {comic, source} named by the request's id and source. */
    static Object[] src(Req r) throws StubServer.Fail {
        Comic c = comic(r.i("id", 0));
        String name = r.s("source", "");
        for (Src s : c.source) if (s.name.equals(name)) return new Object[] {c, s};
        throw new StubServer.Fail("没有该资源");
    }

    static List<Object> chapters(Object[] cs, boolean pictures) {
        Comic c = (Comic) cs[0];
        Src s = (Src) cs[1];
        List<Object> l = new ArrayList<>();
        for (Chap ch : s.chapters) {
            Map<String, Object> m = map("index", ch.index, "name", ch.name, "time", ch.time,
                    "url", BASE + "/comics/" + c.id + "/" + s.name + "/" + ch.index);
            if (pictures) m.put("pictures", pictures(c, s, ch));
            l.add(m);
        }
        return l;
    }

    static List<Object> pictures(Comic c, Src s, Chap ch) {
        List<Object> l = new ArrayList<>();
        for (int i = 1; i <= ch.pages; i++)
            l.add(map("picture", BASE + "/images/page" + c.id + "_" + s.name + "_" + ch.index + "_" + i + ".png"));
        return l;
    }
}
