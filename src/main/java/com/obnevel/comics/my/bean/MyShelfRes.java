package com.obnevel.comics.my.bean;

import com.obnevel.comics.core.mapping.MapBase;

/** Answer of the "about me" request: the counts shown on the 我的 page. */
public class MyShelfRes extends MapBase {
	private static final long serialVersionUID = 1L;
	public MyShelfData data;
}
