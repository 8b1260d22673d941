package com.obnevel.comics.base.utils.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DbTableUtils {

	/** CREATE TABLE IF NOT EXISTS with an _id INTEGER PRIMARY KEY AUTOINCREMENT column first. */
	public static void createTable(SQLiteDatabase db, String table, List<DataColumn> columns) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (DataColumn c : columns) {
			sql.append(", ").append(c.name).append(' ').append(c.type.name());
			if (!c.nullable) {
				sql.append(" NOT NULL");
			}
			if (c.unique) {
				sql.append(" UNIQUE");
			}
			if (c.defaultValue != null) {
				sql.append(" DEFAULT ");
				if (c.defaultValue instanceof Number || c.defaultValue instanceof Boolean) {
					sql.append(c.defaultValue instanceof Boolean ? ((Boolean) c.defaultValue ? 1 : 0) : c.defaultValue);
				} else {
					sql.append('\'').append(c.defaultValue.toString().replace("'", "''")).append('\'');
				}
			}
		}
		db.execSQL(sql.append(')').toString());
	}

	public static void dropTable(SQLiteDatabase db, String table) {
		db.execSQL("DROP TABLE IF EXISTS " + table);
	}
}
