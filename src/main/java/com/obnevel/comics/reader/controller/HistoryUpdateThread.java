/*
 * Saves the reading position as history on a background thread that ReaderController.saveHistory
 * starts. It writes the controller's chapter and picture positions into the Source held by the
 * model, fills in the chapter name and title, and stores the entry only when it differs from the
 * saved one.
 */
package com.obnevel.comics.reader.controller;

import android.text.TextUtils;

import com.obnevel.comics.core.bean.Chapter;
import com.obnevel.comics.core.bean.Source;
import com.obnevel.comics.core.controller.SyncController;
import com.obnevel.comics.core.manage.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

class HistoryUpdateThread extends com.obnevel.comics.base.utils.Thread{

	final ReaderController controller;
	
	HistoryUpdateThread(ReaderController controller){
		this.controller = controller;
	}

	@Override
	public void run() {
		Source source = controller.model.source;
		// model.width holds the current Chapter.index value and model.height holds the picture
		// position within that chapter; initModel reads these same two Source fields back.
		source.index = controller.model.width;
		source.pictureIndex = controller.model.height;
		List<Chapter> chapters = source.chapters;
		Chapter temp = controller.findChapter(chapters, controller.model.width);
		String name = "";
		if (temp != null) {
			name = temp.name;
			source.chapterName = name;
		}
		// A source without a title falls back to its name, so the history entry always has a
		// title.
		if (TextUtils.isEmpty(source.title))
			source.title = source.name;
		if (controller.isSourceChanged(source)) {
			controller.readHistoryDao.addOrUpdateHistory(source);
			//登录时，自动添加到服务器端
			if(PreferenceManager.getUserID()>0){
				List<Source> list = new ArrayList<Source>(); 
				list.add(source);
				SyncController.instance().addRemoteReader(list);
			}
		}
	}
}
