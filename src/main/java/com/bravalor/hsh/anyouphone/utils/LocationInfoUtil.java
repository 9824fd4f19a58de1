/*
 * Keeps User records in the SQLite table my_classStudent of anyou.db, with one TEXT column per
 * User field and KEY_userId unique. A caller builds the class with a Context and calls open()
 * before any data method, because open() creates the DatabaseHelper and sets mSQLiteDatabase;
 * close() is called when done. Inserts, deletes and fetchAllData go straight to that shared
 * database handle. fetchData turns rows matched by KEY_id back into a User, and updateData writes
 * a User over the row with the same user ID.
 */
package com.bravalor.hsh.anyouphone.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravalor.hsh.anyouphone.huanxin.User;

public class LocationInfoUtil {

	// / 创建的数据库名
	public static final String DATABASE_NAME = "anyou.db";
	// / 数据库版本
	public static final int DB_VERSION = 3;
	// / 创建的表名
	public static final String TABLE_NAME = "my_classStudent";
	public static final String KEY_className = "KEY_className";
	public static final String KEY_flag = "KEY_flag";
	public static final String KEY_id = "KEY_id";
	public static final String KEY_kindName = "KEY_kindName";
	public static final String KEY_logo = "KEY_logo";
	public static final String KEY_name = "KEY_name";
	public static final String KEY_power = "KEY_power";
	public static final String KEY_studentName = "KEY_studentName";
	public static final String KEY_telephone = "KEY_telephone";
	public static final String KEY_userId = "KEY_userId";

	/**
	 * Null until open() runs, and every data method calls through it.
	 */
	public SQLiteDatabase mSQLiteDatabase = null;
	/**
	 * 创建数据库的SQL语句
	 */
	private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ " ("
			+ KEY_className + " TEXT," + KEY_flag + " TEXT," + KEY_id
			+ " TEXT," + KEY_kindName + " TEXT," + KEY_logo + " TEXT,"
			+ KEY_name + " TEXT," + KEY_power + " TEXT," 
			+ KEY_telephone + " TEXT," + KEY_studentName + " TEXT,"
			+ KEY_userId + " TEXT UNIQUE)";

	/**
	 * Created anew by each open(); close() dereferences it, so close() must follow open().
	 */
	private DatabaseHelper mDatabaseHelper = null;
	private Context mContext = null;

	/**
	 * 构造函数，在要使用数据库的Activity里面创建本类
	 * 
	 * @param context
	 *            传入所创建本类的Context对象
	 */
	public LocationInfoUtil(Context context) {
		mContext = context;
	}

