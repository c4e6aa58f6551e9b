/*
 * Checks the server for an app upgrade and refreshes the cached splash background, then stops
 * itself once the version answer is handled. onCreate asks for splash info only when the stored
 * end date is missing or past, and onStart sends the version check. handleResponse takes a message
 * whose obj is an HttpManager.HttpRequest and switches on request.errorCode against the codes 1, 2
 * and 3 sent with the requests: code 1 fills the upgrade fields, code 2 may start the image
 * download, and code 3 saves the image with its end date.
 */
package com.zenlalio.android.gamecenter.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.gamecenter.MarketApplication;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.model.VersionInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.util.IntentUtil;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckUpgradeService extends Service {
   private static final int MSG_CHECK_VERSION = 1;
   private static final int MSG_SPLASH_INFO = 2;
   private static final int MSG_SPLASH_IMAGE = 3;
   private int upgradeCode;
   private Context context;
   private String upgradeName;
   private boolean firstRunAfterInstall;
   private String upgradeUrl;
   private boolean forceUpgrade;
   /**
    * Counts version checks re-sent after parse failures; it is never reset, so the limit of three
    * covers this service instance.
    */
   private int retryCount;
   OnlineManager requestManager;
   private Handler resultHandler;
   /**
    * Millisecond end time from the latest splash info response; it stays 0 until one parses, and
    * it is written to the preference only after the image is saved.
    */
   private long splashEndDate;
   private Handler delayedHandler;
   private String upgradeVersion;
   private boolean showToast = false;
   private boolean hasUpgrade;

   @Override
   public void onCreate() {
      super.onCreate();
      this.context = this;
      this.requestManager = OnlineManager.getInstance(this);
      this.resultHandler = new CheckUpgradeHandler(this);
      this.delayedHandler = new UpgradeResponseHandler(this);
      // A missing preference reads as -1, so a first run and a past end date both lead to a fresh
      // splash info request with code 2.
      long endDate = PreferenceUtil.getLong(this, "splash_bg_enddate", -1L);
      Log.i("CP_GameCenter", "checkUp endDate = " + endDate);
      if (endDate <= 0L || endDate < System.currentTimeMillis()) {
         File targetFile = new File(this.context.getCacheDir(), "splash_bg");
         // The expired image is removed right away so it is no longer read from the cache.
         targetFile.delete();
         this.requestManager.requestSplashInfo(2, this.resultHandler);
      }

   }

   @Override
   public void onStart(Intent intent, int startId) {
      super.onStart(intent, startId);

      try {
         // Without an intent both flags are cleared, so no toast is shown.
         if (intent != null) {
            this.firstRunAfterInstall = intent.getBooleanExtra("firstTimeAfterInstalled", false);
            this.showToast = intent.getBooleanExtra("drivingFlag", false);
         } else {
            this.firstRunAfterInstall = false;
            this.showToast = false;
         }

         this.requestUpgradeCheck();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The CheckUpdate toast shows whenever drivingFlag was set, even if the request above threw;
      // duration 1 is Toast.LENGTH_LONG.
      if (this.showToast) {
         Toast.makeText(this.context, R.string.CheckUpdate, 1).show();
      }

   }

   @Override
   public IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   /**
    * Called when the check finds no upgrade; it sets the application's debug-mode flag to true.
    */
   private void markUpgradeChecked() {
      ((MarketApplication)this.getApplication()).setDebugMode(true);
   }

   /**
    * Codes other than 1, 2 and 3 match no case and do nothing.
    */
   protected void handleResponse(Message message) {
      HttpManager.HttpRequest request = (HttpManager.HttpRequest)message.obj;
      VersionInfo update = null;
      switch(request.errorCode) {
      case MSG_CHECK_VERSION:
         try {
            update = XmlParser.parseUpdate((String)request.result);
            Log.i("CP_GameCenter", " QueuedRequest.result: " + request.result);
            if (update != null) {
               // A size of zero means no upgrade; a null parse result leaves every field,
               // hasUpgrade included, as it was.
               this.hasUpgrade = update.size != 0;
               this.upgradeName = update.path;
               this.upgradeVersion = update.packageName;
               this.upgradeCode = update.versionCode;
               this.forceUpgrade = update.installed;
               this.upgradeUrl = update.name;
            }
         } catch (Exception e) {
            e.printStackTrace();
            // Up to three retries; the counter is bumped after requesting, and this response is
            // dropped while a retry is pending.
            if (this.retryCount < 3) {
               // Example: failures with retryCount at 0, 1 and 2 each send another check and leave
               // the count at 3; a fourth failure falls through to the branch below with the
               // fields unchanged.
               this.requestUpgradeCheck();
               ++this.retryCount;
               return;
            }
         }

         // Both branches call stopSelf, so the service ends after the first handled version
         // response, while any queued splash or retry responses may still arrive.
         if (this.hasUpgrade) {
            // The values are stored through the MarketApplication setters before the broadcast is
            // sent.
            MarketApplication app = (MarketApplication)this.getApplication();
            app.setLoggedIn(this.hasUpgrade);
            app.setDeviceId(this.upgradeName);
            app.setToken(this.upgradeVersion);
            app.setUserName(this.upgradeVersion);
            app.setUpdating(this.forceUpgrade);
            app.setChannelId(this.upgradeUrl);
            app.setBadgeCount(this.upgradeCode);
            Intent intent = new Intent();
            intent.setAction("pop_upgrade_dialog");
            this.context.sendBroadcast(intent);
            this.stopSelf();
         } else {
            this.markUpgradeChecked();
            if (this.showToast) {
               Toast.makeText(this.context, "\u4f60\u7684\u7248\u672c\u5df2\u7ecf\u662f\u6700\u65b0\u4e86", 1).show();
            }

            this.stopSelf();
         }
         break;
      case MSG_SPLASH_INFO:
         try {
            JSONArray array = new JSONArray((String)request.result);
            // Only the first object is read; an empty array throws and is caught below, so no
            // download starts.
            JSONObject jsonOb = array.getJSONObject(0);
            String splashImgName = jsonOb.getString("name");

            // A missing or unparsable endDate leaves splashEndDate at its earlier value, 0 on a
            // fresh service, so the check below then skips the download.
            try {
               String eDate = jsonOb.getString("endDate");
               Date endDate = DateUtils.parseDate(eDate, new String[]{"yyyy-MM-dd"});
               if (endDate != null) {
                  this.splashEndDate = endDate.getTime();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            if (!TextUtils.isEmpty(splashImgName) && this.splashEndDate > System.currentTimeMillis()) {
               Log.i("CP_GameCenter", "CACHE_ID_SPLASH_BG get splash bg");
               this.requestManager.downloadSplashImage(splashImgName, 3, this.resultHandler);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      case MSG_SPLASH_IMAGE:
         // Decoding only confirms that the bytes form an image; the raw bytes are what gets
         // written to the cache file.
         byte[] bitmapBuffer = ((ByteBuffer)request.result).array();
         Bitmap splashBg = BitmapFactory.decodeByteArray(bitmapBuffer, 0, bitmapBuffer.length);
         if (splashBg != null) {
            BitmapDrawable bDrawable = new BitmapDrawable(splashBg);
            if (bDrawable != null) {
               ByteArrayInputStream src = new ByteArrayInputStream(bitmapBuffer, 0, bitmapBuffer.length);
               File targetFile = new File(this.context.getCacheDir(), "splash_bg");
               // The end date is stored only after the write succeeds, so after a failed save the
               // stored date stays expired or missing and the next onCreate asks for splash info
               // again.
               if (IntentUtil.saveToFile(src, targetFile)) {
                  PreferenceUtil.putLong(this.context, "splash_bg_enddate", this.splashEndDate);
               }
            }
         }
      }

   }

   /**
    * Re-posts the response's obj in a fresh Message to delayedHandler after 3000 ms; only obj is
    * copied, so what and the other fields keep their defaults.
    */
   protected void sendDelayedMessage(Message message) {
      Message m = Message.obtain();
      m.obj = message.obj;
      this.delayedHandler.sendMessageDelayed(m, 3000L);
   }

   /**
    * Sends the version check with code 1, the value that handleResponse's version case matches.
    */
   private void requestUpgradeCheck() {
      this.requestManager.checkUpgrade(1, this.resultHandler);
   }
}
