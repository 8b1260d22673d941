/*
 * Plain serializable record of three strings: the text sent, the reply to it and its creation
 * date.
 */
package com.obnevel.comics.feedback.bean;

import java.io.Serializable;

/**
 * One feedback the user sent, with the answer to it.
 */
public class FeedbackItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String content;
	public String reply;
	public String createDate;
}
