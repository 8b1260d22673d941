/*
 * Tests of the app's SQLite helper and two of its DAOs on Robolectric's database. The schema test
 * walks sqlite_master and requires every app table to declare _id INTEGER PRIMARY KEY
 * AUTOINCREMENT. It also requires the nine named tables to exist, in a database named obnevel.db.
 * The other two tests check that saving a reading position twice keeps a single row, and that
 * collections come back newest first and can be deleted.
 */
package com.obnevel.comics.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.obnevel.comics.core.bean.ComicsDetail;
import com.obnevel.comics.core.bean.Source;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainComicsSQLiteHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void createsEveryTableWithIdColumn() {
		Cursor c = MainComicsSQLiteHelper.getInstance(context).rawQuery(
				"select name, sql from sqlite_master where type='table'", null);
		Set<String> tables = new HashSet<String>();
		while (c.moveToNext()) {
			tables.add(c.getString(0));
			// Tables that SQLite or Android create themselves, such as sqlite_sequence (created
			// for AUTOINCREMENT) and android_metadata, have no _id column and are skipped.
			if (!c.getString(0).startsWith("sqlite_") && !c.getString(0).equals("android_metadata")) {
				// The table's SQL text is the failure message, so a failing definition appears in
				// the report.
				assertTrue(c.getString(1), c.getString(1).contains("_id INTEGER PRIMARY KEY AUTOINCREMENT"));
			}
		}
		c.close();
		assertTrue(tables.toString(), tables.containsAll(Arrays.asList("chapter_info", "picture_list", "comic_base",
				"comic_source", "user_read_history", "chapter_download", "search_history", "user_collections",
				"comic_bookmark")));
		assertEquals("obnevel.db", MainComicsSQLiteHelper.getInstance(context).getDatabaseName());
	}

	@Test
	public void readHistoryRoundTrip() {
		ReadHistoryDao dao = new ReadHistoryDao(context);
		Source s = new Source();
		s.comicId = 7;
		s.name = "sa";
		s.title = "甲站";
		s.index = 3;
		s.chapterName = "第3话";
		s.pictureIndex = 2;
		assertTrue(dao.addOrUpdateHistory(s));
		s.pictureIndex = 5;
		// Saving the same source again with page 5 updates the row: the list below has one entry,
		// with pictureIndex 5.
		assertTrue(dao.addOrUpdateHistory(s));

		List<Source> list = dao.getHistoryList(0);
		assertEquals(1, list.size());
		assertEquals(7, list.get(0).comicId);
		assertEquals(5, list.get(0).pictureIndex);
		assertEquals("第3话", list.get(0).chapterName);
	}

	@Test
	public void collectionsNewestFirst() {
		CollectionsDao dao = new CollectionsDao(context);
		for (int id : new int[] { 1, 2 }) {
			ComicsDetail d = new ComicsDetail();
			d.id = id;
			d.name = "漫画" + id;
			d.source = new ArrayList<Source>();
			dao.addOrUpdateCollections(d, false);
		}
		// Comic 2 was added after comic 1, so the ids come back as [2, 1]. Deleting 2 leaves a
		// count of 1.
		assertEquals(Arrays.asList(2, 1), dao.getAllCollectIds(0));
		dao.deleteSelectCollections(Arrays.asList(2));
		assertEquals(1, dao.getCollectionsSize());
	}
}
