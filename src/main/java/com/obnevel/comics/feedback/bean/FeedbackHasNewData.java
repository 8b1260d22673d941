/*
 * Holds the one result flag of the hasNew answer; getResult just returns the field.
 */
package com.obnevel.comics.feedback.bean;

import java.io.Serializable;

/**
 * Whether replies to the user's feedback are waiting.
 */
public class FeedbackHasNewData implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean result;

	public boolean getResult() {
		return result;
	}
}
