package com.obnevel.comics.base.utils.db;

/** One column of a table built by DbTableUtils. */
public class DataColumn {

	public enum DataType {
		INTEGER, TEXT, REAL, BLOB
	}

	public final String name;
	public final DataType type;
	public final Object defaultValue;
	public final boolean nullable;
	public final boolean unique;

	public DataColumn(String name, DataType type, Object defaultValue, boolean nullable) {
		this(name, type, defaultValue, nullable, false);
	}

	public DataColumn(String name, DataType type, Object defaultValue, boolean nullable, boolean unique) {
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
		this.nullable = nullable;
		this.unique = unique;
	}
}
