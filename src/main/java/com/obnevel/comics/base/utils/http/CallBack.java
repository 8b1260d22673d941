package com.obnevel.comics.base.utils.http;

public interface CallBack<T> {

	void complete(boolean success, T t);
}
