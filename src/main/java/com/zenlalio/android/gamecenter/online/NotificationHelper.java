/*
 * Posts and cancels the app's status-bar notifications through one process-wide instance that
 * holds a Context and the system NotificationManager. Each show method builds a Notification with
 * the auto-cancel flag and an Intent for what opens on tap. It wraps that Intent in a
 * PendingIntent with FLAG_UPDATE_CURRENT and posts it under a fixed id per kind, so a new notice
 * of a kind replaces the one before it. Most take title and description from a JSON string; the
 * message method instead picks its target screen from detail.position. All public instance methods
 * are synchronized and catch failures, printing the stack trace instead of throwing.
 */
package com.zenlalio.android.gamecenter.online;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.activity.ActivityListApp;
import com.zenlalio.android.gamecenter.activity.ActivityMain;
import com.zenlalio.android.gamecenter.activity.ActivityReport;
import com.zenlalio.android.gamecenter.activity.WebActivity;
import com.zenlalio.android.gamecenter.bll.AppDataStore;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.Author;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.model.EntryDetail;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.fragment.VpiDownloadManage;
import com.zenlalio.android.gamecenter.fragment.promotion.PromotionDetailActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailGift;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailOpenService;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationHelper {

    /**
     * One id per kind of notice; calling notify again with an id already showing replaces that
     * notice instead of adding a second one.
     */
    private static final int FEEDBACK_NOTIFICATION_ID = 10000001;
    private static final int INSTALL_NOTIFICATION_ID = 10000003;
    /**
     * Public ids, so callers can pass them to cancelNotification.
     */
    public static final int DETAIL_NOTIFICATION_ID = 10000004;
    public static final int LIST_NOTIFICATION_ID = 10000005;
    public static final int UPDATE_NOTIFICATION_ID = 10000000;
    public static final int ROB_NOTIFICATION_ID = 10000006;
    public static final int WELCOME_NOTIFICATION_ID = 10000007;
    public static final int MESSAGE_NOTIFICATION_ID = 10000008;
    public static final int WEB_NOTIFICATION_ID = 10000009;
    public static final int PROMOTION_NOTIFICATION_ID = 10000010;

    /**
     * Creates the instance lazily under the class lock; the context from the first call is kept
     * for the life of the process, and contexts passed later are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        synchronized (NotificationHelper.class) {
            if (instance == null) {
                instance = new NotificationHelper(context);
            }
        }
        return instance;
    }

    /**
     * The NotificationManager is looked up once here; every method except showFeedbackNotification
     * posts or cancels through it.
     */
    private NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
	 /**
	  * Posts a pushed message under MESSAGE_NOTIFICATION_ID, using detail.title as the heading and
	  * detail.description as both ticker and body. With a picture bp the notice uses a custom
	  * layout showing only that picture; without one it uses the standard layout.
	  */
	 @SuppressWarnings("deprecation")
    public synchronized void showMessageNotification(EntryDetail detail,Bitmap bp) {
	    	
	    	
	    	try {
	    		String tickerText = detail.title;
                String title = detail.description;
                Notification noti = new Notification(R.drawable.gengxinicon, title,
                        System.currentTimeMillis());
                noti.flags |= Notification.FLAG_AUTO_CANCEL;
                Intent intent = new Intent();
                // 按推送类型决定点击后打开的页面
                if (detail.position==1) {
	    			AppInfo app = detail.app;
	                if (app == null)
	                    return;
	                intent.setClassName(context, VpiDetailApp.class.getName());
	                intent.putExtra("extra_app", app);
	                intent.putExtra("frominteraction", true);
	                intent.putExtra("pushid", detail.pushId);
	    		}else if (detail.position==2) {
	    			
	    			CategoryInfo specialcategory = detail.category;
	                if (specialcategory == null)
	                    return;
	                String gameCount = String.valueOf(specialcategory.gameCount);
	                String publish_date = specialcategory.publishDate;
	                String intro = specialcategory.intro;
	                int id =specialcategory.id;
	                // Same category extras as showListNotification, here read from the
	                // CategoryInfo with counts turned into strings, plus frominteraction and
	                // pushid.
	                intent.setClassName(context, ActivityListApp.class.getName());
					intent.putExtra("_id", id);

					intent.putExtra("label", intro);
					intent.putExtra("showTitleBar", true);
					intent.putExtra("ranking_type", "zhuanti");
					intent.putExtra("type", "app.list.category");
					intent.putExtra("fromPage", "Category");
					intent.putExtra("header", true);
					intent.putExtra("IsShowSpecialHeader", true);
					intent.putExtra("imageUrl",specialcategory.imageUrl);
					intent.putExtra("browser_number",
							String.valueOf(specialcategory.browseCount));
					intent.putExtra("special_intro", specialcategory.intro);
					intent.putExtra("publish_date", publish_date);
					intent.putExtra("game_count", gameCount);
					intent.putExtra("frominteraction", true);
					intent.putExtra("pushid", detail.pushId);
					// Among positions 1 to 5 only this one adds FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                
	    		}else if (detail.position==3) {
	    			AppInfo app = detail.app;
	                if (app == null)
	                    return;
	                // Positions 3, 4 and 5 open the same three screens showRobNotification picks
	                // by querytype, with matching type extras: gift 0, open service 1, activity 2.
	                intent.setClassName(context, RobDetailGift.class.getName());
	                intent.putExtra("extra_app", app);
	                intent.putExtra("type", 0);
	                intent.putExtra("frominteraction", true);
	                intent.putExtra("pushid", detail.pushId);
		            
	    		}else if (detail.position==4) {
	    			AppInfo app = detail.app;
	                if (app == null)
	                    return;
	                intent.setClassName(context, RobDetailActivity.class.getName());
	                intent.putExtra("extra_app", app);
	                intent.putExtra("type", 2);
	                intent.putExtra("frominteraction", true);
	                intent.putExtra("pushid", detail.pushId);
		            
	    		}else if (detail.position==5) {
	    			 AppInfo app = detail.app;
	                 if (app == null)
	                     return;
	                 intent.setClassName(context, RobDetailOpenService.class.getName());
	                 intent.putExtra("extra_app", app);
	                 intent.putExtra("type", 1);
	                 intent.putExtra("frominteraction", true);
	                 intent.putExtra("pushid", detail.pushId);
		            
	    		}else if (detail.position==6) {
	    			
	    			Author author = detail.author;
	                if (author == null)
	                    return;
	                // Positions 6 and 7 build a fresh Intent and also start its activity at once,
	                // before the notification is posted; the same Intent then backs the
	                // notification.
	                intent = new Intent(context, WebActivity.class);
	                intent.putExtra("url", author.url);
					intent.putExtra("frominteraction", true);
					context.startActivity(intent);
		            
	    		}else if (detail.position==7) {
	    			
	    			PromotionInfo promotionInfo= detail.promotion;
	                if (promotionInfo == null)
	                    return;
	                intent = new Intent(context, PromotionDetailActivity.class);
	                intent.putExtra("extra_promotion", promotionInfo);
	                intent.putExtra("type", 2);
					intent.putExtra("frominteraction", true);
					context.startActivity(intent);
		            
	    		}
	    		
	    		
	            // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent whose
	            // Intent matches this one and replaces its extras. Extras do not count in the
	            // match, so an earlier notice opening the same screen would open with these newer
	            // extras.
	            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
	                    PendingIntent.FLAG_UPDATE_CURRENT);
	            noti.contentIntent = pendingIntent;
	            // Title, description and icon are filled in but set invisible, so the custom view
	            // shows only bp in bgpic.
	            if (bp != null) {

			  		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
			                    R.layout.push_noti_layout);
			  		remoteView.setTextViewText(R.id.title, tickerText);
	                remoteView.setTextViewText(R.id.description, title);
	                remoteView.setImageViewResource(R.id.icon, R.drawable.gengxinicon);
	                remoteView.setViewVisibility(R.id.title, View.INVISIBLE);
	                remoteView.setViewVisibility(R.id.description, View.INVISIBLE);
	                remoteView.setViewVisibility(R.id.icon, View.INVISIBLE);
	                remoteView.setImageViewBitmap(R.id.bgpic, bp);
	                remoteView.setViewVisibility(R.id.bgpic, View.VISIBLE);
	                
			  		noti.contentView=remoteView;
	            }else {
	            
	            // The standard layout shows detail.title as the heading and detail.description as
	            // the text.
	            noti.setLatestEventInfo(context, tickerText, title, pendingIntent);
	            }
	            notificationManager.notify(MESSAGE_NOTIFICATION_ID, noti);
	    	} catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    
	    /**
	     * Shows how many updates are pending, or removes the notice when number is zero or less.
	     * The updatable apps are read from AppDataStore each time. Only when their count equals
	     * number does the notice name apps and show icons in the custom layout; otherwise it gives
	     * just the count in the standard layout.
	     */
	    @SuppressWarnings("deprecation")
		public synchronized void showUpdateNotification(int number) {
	        try {
	        	
	        	if (number <= 0) {
	        		notificationManager.cancel(UPDATE_NOTIFICATION_ID);
	        		return;
	        	}else {
	        		String tickerText=context.getString(R.string.update_notification_title);
	                String description=context.getString(R.string.update_notification_description);
	                String label=context.getString(R.string.label);
	                ArrayList<AppInfo> android =AppDataStore.getUpdatableApps(context);
	                RemoteViews remoteView = new RemoteViews(context.getPackageName(),
	                        R.layout.res_update_remote);
	                
	                String Ttitle;
	                 // number 3 with seven updatable apps skips the names and gives the title
	                 // "3个游戏".
	                 if (number == android.size()) {
	                	 if (number==1) {
	                		 Ttitle=android.get(0).appName;
	                		 // A null icon leaves that image slot as the layout defines it.
	                		 if (android.get(0).icon!=null) {
	                			 Bitmap updateapp1 =drawableToBitmap(android.get(0).icon);
	                			 remoteView.setImageViewBitmap(R.id.updateicon1, updateapp1);
							   }
	                	}else if (number==2) {
	                		Ttitle=android.get(0).appName+","+android.get(1).appName;
	                		 if (android.get(0).icon!=null) {
	                			 Bitmap updateapp1 =drawableToBitmap(android.get(0).icon);
	                			 remoteView.setImageViewBitmap(R.id.updateicon1, updateapp1);
							 }
							 if (android.get(1).icon!=null) {
								 Bitmap updateapp2 =drawableToBitmap(android.get(1).icon);
	                			 remoteView.setImageViewBitmap(R.id.updateicon2, updateapp2);
							 }
	                	}else if (number==3) {
	                		Ttitle=android.get(0).appName+","+android.get(1).appName+","+android.get(2).appName;
	                		 if (android.get(0).icon!=null) {
	                			 Bitmap updateapp1 =drawableToBitmap(android.get(0).icon);
	                			 remoteView.setImageViewBitmap(R.id.updateicon1, updateapp1);
							 }
							 if (android.get(1).icon!=null) {
								 Bitmap updateapp2 =drawableToBitmap(android.get(1).icon);
	                			 remoteView.setImageViewBitmap(R.id.updateicon2, updateapp2);
							 }
							 if (android.get(2).icon!=null) {
								 Bitmap updateapp3 =drawableToBitmap(android.get(2).icon);
	                			 remoteView.setImageViewBitmap(R.id.updateicon3, updateapp3);
							 }
	                	}else
	               
	                	{
	                		 // Reached only when number equals the list size and is 4 or more, so
	                		 // four entries exist. Five apps A to E give "A,B,C等5个游戏" and the
	                		 // first four icons.
	                		 Ttitle=android.get(0).appName+","+android.get(1).appName+","+android.get(2).appName+"等"+number+"个游戏";
	                		 if (android.get(0).icon!=null) {
	                			 Bitmap updateapp1 =drawableToBitmap(android.get(0).icon);
	                			 remoteView.setImageViewBitmap(R.id.updateicon1, updateapp1);
							 }
							 if (android.get(1).icon!=null) {
								 Bitmap updateapp2 =drawableToBitmap(android.get(1).icon);
	                			 remoteView.setImageViewBitmap(R.id.updateicon2, updateapp2);
							 }
							 if (android.get(2).icon!=null) {
								 Bitmap updateapp3 =drawableToBitmap(android.get(2).icon);
	                			 remoteView.setImageViewBitmap(R.id.updateicon3, updateapp3);
							 }
							 if (android.get(3).icon!=null) {
								 Bitmap updateapp4 =drawableToBitmap(android.get(3).icon);
	                			 remoteView.setImageViewBitmap(R.id.updateicon4, updateapp4);
							 }
	                	}
					 }
	                 else {
	                	 Ttitle=String.valueOf(number+"个游戏");
					 }
	                
	                // String.format fills description's placeholders with label and Ttitle, in
	                // that order; the result is both ticker and body.
	                String notificationText=String.format(description,label, Ttitle);
	                Notification noti = new Notification(R.drawable.gengxinicon, notificationText,
	                        System.currentTimeMillis());
	                noti.number=number;
	                noti.flags |= Notification.FLAG_AUTO_CANCEL;
	                Intent intent = new Intent();
	                // extra_app here is the string "update", not an AppInfo.
	                intent.putExtra("extra_app", "update");
	                intent.setClassName(context.getPackageName(),
	                        VpiDownloadManage.class.getName());
	                intent.putExtra("tab", "update");
	                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
	                        PendingIntent.FLAG_UPDATE_CURRENT);
	                noti.contentIntent = pendingIntent;
	                
	                // Same test as above: the custom view with names and icons is used only when
	                // the count matched the list.
	                if (number == android.size()) {
	                	remoteView.setTextViewText(R.id.description, notificationText);
	                	
	                    noti.contentView = remoteView;
	                }else {
	                	noti.setLatestEventInfo(context, tickerText, notificationText, pendingIntent);
					}
	                
	                notificationManager.notify(UPDATE_NOTIFICATION_ID, noti);
	        		
	    		}
	        	
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
	    }
	   /**
	    * Draws the drawable at its intrinsic size into a new bitmap, using ARGB_8888 unless it
	    * reports itself opaque. Opaque drawables use RGB_565, which takes 2 bytes per pixel
	    * instead of 4. A drawable with no intrinsic size reports -1, and Bitmap.createBitmap
	    * throws for a width or height of zero or less.
	    */
	   public static Bitmap drawableToBitmap(Drawable drawable) {
           int width = drawable.getIntrinsicWidth();
           int height = drawable.getIntrinsicHeight();
           Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                   : Bitmap.Config.RGB_565;
           Bitmap bitmap = Bitmap.createBitmap(width, height, config);
           Canvas canvas = new Canvas(bitmap);
           drawable.setBounds(0, 0, width, height);
           drawable.draw(canvas);
           return bitmap;
       }
    /**
     * Tapping launches the installed package through its launcher intent.
     * getLaunchIntentForPackage returns null for a package with no launcher activity, and an empty
     * Intent is used then. The ticker appends the success text to tickerText.
     */
    @SuppressWarnings("deprecation")
    public synchronized void showInstallComplete(String packageName,String tickerText) {

        try {
        	
        	
            Notification noti = new Notification(R.drawable.stat_sys_install_complete, tickerText
                    + " 安装成功!", System.currentTimeMillis());
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                intent = new Intent();
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            noti.contentIntent = pendingIntent;
            noti.setLatestEventInfo(context, tickerText, "安装成功!", pendingIntent);
            notificationManager.notify(INSTALL_NOTIFICATION_ID, noti);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the notice posted under notificationId; an id that is not showing is simply ignored
     * by NotificationManager.
     */
    public synchronized void cancelNotification(int notificationId) {

        try {
            notificationManager.cancel(notificationId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every notice this app has posted, not only those under the ids declared here.
     */
    public synchronized void cancelAll() {

        try {
            notificationManager.cancelAll();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored showed_count makes the feedback notice appear only on the second call. The first
     * call moves 0 to 1 without posting; the second sees 1, posts and stores 2; later calls see 2
     * and do nothing.
     */
    @SuppressWarnings("deprecation")
    public synchronized void showFeedbackNotification() {

        try {
            int showedCount = PreferenceUtil.getInt(context, "showed_count", 0);
            if (showedCount == 1) {
                NotificationManager manager = (NotificationManager)context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                Intent intent = new Intent();
                intent.setClass(context, ActivityReport.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                String appName = context.getString(R.string.umeng_feedback_notification_title);
                String msgText = context.getString(R.string.umeng_feedback_notification_content);
                Notification msgNotification = new Notification(R.drawable.gengxinicon, msgText,
                        System.currentTimeMillis());
                // flags is assigned rather than or-ed, so auto-cancel is the only flag set.
                msgNotification.flags = Notification.FLAG_AUTO_CANCEL;
                msgNotification.contentIntent = contentIntent;
                msgNotification.setLatestEventInfo(context, appName, msgText, contentIntent);
                manager.notify(FEEDBACK_NOTIFICATION_ID, msgNotification);
            }
            if (showedCount < 2) {
                PreferenceUtil.putInt(context, "showed_count", showedCount + 1);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Context from the first getInstance call, used for resources, intents and the package name.
     */
    private Context context;

    private static NotificationHelper instance = null;

    private NotificationManager notificationManager;
    
    /**
     * Posts the welcome text as ticker and body under the app name; tapping opens ActivityMain.
     */
    @SuppressWarnings("deprecation")
   	public synchronized void showWelcomeNotification() {
   	     try {
			
           String tickerText = context.getString(R.string.app_name);
           String description=context.getString(R.string.reminder_welcome);
           Notification noti = new Notification(R.drawable.gengxinicon, description,
                  System.currentTimeMillis());
          noti.flags |= Notification.FLAG_AUTO_CANCEL;
           Intent intent = new Intent();
           intent.setClassName(context.getPackageName(),
          		 ActivityMain.class.getName());
          PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                  PendingIntent.FLAG_UPDATE_CURRENT);
          noti.contentIntent = pendingIntent;
          noti.setLatestEventInfo(context, tickerText, description, pendingIntent);
          notificationManager.notify(WELCOME_NOTIFICATION_ID, noti);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
   	} 
    
	 /**
	  * Title and description come from the JSON in data, and optString gives an empty string for a
	  * missing key. Text that is not valid JSON throws JSONException, which is caught, so nothing
	  * is posted. Tapping opens the app detail screen for app.
	  */
	 @SuppressWarnings("deprecation")
	public synchronized void showDetailNotification(String data,AppInfo app) {
	        try {
	            JSONObject jo = new JSONObject(data);
	            String tickerText = jo.optString("title");
	            String description = jo.optString("description");
	            jo.optBoolean("directDownload");
	            Notification noti = new Notification(R.drawable.gengxinicon, description,
	                    System.currentTimeMillis());
	            noti.flags |= Notification.FLAG_AUTO_CANCEL;
	            Intent intent = new Intent();
	            intent.putExtra("extra_app", app);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	            intent.setClassName(context.getPackageName(),
	                    VpiDetailApp.class.getName());
	            

	            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
	                    PendingIntent.FLAG_UPDATE_CURRENT);
	            noti.contentIntent = pendingIntent;
	            noti.setLatestEventInfo(context, tickerText, description, pendingIntent);
	            notificationManager.notify(DETAIL_NOTIFICATION_ID, noti);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
    /**
     * Builds the category list screen's extras straight from JSON fields. optInt gives 0 for a
     * missing id, and optString an empty string for the other missing fields.
     */
    @SuppressWarnings("deprecation")
	public synchronized void showListNotification(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            String tickerText = jo.optString("title");
            String description = jo.optString("description");
            jo.optBoolean("directDownload");
            Notification noti = new Notification(R.drawable.gengxinicon, description,
                    System.currentTimeMillis());
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent();
            intent.setClassName(context, ActivityListApp.class.getName());
            intent.putExtra("_id", jo.optInt("id"));
			intent.putExtra("label", jo.optString("name"));
			intent.putExtra("showTitleBar", true);
			intent.putExtra("ranking_type", "zhuanti");
			intent.putExtra("type", "app.list.category");
			intent.putExtra("fromPage", "Category");
			intent.putExtra("header", true);
			intent.putExtra("IsShowSpecialHeader", true);
			intent.putExtra("imageUrl",jo.optString("icon"));
			intent.putExtra("browser_number", jo.optString("browsernumber"));
			intent.putExtra("special_intro", jo.optString("shortdescription "));
			intent.putExtra("publish_date", jo.optString("pubdate"));
			intent.putExtra("game_count", jo.optString("gamenumber"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            noti.contentIntent = pendingIntent;
            noti.setLatestEventInfo(context, tickerText, description, pendingIntent);
            notificationManager.notify(LIST_NOTIFICATION_ID, noti);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * querytype picks the screen: 0 the gift screen, 1 the open-service screen, and any other
     * value RobDetailActivity. A missing key reads as 0 and so opens the gift screen. The same
     * value is passed on as the type extra.
     */
    @SuppressWarnings("deprecation")
	public synchronized void showRobNotification(String data,AppInfo app) {
        try {
            JSONObject jo = new JSONObject(data);
            String tickerText = jo.optString("title");
            String description = jo.optString("description");
            
            Notification noti = new Notification(R.drawable.gengxinicon, description,
                    System.currentTimeMillis());
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent();
            if (jo.optInt("querytype")== 0) {
            	intent.setClassName(context, RobDetailGift.class.getName());
			}else if(jo.optInt("querytype")== 1){
				intent.setClassName(context, RobDetailOpenService.class.getName());
			}else {
				intent.setClassName(context, RobDetailActivity.class.getName()); 
			}
            intent.putExtra("type", jo.optInt("querytype"));
            intent.putExtra("extra_app", app);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            noti.contentIntent = pendingIntent;
            noti.setLatestEventInfo(context, tickerText, description, pendingIntent);
            notificationManager.notify(ROB_NOTIFICATION_ID, noti);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only title and description are read from data; the page to open is the url argument.
     * setFlags replaces any earlier flags with NEW_TASK alone.
     */
    @SuppressWarnings("deprecation")
	public synchronized void showWebNotification(String data,String url) {
        try {
            JSONObject jo = new JSONObject(data);
            String tickerText = jo.optString("title");
            String description = jo.optString("description");
            Notification noti = new Notification(R.drawable.gengxinicon, description,
                    System.currentTimeMillis());
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("frominteraction", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            noti.contentIntent = pendingIntent;
            noti.setLatestEventInfo(context, tickerText, description, pendingIntent);
            notificationManager.notify(WEB_NOTIFICATION_ID, noti);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } 
    
    /**
     * Unlike position 7 in showMessageNotification, no type extra is passed and the activity is
     * not started at once; it opens only when the notice is tapped.
     */
    @SuppressWarnings("deprecation")
	public synchronized void showPromotionNotification(String data,PromotionInfo promotionInfo) {
        try {
            JSONObject jo = new JSONObject(data);
            String tickerText = jo.optString("title");
            String description = jo.optString("description");
            
            Notification noti = new Notification(R.drawable.gengxinicon, description,
                    System.currentTimeMillis());
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent(context, PromotionDetailActivity.class);
            intent.putExtra("extra_promotion", promotionInfo);
            intent.putExtra("frominteraction", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            noti.contentIntent = pendingIntent;
            noti.setLatestEventInfo(context, tickerText, description, pendingIntent);
            notificationManager.notify(PROMOTION_NOTIFICATION_ID, noti);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
