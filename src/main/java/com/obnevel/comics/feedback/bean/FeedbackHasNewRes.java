/*
 * Wraps the hasNew flag; toString reports ok and the flag, treating missing data as false instead
 * of throwing.
 */
package com.obnevel.comics.feedback.bean;

import com.obnevel.comics.core.mapping.MapBase;

/**
 * Answer of feedback/hasNew: {"ok":..,"data":{"result":..}}.
 */
public class FeedbackHasNewRes extends MapBase {

	private static final long serialVersionUID = 1L;

	public FeedbackHasNewData data;

	public FeedbackHasNewData getData() {
		return data;
	}

	@Override
	public String toString() {
		return "FeedbackHasNewRes [ok=" + ok + ", result=" + (data != null && data.getResult()) + "]";
	}
}
