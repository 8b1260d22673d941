/*
 * Tests the local caobar cache directly, with no server involved. Followed tucaos and their
 * comments are saved, then one comment and one tucao are deleted. The test checks that the follow
 * model keeps only what remains, in order. Caobar lists are stored under string keys, and the test
 * checks that clearing one key leaves the others intact.
 */
package com.obnevel.comics.nativecache.caobar;

import static org.junit.Assert.assertEquals;

import com.obnevel.comics.core.bean.CaoBarModel;
import com.obnevel.comics.core.bean.FollowModel;
import com.obnevel.comics.core.bean.TucaoComment;
import com.obnevel.comics.core.bean.TucaoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CaoBarCacheDBManagerTest {

	/**
	 * Every tucao is built with account 7. Its content is "t" plus its id, which the asserts use
	 * to identify it.
	 */
	private static TucaoModel tucao(int id, String date, int... commentIds) {
		TucaoModel t = new TucaoModel();
		t.tucaoId = id;
		t.accountId = 7;
		t.createDate = date;
		t.content = "t" + id;
		t.comments = new ArrayList<TucaoComment>();
		for (int c : commentIds) {
			TucaoComment comment = new TucaoComment();
			comment.commentId = c;
			t.comments.add(comment);
		}
		return t;
	}

	@Test
	public void followedTucaosKeepOrderAndTheirOwnComments() {
		CaoBarCacheDBManager cache = new CaoBarCacheDBManager(RuntimeEnvironment.getApplication());
		// The date carries a trailing quote character, and the delete key below repeats it
		// exactly.
		cache.saveTucao(tucao(1, "2015-02-13 08:00'", 11, 12));
		cache.saveTucao(tucao(2, "2015-02-14 08:00", 21));
		// The comment key is account 7 followed by tucao 1's createDate. Deleting with it must
		// remove comment 11 from tucao 1 only.
		cache.deleteComment("72015-02-13 08:00'", 11);
		// "follw" is the key for followed tucaos. The same key clears them further down.
		cache.deleteTucao("follw", 2);

		FollowModel model = cache.getFollowModel();
		assertEquals(1, model.tucaoList.size());
		assertEquals("t1", model.tucaoList.get(0).content);
		assertEquals(1, model.tucaoList.get(0).comments.size());
		assertEquals(12, model.tucaoList.get(0).comments.get(0).commentId);

		cache.clearTucaoCache("follw");
		assertEquals(0, cache.getFollowModel().tucaoList.size());
	}

	@Test
	public void caobarListIsNeverNullAndClearsByKey() {
		CaoBarCacheDBManager cache = new CaoBarCacheDBManager(RuntimeEnvironment.getApplication());
		// An empty cache yields an empty list, not null.
		assertEquals(0, cache.getCacheList(null, "caobar").size());
		CaoBarModel m = new CaoBarModel();
		m.caobarId = 3;
		cache.saveCaoBar(m, null, "caobar");
		// The same model is saved under two keys, so clearing "caobar" can be shown to leave
		// "other" untouched.
		cache.saveCaoBar(m, null, "other");
		assertEquals(1, cache.getCacheCount("caobar"));
		cache.clearCache("caobar");
		assertEquals(0, cache.getCacheList(null, "caobar").size());
		assertEquals(3, cache.getCacheList(null, "other").get(0).caobarId);
	}
}
