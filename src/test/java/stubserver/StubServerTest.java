package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;

public class StubServerTest {
    @Before
    public void setUp() {
        StubServer.startForTests();
        StubServer.reset();
    }

    private static JsonObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/manhuaserver/app/" + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            JsonObject o = JsonParser.parseString(s.next()).getAsJsonObject();
            assertTrue(o.toString(), o.get("ok").getAsBoolean());
            return o;
        }
    }

    @Test(timeout = 20000)
    public void pageOfNewComics() throws Exception {
        JsonArray all = post("temp/getManhuaList", "pageIndex", "1", "pageSize", "30")
                .getAsJsonObject("data").getAsJsonArray("list");
        JsonArray page = post("temp/getManhuaList", "pageIndex", "2", "pageSize", "5")
                .getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(5, page.size());
        for (int i = 0; i < 5; i++) assertEquals(all.get(5 + i), page.get(i));
        assertEquals("2", StubServer.received("/manhuaserver/app/temp/getManhuaList").get(1).get("pageIndex"));
    }

    @Test(timeout = 20000)
    public void postedCommentShowsInTucaoInfo() throws Exception {
        int before = post("caobar/getTucaoInfo", "tucaoId", "2", "pageIndex", "1", "pageSize", "20")
                .getAsJsonObject("data").get("commentCount").getAsInt();
        post("caobar/comment", "tucaoId", "2", "caobarId", "1", "accountId", "3", "content", "好看！");
        JsonObject data = post("caobar/getTucaoInfo", "tucaoId", "2", "pageIndex", "1", "pageSize", "20")
                .getAsJsonObject("data");
        assertEquals(before + 1, data.get("commentCount").getAsInt());
        JsonArray comments = data.getAsJsonArray("comments");
        JsonObject last = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("好看！", last.get("content").getAsString());
        assertEquals("老王", last.get("nick").getAsString());
    }
}
