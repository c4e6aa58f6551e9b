/*
 * Content provider for a single SQLite table of ignored packages, stored in the ignoredpkgs.db
 * database. A URI ending in the table name addresses the whole table, and one ending in a numeric
 * id addresses a single row. query, delete and update narrow the single-row form with an _id
 * condition, while insert accepts only the table form. Each write notifies the content resolver,
 * and query cursors are registered on their URI so observers can reload. The nested helper creates
 * the schema, and it drops and recreates the table when the version changes.
 */
package com.zenlalio.android.gamecenter.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.util.LogUtil;

import java.util.HashMap;

/**
 * 更新应用的db操作
 *
 */
public class IgnoredPkgsInfoProvider extends ContentProvider {

  //空升级  表名
  private static final String  TABLE_NAME = "ignoredtable";

  //数据库名
  private static final String  DATABASE_NAME = "ignoredpkgs.db";
  
  //数据库表的版本
  private static final int  DATABASE_VERSION = 2;

  /**
   * -1 is the code match returns for an unregistered URI, which every public method turns into
   * IllegalArgumentException; the registered codes 1 and 2 share their values with MATCH_ALL and
   * MATCH_ONE.
   */
  private static final UriMatcher  URI_MATCHER = new UriMatcher(-1);
  /**
   * Maps each exposed column to itself; once it is set on the query builder, a requested column
   * outside this map is rejected and a null projection selects all mapped columns.
   */
  private static HashMap<String, String>  PROJECTION_MAP;
  private static final int  MATCH_ALL = 1;
  private static final int  MATCH_ONE = 2;
  private DatabaseHelper dbHelper;

  static
  {
    URI_MATCHER.addURI("com.zenlalio.android.gamecenter.provider.IgnoredPkgsInfo", "ignoredtable", 1);
    URI_MATCHER.addURI("com.zenlalio.android.gamecenter.provider.IgnoredPkgsInfo", "ignoredtable/#", 2);

    PROJECTION_MAP = new HashMap<String, String>();
    PROJECTION_MAP.put("_id", "_id");
    PROJECTION_MAP.put("apkid", "apkid");
    PROJECTION_MAP.put("apkname", "apkname");
    PROJECTION_MAP.put("lastmodifiedtime", "lastmodifiedtime");
    PROJECTION_MAP.put("pkgname", "pkgname");
    PROJECTION_MAP.put("permission", "permission");
    PROJECTION_MAP.put("promotion_agent", "promotion_agent");
    PROJECTION_MAP.put("promotion_id", "promotion_id");
    PROJECTION_MAP.put("pubkey_hash", "pubkey_hash");
    PROJECTION_MAP.put("rating", "rating");
    PROJECTION_MAP.put("rating_count", "rating_count");
    PROJECTION_MAP.put("size", "size");
    PROJECTION_MAP.put("version_code", "version_code");
    PROJECTION_MAP.put("version_name", "version_name");
    PROJECTION_MAP.put("apk_url", "apk_url");
    PROJECTION_MAP.put("flg", "flg");
  }

  public boolean onCreate()
  {
    // Only the helper is created here; the database file is opened or created on the first
    // getReadableDatabase or getWritableDatabase call.
    this.dbHelper = new DatabaseHelper(getContext());
    return true;
  }

  public Cursor query(Uri paramUri, String[] paramArrayOfString, String paramString1, String[] paramArrayOfString1, String paramString2)
  {
    SQLiteQueryBuilder localSQLiteQueryBuilder = new SQLiteQueryBuilder();
    localSQLiteQueryBuilder.setTables("ignoredtable");
    switch (URI_MATCHER.match(paramUri)) {
    default:
      throw new IllegalArgumentException("Unknown URI " + paramUri);
    case 1:
      localSQLiteQueryBuilder.setProjectionMap(PROJECTION_MAP);
      break;
    case 2:
      localSQLiteQueryBuilder.setProjectionMap(PROJECTION_MAP);
      // Segment 1 is the numeric id after the table name, so for .../ignoredtable/7 the builder
      // adds _id=7, ANDed with any caller selection.
      localSQLiteQueryBuilder.appendWhere("_id" + "=" + (String)paramUri.getPathSegments().get(1));
    }
    Cursor localCursor = localSQLiteQueryBuilder.query(this.dbHelper.getReadableDatabase(), paramArrayOfString, paramString1, paramArrayOfString1, null, null, paramString2);
    // Registering the URI lets this cursor hear the notifyChange calls in insert, update and
    // delete for this URI or any URI under it.
    localCursor.setNotificationUri(getContext().getContentResolver(), paramUri);
    return localCursor;
  }

