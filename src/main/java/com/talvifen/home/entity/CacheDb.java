/*
 * Caches objects as JSON text in a greenDAO table keyed by URL. save serializes any object with
 * Gson and inserts or replaces the row, and retrieve parses it back into the requested type.
 */
package com.talvifen.home.entity;

import com.talvifen.common.db.dao.DBManager;
import com.zenderen.android.log.L;
import com.zenderen.android.util.Check;
import com.zenderen.android.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 缓存类
 */
@Entity
public class CacheDb {

	/**
	 * Primary key, so saving twice under one URL replaces the earlier JSON rather than adding a
	 * row.
	 */
	@Id
	public String ulr;

	public String json;

	public CacheDb(String ulr, String json) {
		this.ulr = ulr;
		this.json = json;
	}

	public CacheDb() {
	}

	public String getUlr() {
		return ulr;
	}

	public void setUlr(String ulr) {
		this.ulr = ulr;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}


	public static <T> void save(T t,String url) {
		String json = GsonUtil.toJson(t);
		DBManager.getInstance().getDaoSession().getCacheDbDao().insertOrReplaceInTx(new CacheDb(url, json));
	}

	/**
	 * Returns null when no row matches url. Otherwise it parses the stored JSON as type.
	 */
	public static <T> T retrieve(String url, Type type) {
		L.d("开始取db数据");
		List<CacheDb> infos = DBManager.getInstance().getDaoSession()
				.getCacheDbDao().queryRaw(" where ulr = ?",url);
		if (!Check.isNull(infos)) {
			// Because ulr is the key, at most one row can match, and the first is taken.
			return GsonUtil.fromJson(infos.get(0).json, type);
		}
		return null;
	}


}
