/*
 * Reads and writes download records through the content resolver, keyed by package name.
 * saveRecord first calls getRecordByPackage, which queries the content URI and fills the shared
 * currentRecord field from the first matching row. It then updates every row for that package if a
 * row was found, or inserts a new row otherwise, and clears currentRecord at the end. One instance
 * is kept in a static field, built from the first Context passed to getInstance.
 */
package com.zenlalio.android.gamecenter.downloadrecord;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

/**
 * A wrapper class to operate record table using singleton model, hide content
 * provider.
 */
public class RecordManager 
{
	/**
	 * Columns read back by getRecordByPackage; the package column is only used in the selection,
	 * not among the fetched columns.
	 */
	String[] PROJECTION = new String[] 
	{
		RecordColumns.ID,  RecordColumns.APP_NAME, RecordColumns.TIME, RecordColumns.ACTION, RecordColumns.STATE, RecordColumns.APP_ID, RecordColumns.APP_URI
	};

	private static RecordManager instance = null;
	private ContentResolver contentResolver = null;
	
	Context context;

	/**
	 * Set by getRecordByPackage and cleared by saveRecord, so its value at any moment belongs to
	 * the most recent lookup on this shared instance.
	 */
	public RecordAsset currentRecord;

	/**
	 * One row of the record table held as strings; downloaded is set to true only when the object
	 * is filled from an existing row.
	 */
	class RecordAsset
	{
		String id;
		String appName;
		String packageName;
		String time;
		String action;
		String state;
		String appId;
		boolean downloaded;
		String appUri;
	}
	
	private RecordManager(Context context) 
	{
		this.context = context;
		contentResolver = context.getContentResolver();
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static RecordManager getInstance(Context context) 
	{
		if (null == instance) 
		{
			instance = new RecordManager(context);
		}

		return instance;
	}

	/**
	 * A null package returns without writing. Example: if a row for the package exists, the lookup
	 * sets downloaded to true and every column but the package is overwritten; otherwise a new row
	 * is inserted with all seven values.
	 */
	public void saveRecord(String currentPackage, String appName, String time,
			String action, String state, String appId, String appUri) 
	{
		if(null == currentPackage)
			return;
		
		// The package is always looked up again, so a record left by an earlier call is not reused.
		getRecordByPackage(currentPackage);
	   	
			Log.d("RecordManager", "recordAsset = " + currentRecord);
			
			if(null != currentRecord)
				Log.d("RecordManager", "recordAsset.IsDownloaded = " + currentRecord.downloaded);
			//已经存在记录 更新

			if (null != currentRecord && currentRecord.downloaded) 
			{
				updateRecord(currentPackage, appName, time, action, state, appId, appUri);
			} 
			//插入
			else 
			{
				insertRecord(currentPackage, appName, time, action, state, appId ,appUri);
			}
	
			// Cleared so that a later reader of currentRecord does not see the lookup made for
			// this save.
			currentRecord = null;
		
    }    

	public RecordAsset getRecordByPackage(String packageName)
	{
		if(null == packageName)
			return null;

		// Reset before querying so that an empty or failed query returns null rather than a record
		// from an earlier call.
		currentRecord = null;
		Cursor cursor = null;

		try 
		{
			cursor = contentResolver.query(RecordColumns.CONTENT_URI, PROJECTION, RecordColumns.PACKAGE + " = ?",new String[] { packageName }, RecordColumns.SORT_ORDER);
			
			Log.d("RecordManager", "cursor = " + cursor);
			Log.d("RecordManager", "cursor.getCount() = " + cursor.getCount());
			// Only the first row is read; because of SORT_ORDER it is the row with the lowest _id.
			if (null != cursor && cursor.moveToFirst()) 
			{
				currentRecord = null;
				
				currentRecord = new RecordAsset();
				currentRecord.downloaded = true;
				currentRecord.id = cursor.getString(cursor.getColumnIndexOrThrow(RecordColumns.ID));
				currentRecord.appName = cursor.getString(cursor.getColumnIndexOrThrow(RecordColumns.APP_NAME));
				currentRecord.time = cursor.getString(cursor.getColumnIndexOrThrow(RecordColumns.TIME));
				currentRecord.action = cursor.getString(cursor.getColumnIndexOrThrow(RecordColumns.ACTION));
				currentRecord.state = cursor.getString(cursor.getColumnIndexOrThrow(RecordColumns.STATE));
				currentRecord.appId = cursor.getString(cursor.getColumnIndexOrThrow(RecordColumns.APP_ID));
				currentRecord.state = cursor.getString(cursor.getColumnIndexOrThrow(RecordColumns.STATE));
				currentRecord.appUri = cursor.getString(cursor.getColumnIndexOrThrow(RecordColumns.APP_URI));
				
				Log.d("RecordManager", "cursor recordAsset.IsDownloaded = " + currentRecord.downloaded);
			}//if
		}//try

		catch (Exception e) 
		{
			// Any exception, such as a missing column from getColumnIndexOrThrow, is logged and
			// swallowed, and currentRecord may then be partly filled.
			e.printStackTrace();
			Log.d("RecordManager", "Exception e = " + e.toString());
		} 
		finally 
		{
		   // The cursor is closed on every path; the returned object holds strings already copied
		   // out of it.
		   if (null != cursor) 
		   {
			  cursor.close();
		   }
		}

		return currentRecord;
	}//end getRecordByPackage

	/**
	 * Changes every row whose package equals currentPackage and leaves the package column itself
	 * untouched.
	 */
	private void updateRecord(String currentPackage, String appName, String time, String action, String state, String appId, String appUri)
	{
		ContentValues values = new ContentValues();

		values.put(RecordColumns.APP_NAME, appName);
		values.put(RecordColumns.TIME, time);
		values.put(RecordColumns.ACTION, action);
		values.put(RecordColumns.STATE, state);
		values.put(RecordColumns.APP_ID, appId);
		values.put(RecordColumns.APP_URI, appUri);

		contentResolver.update(RecordColumns.CONTENT_URI, values, RecordColumns.PACKAGE + " = ?", new String[] { currentPackage });

	}

	/**
	 * RecordProvider.insert throws SQLException when no positive row id comes back, and this
	 * method does not catch it.
	 */
	private void insertRecord(String currentPackage, String appName,String time, String action, String state, String appId, String appUri) 
	{
		ContentValues values = new ContentValues();
		
		values.put(RecordColumns.PACKAGE, currentPackage);
		values.put(RecordColumns.APP_NAME, appName);
		values.put(RecordColumns.TIME, time);
		values.put(RecordColumns.ACTION, action);
		values.put(RecordColumns.STATE, state);
		values.put(RecordColumns.APP_ID, appId);
		values.put(RecordColumns.APP_URI, appUri);
		
		contentResolver.insert(RecordColumns.CONTENT_URI, values);
	}
}
