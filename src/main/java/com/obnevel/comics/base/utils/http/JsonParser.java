package com.obnevel.comics.base.utils.http;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obnevel.comics.base.utils.JacksonUtils;
import com.obnevel.comics.base.utils.Log;

import java.util.List;

/** Turns a response body into the target class, or a List of it when isList. */
public class JsonParser {

	private final Class<?> cls;
	private final boolean isList;

	public JsonParser(Class<?> cls) {
		this(cls, false);
	}

	public JsonParser(Class<?> cls, boolean isList) {
		this.cls = cls;
		this.isList = isList;
	}

	/** The bean (or List of beans); null when the body is empty or does not parse. */
	public Object parseData(String body) {
		if (body == null || body.length() == 0) {
			return null;
		}
		ObjectMapper mapper = JacksonUtils.shareJacksonUtils().getMapper();
		try {
			if (isList) {
				return mapper.readValue(body, mapper.getTypeFactory().constructCollectionType(List.class, cls));
			}
			return mapper.readValue(body, cls);
		} catch (Exception e) {
			Log.e("JsonParser", cls.getSimpleName() + ": " + e);
			return null;
		}
	}
}
