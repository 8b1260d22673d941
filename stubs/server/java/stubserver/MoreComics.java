// Part of the stand-in comics server: lets a test grow the data past one page of a list.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import stubserver.Store.Comic;

public final class MoreComics {
    private MoreComics() {
    }

    /** Adds times copies of every comic under new ids, also into the topics of the original; until reset. */
    public static synchronized void copies(int times) {
        Store s = StubServer.store;
        List<Comic> copies = new ArrayList<>();
        for (int k = 1; k <= times; k++) {
            for (Comic c : s.comics) {
                Comic copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(c), Comic.class);
                copy.id = c.id + 100 * k;
                copy.name = c.name + k;
                copies.add(copy);
                for (Store.Topic t : s.catalog.topics) if (t.comics.contains(c.id)) t.comics.add(copy.id);
            }
        }
        s.comics.addAll(copies);
    }
}
