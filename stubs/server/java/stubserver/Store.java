// Part of the stand-in comics server (it stands in for the app's server, which cannot be had): the data, loaded from stubs/server/data and kept in memory for the run.
package stubserver;

import com.google.gson.Gson;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in server's data: loaded from stubs/server/data, changed by what the app posts. */
class Store {
    static class Comic { int id; String name, author, desc, cover; double rating; int origin; boolean isNew; int hot;
        List<Integer> classify = new ArrayList<>(); int studioId; List<Src> source = new ArrayList<>(); }
    static class Src { String name, title; long time; List<Chap> chapters = new ArrayList<>(); }
    static class Chap { int index; String name; long time; int pages; }
    static class Studio { int studioId; String studioName, studioPortrait; }
    static class Classify { int id; String name, picture; }
    static class Topic { int id; String name, picture; List<Integer> comics = new ArrayList<>(); }
    static class Banner { int manhuaId; String picture; }
    static class Catalog { List<Studio> studios; List<Classify> classifies; List<Topic> topics; List<Banner> banners;
        List<Integer> hot; }
    static class User { int id; String nick, openid, portrait, sex, session; long birthday; int province, city;
        List<Integer> collect = new ArrayList<>(); List<Hist> history = new ArrayList<>(); long lastTime;
        List<String> messages = new ArrayList<>(); }
    static class Hist { int comicId; String name, chapterName; int index, pictureIndex; long time; }
    static class Caobar { int caobarId; String caobarName, iconPath, state; int manhuaId, origin, lord; long createTime;
        List<Integer> admins = new ArrayList<>(), followers = new ArrayList<>(), adminApply = new ArrayList<>(); }
    static class Tucao { int tucaoId, caobarId, accountId; String content, state; long time;
        List<String> pictures = new ArrayList<>(), chartlets = new ArrayList<>(); List<Comment> comments = new ArrayList<>(); }
    static class Comment { int commentId, accountId, toaccountId, type; String content, state = "Y"; long time;
        List<String> chartlets = new ArrayList<>(); }
    static class Community { List<User> users; List<Caobar> caobars; List<Tucao> tucaos; }
    static class Areas { Map<Integer, String> provinces, cities; }

    List<Comic> comics;
    Catalog catalog;
    Community community;
    Areas areas;
    final Map<Integer, Integer> ratings = new HashMap<>();
    final List<Map<String, String>> reports = new ArrayList<>(), feedback = new ArrayList<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final Map<String, String> wxTokens = new HashMap<>();
    int nextId = 1000;

    Store(File dir) {
        Gson gson = new Gson();
        comics = new ArrayList<>(java.util.Arrays.asList(gson.fromJson(read(dir, "comics.json"), Comic[].class)));
        catalog = gson.fromJson(read(dir, "catalog.json"), Catalog.class);
        community = gson.fromJson(read(dir, "community.json"), Community.class);
        areas = gson.fromJson(read(dir, "areas.json"), Areas.class);
    }

    private static Reader read(File dir, String name) {
        try {
            return new InputStreamReader(Files.newInputStream(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stub data missing: " + name, e);
        }
    }

    Comic comic(int id) {
        for (Comic c : comics) if (c.id == id) return c;
        return null;
    }

    User user(int id) {
        for (User u : community.users) if (u.id == id) return u;
        return null;
    }

    Caobar caobar(int id) {
        for (Caobar c : community.caobars) if (c.caobarId == id) return c;
        return null;
    }

    Tucao tucao(int id) {
        for (Tucao t : community.tucaos) if (t.tucaoId == id) return t;
        return null;
    }

    static long latest(Comic c) {
        long t = 0;
        for (Src s : c.source) t = Math.max(t, s.time);
        return t;
    }
}