  public String getType(Uri paramUri)
  {
    String str = null;
    switch (URI_MATCHER.match(paramUri)) {
    default:
      throw new IllegalArgumentException("Unknown URI " + paramUri);
    case 1:
      str = "vnd.android.cursor.dir/vnd.iworks.ignored";
      break;
    case 2:
      str = "vnd.android.cursor.item/vnd.iworks.ignored";
    }
    return str;
  }

  public int delete(Uri paramUri, String paramString, String[] paramArrayOfString)
  {
    SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
    int i = 0;
    switch (URI_MATCHER.match(paramUri)) {
    default:
      throw new IllegalArgumentException("Unknown URI " + paramUri);
    case 1:
      // A null selection here deletes every row in the table.
      i = localSQLiteDatabase.delete("ignoredtable", paramString, paramArrayOfString);
      break;
    case 2:
      String str2 = "_id=" + (String)paramUri.getPathSegments().get(1);
      // Any caller selection is bracketed and ANDed with the id, so id 7 with selection flg=1
      // becomes _id=7 AND (flg=1).
      String str1 = !TextUtils.isEmpty(paramString) ? str2 + " AND (" + paramString + ")" : str2;
      i = localSQLiteDatabase.delete("ignoredtable", str1, paramArrayOfString);
      break;
    }
    // The change is announced even when no row was deleted.
    getContext().getContentResolver().notifyChange(paramUri, null);
    return i;
  }

  public Uri insert(Uri paramUri, ContentValues paramContentValues)
  {
    // Rows can be inserted only through the table URI; a URI carrying an id is rejected.
    if (URI_MATCHER.match(paramUri) != 1)
      throw new IllegalArgumentException("Unknown URI " + paramUri);
    // The values are copied, so the defaults added below do not change the caller's ContentValues.
    Object localObject;
    //把参数中的值赋值给localObject，如果参数的ContentValues中，数据为空，则初始化一个数值
    if (paramContentValues == null)
      localObject = new ContentValues();
    else
      localObject = new ContentValues(paramContentValues);
    //如果没有 “apkid” 属性的赋值，则将添加一个 0 的默认值
    if (!((ContentValues)localObject).containsKey("apkid"))
      ((ContentValues)localObject).put("apkid", Integer.valueOf(0));
    //如果没有 "apkname" 属性的赋值，则将添加一个""的默认值
    if (!((ContentValues)localObject).containsKey("apkname"))
      ((ContentValues)localObject).put("apkname", "");
    // The remaining columns get defaults the same way: numeric ones 0 and text ones an empty
    // string, with version_code also set to an empty string.
    if (!((ContentValues)localObject).containsKey("lastmodifiedtime"))
      ((ContentValues)localObject).put("lastmodifiedtime", Integer.valueOf(0));
    if (!((ContentValues)localObject).containsKey("pkgname"))
      ((ContentValues)localObject).put("pkgname", "");
    if (!((ContentValues)localObject).containsKey("permission"))
      ((ContentValues)localObject).put("permission", "");
    if (!((ContentValues)localObject).containsKey("promotion_agent"))
      ((ContentValues)localObject).put("promotion_agent", "");
    if (!((ContentValues)localObject).containsKey("promotion_id"))
      ((ContentValues)localObject).put("promotion_id", Integer.valueOf(0));
    if (!((ContentValues)localObject).containsKey("pubkey_hash"))
      ((ContentValues)localObject).put("pubkey_hash", "");
    if (!((ContentValues)localObject).containsKey("rating"))
      ((ContentValues)localObject).put("rating", Integer.valueOf(0));
    if (!((ContentValues)localObject).containsKey("rating_count"))
      ((ContentValues)localObject).put("rating_count", Integer.valueOf(0));
    if (!((ContentValues)localObject).containsKey("size"))
      ((ContentValues)localObject).put("size", Integer.valueOf(0));
    if (!((ContentValues)localObject).containsKey("version_code"))
      ((ContentValues)localObject).put("version_code", "");
    if (!((ContentValues)localObject).containsKey("version_name"))
      ((ContentValues)localObject).put("version_name", "");
    if (!((ContentValues)localObject).containsKey("apk_url"))
      ((ContentValues)localObject).put("apk_url", "");
    if (!((ContentValues)localObject).containsKey("flg"))
      ((ContentValues)localObject).put("flg", Integer.valueOf(0));
    //把参数值封装到一个对象里面，并且开启一个写的数据库
    SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
    //往表中插入封装的参数
    long rowId = localSQLiteDatabase.insert("ignoredtable", "pkgname", (ContentValues)localObject);
    // SQLiteDatabase.insert returns -1 on failure, which is turned into SQLException instead of
    // returning a URI.
    if (rowId <= 0L)
    {
      throw new SQLException("Failed to insert row into " + paramUri);
    }
    // The new row's URI is the contract's content URI plus the row id, and observers of that row
    // URI are notified.
    Uri localUri1 = ContentUris.withAppendedId(IgnoredPkgsContract.IgnoredPkgColumns.CONTENT_URI, rowId);
    getContext().getContentResolver().notifyChange(localUri1, null);
    return localUri1;
  }

