/*
 * Nested data wrapper around the list of FeedbackItem entries; FeedbackAction.loadFeedbackList
 * asks the parser for this class.
 */
package com.obnevel.comics.feedback.bean;

import com.obnevel.comics.core.mapping.MapBase;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of feedback/getList: {"ok":..,"data":{"list":[FeedbackItem]}}.
 */
public class FeedbackListRes extends MapBase {

	private static final long serialVersionUID = 1L;

	public FeedbackListData data;

	public static class FeedbackListData implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<FeedbackItem> list;
	}
}
