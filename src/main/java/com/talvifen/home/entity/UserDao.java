/*
 * Maps User objects to rows of the USER SQLite table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, the two bindValues overloads copy an entity's fields into a
 * prepared statement, and readKey and both readEntity methods rebuild data from cursor columns.
 * All of them depend on one shared column order: the Property ordinal, the position in CREATE
 * TABLE, the bind index (ordinal plus one, because statement parameters are 1-based) and the
 * cursor position (offset plus ordinal). Adding or reordering a column therefore means editing
 * every one of these places together. After an insert, the new SQLite row id is written back as
 * the key through updateKeyAfterInsert.
 */
package com.talvifen.home.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Both createTable and dropTable write this name as a literal rather than reading this
     * constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which is the cursor offset in
         * readEntity and, plus one, the bind index. The boolean is true only for Id, the primary
         * key, and the last string is the SQL column name. The primitive types (double, boolean,
         * long) mark exactly the columns declared NOT NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccessToken = new Property(1, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property HeadImg = new Property(3, String.class, "headImg", false, "HEAD_IMG");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property CoinNum = new Property(5, Long.class, "coinNum", false, "COIN_NUM");
        public final static Property VoucherNum = new Property(6, Long.class, "voucherNum", false, "VOUCHER_NUM");
        public final static Property PhoneBalance = new Property(7, double.class, "phoneBalance", false, "PHONE_BALANCE");
        public final static Property Amount = new Property(8, Long.class, "amount", false, "AMOUNT");
        public final static Property ExpireInSec = new Property(9, Long.class, "expireInSec", false, "EXPIRE_IN_SEC");
        public final static Property Beginner = new Property(10, boolean.class, "beginner", false, "BEGINNER");
        public final static Property BeginnerPrizeNums = new Property(11, long.class, "beginnerPrizeNums", false, "BEGINNER_PRIZE_NUMS");
        public final static Property WxNews = new Property(12, String.class, "wxNews", false, "WX_NEWS");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors only delegate to AbstractDao; this one also hands the base class the
     * owning DaoSession.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "USER" (...), so
        // running it against a database that already has the table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only PHONE_BALANCE, BEGINNER and BEGINNER_PRIZE_NUMS are NOT NULL, matching the three
        // values bindValues binds unconditionally; every other column accepts NULL. Because _id is
        // an INTEGER PRIMARY KEY it is SQLite's rowid, so SQLite assigns it when it is left
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCESS_TOKEN\" TEXT," + // 1: accessToken
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"HEAD_IMG\" TEXT," + // 3: headImg
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"COIN_NUM\" INTEGER," + // 5: coinNum
                "\"VOUCHER_NUM\" INTEGER," + // 6: voucherNum
                "\"PHONE_BALANCE\" REAL NOT NULL ," + // 7: phoneBalance
                "\"AMOUNT\" INTEGER," + // 8: amount
                "\"EXPIRE_IN_SEC\" INTEGER," + // 9: expireInSec
                "\"BEGINNER\" INTEGER NOT NULL ," + // 10: beginner
                "\"BEGINNER_PRIZE_NUMS\" INTEGER NOT NULL ," + // 11: beginnerPrizeNums
                "\"WX_NEWS\" TEXT);"); // 12: wxNews
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The statement is reused across entities, so bindings must be cleared first. Without
        // this, a parameter skipped below because its field is null would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, that is NULL, so on insert SQLite picks the row id
        // itself.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(4, headImg);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }

        Long coinNum = entity.getCoinNum();
        if (coinNum != null) {
            stmt.bindLong(6, coinNum);
        }

        Long voucherNum = entity.getVoucherNum();
        if (voucherNum != null) {
            stmt.bindLong(7, voucherNum);
        }
        // phoneBalance, beginner and beginnerPrizeNums are primitives and are always bound, which
        // satisfies their NOT NULL columns.
        stmt.bindDouble(8, entity.getPhoneBalance());

        Long amount = entity.getAmount();
        if (amount != null) {
            stmt.bindLong(9, amount);
        }

        Long expireInSec = entity.getExpireInSec();
        if (expireInSec != null) {
            stmt.bindLong(10, expireInSec);
        }
        // The boolean is stored as INTEGER 1 or 0, and readEntity turns any non-zero value back
        // into true.
        stmt.bindLong(11, entity.getBeginner() ? 1L : 0L);
        stmt.bindLong(12, entity.getBeginnerPrizeNums());

        String wxNews = entity.getWxNews();
        if (wxNews != null) {
            stmt.bindString(13, wxNews);
        }
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload, here for Android's
     * SQLiteStatement. The two overloads must change in step whenever a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(4, headImg);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }

        Long coinNum = entity.getCoinNum();
        if (coinNum != null) {
            stmt.bindLong(6, coinNum);
        }

        Long voucherNum = entity.getVoucherNum();
        if (voucherNum != null) {
            stmt.bindLong(7, voucherNum);
        }
        stmt.bindDouble(8, entity.getPhoneBalance());

        Long amount = entity.getAmount();
        if (amount != null) {
            stmt.bindLong(9, amount);
        }

        Long expireInSec = entity.getExpireInSec();
        if (expireInSec != null) {
            stmt.bindLong(10, expireInSec);
        }
        stmt.bindLong(11, entity.getBeginner() ? 1L : 0L);
        stmt.bindLong(12, entity.getBeginnerPrizeNums());

        String wxNews = entity.getWxNews();
        if (wxNews != null) {
            stmt.bindString(13, wxNews);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor. isNull is checked first so a
        // NULL _id yields null rather than whatever getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Nullable columns are read through an
        // isNull check, while the three NOT NULL columns are read directly. Example: with offset 3
        // the id comes from cursor column 3 and wxNews from column 15.
        User entity = new User( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accessToken
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headImg
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // coinNum
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // voucherNum
                cursor.getDouble(offset + 7), // phoneBalance
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // amount
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // expireInSec
                cursor.getShort(offset + 10) != 0, // beginner
                cursor.getLong(offset + 11), // beginnerPrizeNums
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // wxNews
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refreshes an existing instance in place using the same column mapping as the readEntity
        // above; the two methods must stay identical.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccessToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoinNum(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setVoucherNum(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPhoneBalance(cursor.getDouble(offset + 7));
        entity.setAmount(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setExpireInSec(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setBeginner(cursor.getShort(offset + 10) != 0);
        entity.setBeginnerPrizeNums(cursor.getLong(offset + 11));
        entity.setWxNews(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the SQLite row id into the entity, so later calls keyed on getId reach the
        // inserted row, and returns it as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity has no key and yields null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // An entity counts as keyed once its id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
