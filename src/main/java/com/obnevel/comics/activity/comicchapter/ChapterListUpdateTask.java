/*
 * Applies a chapter list result on the fragment's Handler thread. It stores the chapters on the
 * Source, sorted by ChapterComparator, and stores the models. It then either stops the loading
 * view when there are no models, or sorts, shows and reverses them.
 */
package com.obnevel.comics.activity.comicchapter;

import android.view.View;

import com.obnevel.comics.reader.model.ChapterComparator;
import com.obnevel.comics.reader.model.ChapterIndexComparator;

import java.util.Collections;
import java.util.List;

class ChapterListUpdateTask implements Runnable {
	
	final ChapterListFragment fragment ;
	private final List chapters;
	private final List loaderModels;
	
	ChapterListUpdateTask(ChapterListFragment fragment,
			List chapters,List loaderModels) {
		this.fragment = fragment;
		this.chapters = chapters;
		this.loaderModels = loaderModels;
	}
	

	@Override
	public void run() {
		fragment.source.chapters = chapters;
		// Null chapters are stored as they are, without sorting.
		if(chapters!=null) Collections.sort(fragment.source.chapters,new ChapterComparator());
		fragment.loaderModels = loaderModels;
		if(loaderModels==null||loaderModels.size()==0){
			fragment.extralViewLayout.setLoading(false);
            fragment.extralViewLayout.getButton().setVisibility(View.GONE);
		}else{
			// If the comparator fails, the stack trace is printed and the models keep the order
			// they arrived in.
			try{
				Collections.sort(fragment.loaderModels,new ChapterIndexComparator());
			}catch(Exception e){
				e.printStackTrace();
			}
			fragment.extralViewLayout.setVisibility(View.GONE);
			fragment.adapter.setLoaderModels(loaderModels);
			fragment.adapter.notifyDataSetChanged();
			// Reverses the same list that was just sorted: if sorting gives A, B, C, the rows end
			// up as C, B, A.
			fragment.reverseLoaderModels();
		}
	}

}
