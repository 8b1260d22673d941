package com.obnevel.comics.my.bean;

import java.io.Serializable;

public class MyShelfData implements Serializable {
	private static final long serialVersionUID = 1L;
	public int caobarMessageTotal;// 消息总数
}
