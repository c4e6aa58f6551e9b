/*
 * Opens a forum app through an implicit view intent matched by MIME type, passing the app ID and
 * an entrance marker. When launching fails, it falls back to a fixed forum web page in a browser.
 * The Fragment and Activity overloads do the same work, so either host can call it.
 */
package com.zenlalio.forum;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public class ForumLauncher {
	
	private static final String ENTRANCE_MARK = "ENTRANCE_MARK";
	private static final String APP_ID_KEY = "appID";
	private static final String FORUM_URL = "http://bbs.forum.example/forum.php";
	
	/**
	 * 打开论坛，失败时用浏览器打开论坛网页
	 */
	public static void openForum(Fragment support, String appID){
		try {
			Intent coolyouIntent = new Intent(Intent.ACTION_VIEW);
			// setFlags replaces all flags, so it must come before addFlags; if the order were
			// reversed, the clear-when-reset flag would be lost.
			coolyouIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			coolyouIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			coolyouIntent.setType("coolyou/fb");
			coolyouIntent.putExtra(ENTRANCE_MARK, true);
			coolyouIntent.putExtra(APP_ID_KEY, appID);
			support.startActivity(coolyouIntent);
		} catch (Exception e) {
			e.printStackTrace();
			openInBrowser(support);
		}
	}
	
	public static void openForum(Activity support, String appID){
		try {
			Intent coolyouIntent = new Intent(Intent.ACTION_VIEW);
			coolyouIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			coolyouIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			coolyouIntent.setType("coolyou/fb");
			coolyouIntent.putExtra(ENTRANCE_MARK, true);
			coolyouIntent.putExtra(APP_ID_KEY, appID);
			support.startActivity(coolyouIntent);
		} catch (Exception e) {
			e.printStackTrace();
			openInBrowser(support);
		}
	}
	
	/**
	 * Prefers the stock browser package; if that package is missing, any app that can view the
	 * page is used instead.
	 */
	private static void openInBrowser(Fragment support){
		Uri uri = Uri.parse(FORUM_URL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.browser");
        try {
            support.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            support.startActivity(intent);
        }
	}
	
	/**
	 * Same browser fallback as the Fragment version, for an Activity host.
	 */
	private static void openInBrowser(Activity support){
		
		Uri uri = Uri.parse(FORUM_URL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.browser");
        try {
            support.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            support.startActivity(intent);
        }
	}

}