	/**
	 * 数据库打开函数
	 * 
	 * @exception SQLException
	 */
	public void open() throws SQLException {
		mDatabaseHelper = new DatabaseHelper(mContext);
		// For a new file, or one whose stored version is below DB_VERSION, getWritableDatabase
		// first runs DatabaseHelper.onCreate or onUpgrade.
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	/**
	 * 数据库关闭函数
	 */
	public void close() {
		mDatabaseHelper.close();
	}

	/********************** 数据库操作函数 *********************/

	/**
	 * 数据库插入函数
	 * 
	 * @param user
	 *            要插入的用户
	 * @return 插入行的ID，失败返回-1
	 */
	public long insertData(User user) {
		long row = 0;
		ContentValues cv = new ContentValues();

		cv.put(KEY_className, user.getClass_name());
		cv.put(KEY_flag, user.getFlag());
		cv.put(KEY_id, user.getId());
		cv.put(KEY_kindName, user.getKind_name());
		cv.put(KEY_logo, user.getLogo());
		cv.put(KEY_name, user.getName());
		cv.put(KEY_power, user.getPOWER());
		cv.put(KEY_studentName, user.getStudent_name());
		cv.put(KEY_telephone, user.getTelephone());
		cv.put(KEY_userId, user.getUser_id());

		// KEY_userId is UNIQUE, so inserting a user whose ID is already stored fails and insert
		// returns -1 rather than throwing. KEY_userId is also the column that would be set to NULL
		// if cv were empty.
		row = mSQLiteDatabase.insert(TABLE_NAME, KEY_userId, cv);

		return row;
	}

	/**
	 * 数据库删除函数
	 * 
	 * @param userId
	 *            要删除的用户ID
	 * @return 删除成功返回true，否则返回false
	 */
	public boolean deleteData(String userId) {
		// String.valueOf turns a null userId into the text "null", so only rows holding that text
		// would match. Returns true when at least one row was removed.
		return mSQLiteDatabase.delete(TABLE_NAME, KEY_userId + "=?",
				new String[] { String.valueOf(userId) }) > 0;
	}

	/**
	 * 删除所有数据
	 * 
	 * @return 删除成功返回true，否则返回false
	 */
	public boolean deleteAllData() {
		// A null where clause removes every row. The result is false when the table was already
		// empty, because zero rows were deleted.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

	/**
	 * 获取数据库中所有行的集合函数
	 * 
	 * @return 获取所有数据库中的行内容返回一个Cursor对象
	 */
	public Cursor fetchAllData() {
		// The caller owns the returned Cursor and must close it. Columns come back in the order
		// listed here.
		return mSQLiteDatabase
				.query(TABLE_NAME, new String[] { KEY_className, KEY_flag,
						KEY_id, KEY_kindName, KEY_logo, KEY_name, KEY_power,
						 KEY_studentName,
						 KEY_telephone,KEY_userId}, null, null, null, null,
						null);
	}

	/**
	 * 通过KEY_id获取数据库中的数据
	 * 
	 * @param _id
	 *            要查询的ID
	 * @return 查询到的用户，没找到时返回以该ID生成的管理员用户
	 */
	public User fetchData(String _id ) {
		// Matches on KEY_id, not on the unique KEY_userId, so several rows can match.
		Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, new String[] {
				KEY_className, KEY_flag, KEY_id,
				KEY_kindName, KEY_logo,
				KEY_name, KEY_power, KEY_studentName, KEY_telephone,KEY_userId },
				KEY_id + "=?", new String[] { String.valueOf(_id) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		mCursor.moveToFirst();
		User user=null;
		// When several rows match, each one builds a new User, so the values of the last row are
		// returned.
		while (!mCursor.isAfterLast()) {
			user=new User();
			user.setClass_name(mCursor.getString(mCursor
					.getColumnIndex(KEY_className)));
			user.setFlag(mCursor.getString(mCursor
					.getColumnIndex(KEY_flag)));
			user.setId(mCursor.getString(mCursor
					.getColumnIndex(KEY_id)));
			user.setKind_name(mCursor.getString(mCursor
					.getColumnIndex(KEY_kindName)));
			user.setLogo(mCursor.getString(mCursor
					.getColumnIndex(KEY_logo)));
			user.setName(mCursor.getString(mCursor
					.getColumnIndex(KEY_name)));
			user.setPOWER(mCursor.getString(mCursor
					.getColumnIndex(KEY_power)));
			user.setStudent_name(mCursor.getString(mCursor
					.getColumnIndex(KEY_studentName)));
			user.setTelephone(mCursor.getString(mCursor
					.getColumnIndex(KEY_telephone)));
			user.setUser_id(mCursor.getString(mCursor
					.getColumnIndex(KEY_userId)));
			mCursor.moveToNext();
		}
		// When no row matched, returns a default record with name, id and user ID all set to _id,
		// flag "1" and student name 管理员, so callers never get null.
		if(user == null){
			user = new User();
			user.setName(_id);
			user.setId(_id);
			user.setFlag("1");
			user.setClass_name("");
			user.setKind_name("");
			user.setLogo("");
			user.setPOWER("");
			user.setStudent_name("管理员");
			user.setTelephone("");
			user.setUser_id(_id);
		}

		return user;
	}

	/**
	 * 数据库更新函数
	 * 
	 * @param user
	 *            要更新的用户，按其用户ID匹配
	 * @return 更新成功返回true，否则返回false
	 */
	public boolean updateData(User user) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_className, user.getClass_name());
		cv.put(KEY_flag, user.getFlag());
		cv.put(KEY_id, user.getId());
		cv.put(KEY_kindName, user.getKind_name());
		cv.put(KEY_logo, user.getLogo());
		cv.put(KEY_name, user.getName());
		cv.put(KEY_power, user.getPOWER());
		cv.put(KEY_studentName, user.getStudent_name());
		cv.put(KEY_telephone, user.getTelephone());

		// KEY_userId is left out of cv, so the matched row keeps its user ID. The result is true
		// when at least one row changed.
		return mSQLiteDatabase.update(TABLE_NAME, cv, KEY_userId + "=?",
				new String[] { String.valueOf(user.getUser_id()) }) > 0;
	}

	/********************** /数据库操作函数 *********************/

	/**
	 * 继承SQLiteOpenHelper类实例化对象函数
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// The platform compares DB_VERSION with the version stored in the file and calls
			// onUpgrade when the stored one is lower, for example 2 to 3.
			super(context, DATABASE_NAME, null, DB_VERSION);
		}

		/**
		 * 创建表函数
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE);
		}

		/**
		 * 版本更新函数，删除旧表后重建
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping before rebuilding means every stored row is lost on any version increase.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}

}
