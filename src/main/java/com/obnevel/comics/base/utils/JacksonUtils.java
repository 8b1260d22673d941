package com.obnevel.comics.base.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/** One shared Jackson mapper: public fields, unknown properties ignored. */
public class JacksonUtils {

	private static final JacksonUtils INSTANCE = new JacksonUtils();

	private final ObjectMapper mapper = new ObjectMapper();

	private JacksonUtils() {
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.PUBLIC_ONLY);
	}

	public static JacksonUtils shareJacksonUtils() {
		return INSTANCE;
	}

	public ObjectMapper getMapper() {
		return mapper;
	}

	/** The bean, or null when json is empty or does not parse. */
	public <T> T parseJson2Obj(String json, Class<T> cls) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return mapper.readValue(json, cls);
		} catch (Exception e) {
			Log.e("JacksonUtils", "parseJson2Obj " + cls.getSimpleName() + ": " + e);
			return null;
		}
	}

	public String toJson(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			Log.e("JacksonUtils", "toJson: " + e);
			return null;
		}
	}
}
