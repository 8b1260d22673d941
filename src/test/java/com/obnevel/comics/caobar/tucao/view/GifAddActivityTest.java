/*
 * One test of picking a GIF from an album. A file holding TuCaoActivityTest.GIF bytes is written
 * under Pictures/表情 in external storage, and the activity lists that folder as its single album.
 * Choosing the album shows the file's absolute path first in the preview grid. Picking it and
 * pressing the right button finishes the screen and leaves that path first in GifSelectionManager.
 */
package com.obnevel.comics.caobar.tucao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.obnevel.comics.R;
import com.obnevel.comics.TestPages;
import com.obnevel.comics.activity.tucao.TuCaoActivityTest;
import com.obnevel.comics.activity.tucao.gif.GifSelectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GifAddActivityTest {

	@Test(timeout = 60000)
	public void gifPickedFromAnAlbumIsAddedToThePanel() throws Exception {
		File album = new File(Environment.getExternalStorageDirectory(), "Pictures/表情");
		// The folder and file are made before the activity is built, so they are already present
		// when it first lists albums.
		album.mkdirs();
		File gif = new File(album, "smile.gif");
		FileOutputStream out = new FileOutputStream(gif);
		out.write(TuCaoActivityTest.GIF);
		out.close();
		GifAddActivity activity = Robolectric.buildActivity(GifAddActivity.class).setup().get();
		TestPages.settle();
		ListView albums = (ListView) activity.findViewById(R.id.gif_album_list);
		assertEquals(1, albums.getAdapter().getCount());
		albums.performItemClick(null, 0, 0);
		TestPages.settle();
		GridView gifs = (GridView) activity.findViewById(R.id.gif_preview_grid);
		assertEquals(gif.getAbsolutePath(), gifs.getAdapter().getItem(0));
		gifs.performItemClick(null, 0, 0);
		activity.findViewById(R.id.actionbar_right).performClick();
		assertTrue(activity.isFinishing());
		// The chosen path is read from the GifSelectionManager singleton after the activity has
		// finished.
		assertEquals(gif.getAbsolutePath(), GifSelectionManager.getInstance().getGifs(activity).get(0));
	}
}