  //在修改一条记录的时候，_id的属性不变，其它属性会改变，此方法就实现的数据库的更新数据。
  public int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString){
	  
    SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
    // Logs the match code at error level on every update.
    LogUtil.e("sUriMatcher.match(uri)", URI_MATCHER.match(paramUri)+"");
    int i;
    switch (URI_MATCHER.match(paramUri))
    {
    default:
      throw new IllegalArgumentException("Unknown URI " + paramUri);
    case 1:
      // A null selection updates every row; SQLiteDatabase.update rejects null or empty values
      // with IllegalArgumentException.
      i = localSQLiteDatabase.update("ignoredtable", paramContentValues, paramString, paramArrayOfString);
      break;
    case 2:
      String str2 = "_id=" + (String)paramUri.getPathSegments().get(1);
      String str1 = !TextUtils.isEmpty(paramString) ? str2 + " AND (" + paramString + ")" : str2;
      i = localSQLiteDatabase.update("ignoredtable", paramContentValues, str1, paramArrayOfString);
      break;
    }
    getContext().getContentResolver().notifyChange(paramUri, null);
    return i;
  }

  //处理数据库的帮助类
  private static class DatabaseHelper extends SQLiteOpenHelper
  {
    DatabaseHelper(Context paramContext)
    {
      // The name and version match DATABASE_NAME and DATABASE_VERSION; raising the version
      // triggers onUpgrade.
      super(paramContext, "ignoredpkgs.db", null, 2);
    }

    public void onCreate(SQLiteDatabase paramSQLiteDatabase){
      // _id INTEGER PRIMARY KEY aliases the SQLite rowid, so an insert without _id gets the next
      // id and insert returns it.
      String str = "CREATE TABLE ignoredtable ( _id INTEGER PRIMARY KEY, apkid INTEGER, apkname TEXT, lastmodifiedtime INTEGER, pkgname TEXT, permission TEXT, promotion_agent TEXT, promotion_id INTEGER, pubkey_hash TEXT, rating TEXT, rating_count TEXT, size INTEGER, version_code TEXT, version_name TEXT, apk_url TEXT, flg BOOLEAN); ";
      paramSQLiteDatabase.execSQL(str);
    }

    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2){
      // Dropping the table discards every stored row on any version change, before onCreate
      // rebuilds it empty.
      paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS ignoredtable");
      LogUtil.e("IgnoredOkgInfoprovider", "onUpgrade");
      onCreate(paramSQLiteDatabase);
    }
  }
}
