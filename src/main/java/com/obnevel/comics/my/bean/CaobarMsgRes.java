/*
 * Parses the message list answer: data wraps a list of CaobarMsg, each with the tucao id, sender
 * nick, comment text and caobar name.
 */
package com.obnevel.comics.my.bean;

import com.obnevel.comics.core.mapping.MapBase;

import java.io.Serializable;
import java.util.List;

/** Answer of the caobar message list: comments others left on the user's tucaos. */
public class CaobarMsgRes extends MapBase {
	private static final long serialVersionUID = 1L;
	public Data data;

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<CaobarMsg> list;
	}

	public static class CaobarMsg implements Serializable {
		private static final long serialVersionUID = 1L;
		public int tucaoId;
		public String nick;
		public String content;
		public String caobarName;
	}
}
