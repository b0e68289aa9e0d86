/*
 * Maps CacheDb objects to the CACHE_DB table for greenDAO: it creates and drops the table, binds
 * an entity's two strings into statements, and rebuilds entities from cursor rows. The string key
 * is the ulr column, so the key comes from the entity itself rather than from the SQLite row id.
 */
package com.talvifen.home.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CacheDbDao extends AbstractDao<CacheDb, String> {

	public static final String TABLENAME = "CACHE_DB";

	public CacheDbDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public CacheDbDao(DaoConfig config) {
		super(config);
	}

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true, calling this again leaves an existing table and its rows alone.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"CACHE_DB\" (" + //
				"\"ULR\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: ulr
				"\"JSON\" TEXT NOT NULL );"); // 1: json
	}

	/**
	 * Drops the underlying database table.
	 */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_DB\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, CacheDb entity) {
		stmt.clearBindings();

		// Statement parameters are 1-based, while the cursor reads below use offset + 0 and offset
		// + 1. Both follow the column order ULR then JSON.
		stmt.bindString(1, entity.getUlr());
		stmt.bindString(2, entity.getJson());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, CacheDb entity) {
		stmt.clearBindings();

		stmt.bindString(1, entity.getUlr());
		stmt.bindString(2, entity.getJson());
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.getString(offset + 0);
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public CacheDb readEntity(Cursor cursor, int offset) {
		// offset lets the row start after other columns when the cursor comes from a wider query.
		CacheDb entity = new CacheDb( //
				cursor.getString(offset + 0), // ulr
				cursor.getString(offset + 1) // json
		);
		return entity;
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public void readEntity(Cursor cursor, CacheDb entity, int offset) {
		entity.setUlr(cursor.getString(offset + 0));
		entity.setJson(cursor.getString(offset + 1));
	}

	/**
	 * @inheritdoc
	 */
	@Override
	protected final String updateKeyAfterInsert(CacheDb entity, long rowId) {
		// The insert's rowId is ignored because the entity already carries its key.
		return entity.getUlr();
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public String getKey(CacheDb entity) {
		if (entity != null) {
			return entity.getUlr();
		} else {
			return null;
		}
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public boolean hasKey(CacheDb entity) {
		throw new UnsupportedOperationException(
				"Unsupported for entities with a non-null key");
	}

	/**
	 * Properties of entity CacheDb.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Column metadata for query builders: index 0, ulr, is the primary key; index 1, json, is
		 * not.
		 */
		public final static Property Ulr = new Property(0, String.class, "ulr",
				true, "ULR");
		public final static Property Json = new Property(1, String.class, "json",
				false, "JSON");
	}


	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
