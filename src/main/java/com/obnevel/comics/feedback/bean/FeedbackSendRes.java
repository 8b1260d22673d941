/*
 * Parsed answer of FeedbackAction.sendFeedback; data holds a single count next to the inherited ok
 * and reason.
 */
package com.obnevel.comics.feedback.bean;

import com.obnevel.comics.core.mapping.MapBase;

/**
 * Answer of feedback/send: {"ok":..,"reason":..,"data":{"count":..}}.
 */
public class FeedbackSendRes extends MapBase {

	private static final long serialVersionUID = 1L;

	public FeedbackSendData data;

	public static class FeedbackSendData implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		public int count;
	}
}
