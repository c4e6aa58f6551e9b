package com.zenlalio.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zenlalio.android.gamecenter.activity.ActivityListApp;
import com.zenlalio.android.gamecenter.activity.ActivityMain;
import com.zenlalio.android.gamecenter.activity.WebActivity;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.fragment.VpiDownloadManage;
import com.zenlalio.android.gamecenter.fragment.promotion.PromotionDetailActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailGift;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.online.MarketReceiver;
import com.zenlalio.android.gamecenter.online.NotificationHelper;
import com.zenlalio.android.gamecenter.online.SyncService;
import com.zenlalio.android.gamecenter.service.GameCenterService;
import com.zenlalio.android.gamecenter.service.GetDataService;
import com.zenlalio.android.gamecenter.util.AppPrefUtil;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The background service: pushes, notifications, the update check, sync and clean-up. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final File DATA = new File("src/test/data/push");
    private static MarketServer server;

    /** Each test is a fresh start of the app: its notification helper begins anew. */
    @Before
    public void freshStart() throws Exception {
        Field f = NotificationHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        if (server == null) {
            server = new MarketServer(DATA, new File("target/requests.log"));
            server.start();
        }
        server.setDataDir(DATA);
        StartTest.pointAppAt(server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The push service hands the message to the app's service as the system would; the tapped notification's screen. */
    private static Intent pushAndTap(String pushParam, int notificationId) throws Exception {
        return runAndTap(new Intent(app(), GameCenterService.class).putExtra(GameCenterService.PUSH_PARAM, pushParam),
                notificationId);
    }

    private static Intent runAndTap(Intent start, int notificationId) throws Exception {
        Robolectric.buildService(GameCenterService.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            shown = shadowOf(manager).getNotification(notificationId);
        }
        assertNotNull(start.toString(), shown);
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushShowsANotificationThatOpensItsItem() throws Exception {
        Intent detail = pushAndTap("{\"type\":\"gameDetail\",\"appId\":7,\"title\":\"Star Racer\",\"description\":\"New tracks\"}",
                NotificationHelper.DETAIL_NOTIFICATION_ID);
        assertEquals(VpiDetailApp.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, ((AppInfo) detail.getSerializableExtra("extra_app")).id);

        Intent special = pushAndTap("{\"type\":\"gamespecial\",\"id\":12,\"name\":\"Racing week\"}",
                NotificationHelper.LIST_NOTIFICATION_ID);
        assertEquals(ActivityListApp.class.getName(), special.getComponent().getClassName());
        assertEquals(12, special.getIntExtra("_id", 0));
        assertEquals("Racing week", special.getStringExtra("label"));

        Intent gift = pushAndTap("{\"type\":\"promotion\",\"querytype\":0,\"activityId\":3}",
                NotificationHelper.ROB_NOTIFICATION_ID);
        assertEquals(RobDetailGift.class.getName(), gift.getComponent().getClassName());
        assertEquals("3", ((AppInfo) gift.getSerializableExtra("extra_app")).robId);

        Intent promotion = pushAndTap("{\"type\":\"promotion_activity\",\"promotionId\":4}",
                NotificationHelper.PROMOTION_NOTIFICATION_ID);
        assertEquals(PromotionDetailActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals("Dragon week", ((PromotionInfo) promotion.getSerializableExtra("extra_promotion")).title);

        Intent web = pushAndTap("{\"type\":\"webview\",\"weburl\":\"http://event.example/week\"}",
                NotificationHelper.WEB_NOTIFICATION_ID);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://event.example/week", web.getStringExtra("url"));

        String log = server.requests().toString();
        assertTrue(log, log.contains("/API/getGameDetail") && log.contains("/API/getPromotionActivity"));
    }

    @Test
    public void promotionPushWithAnEmptyReplyShowsNothing() throws Exception {
        server.setDataDir(new File("src/test/data/push-empty"));
        int before = server.requests().size();
        Robolectric.buildService(GameCenterService.class, new Intent(app(), GameCenterService.class)
                .putExtra(GameCenterService.PUSH_PARAM, "{\"type\":\"promotion\",\"querytype\":0,\"activityId\":3}"))
                .create().startCommand(0, 1);
        for (int i = 0; i < 200 && !server.requests().subList(before, server.requests().size()).toString().contains("/API/getPromotion?"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(server.requests().subList(before, server.requests().size()).toString().contains("/API/getPromotion?"));
        assertNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationHelper.ROB_NOTIFICATION_ID));
    }

    @Test
    public void splashStartsTheServiceWhoseCheckNotifiesNewerInstalledApps() throws Exception {
        PackageInfo racer = new PackageInfo();
        racer.packageName = "com.example.racer";
        racer.versionCode = 1;
        racer.applicationInfo = new ApplicationInfo();
        racer.applicationInfo.packageName = racer.packageName;
        shadowOf(app().getPackageManager()).installPackage(racer);

        Robolectric.buildActivity(ActivitySplash.class).setup();
        Intent started = null;
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (GameCenterService.class.getName().equals(service.getComponent().getClassName())) {
                started = service;
            }
        }
        Intent tapped = runAndTap(started, NotificationHelper.UPDATE_NOTIFICATION_ID);
        // the text names the label and the updatable games (their names, or their count)
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        String text = shadowOf(manager).getNotification(NotificationHelper.UPDATE_NOTIFICATION_ID).tickerText.toString();
        assertTrue(text, text.matches("Updates: .+\\. Tap to see the apps that can be updated\\."));
        assertEquals(VpiDownloadManage.class.getName(), tapped.getComponent().getClassName());
        assertEquals("update", tapped.getStringExtra("tab"));
        assertTrue(server.requests().toString().contains("<packageName>com.example.racer</packageName><versionCode>1</versionCode>"));
    }

    @Test
    public void syncAndDataServicesRunOnTheirActions() throws Exception {
        File cache = new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_banner_list");
        cache.delete();
        new MarketReceiver().onReceive(app(), new Intent(GameCenterConstants.ACTION_SYNC));
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(SyncService.class, sync).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !cache.exists(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(cache.exists());

        new MarketReceiver().onReceive(app(), new Intent(GameCenterConstants.ACTION_GET_NOTI_DATA));
        Intent data = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GetDataService.class.getName(), data.getComponent().getClassName());
        GetDataService running = Robolectric.buildService(GetDataService.class, data).create().startCommand(0, 1).get();
        for (int i = 0; i < 200 && !shadowOf(running).isStoppedBySelf(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(shadowOf(running).isStoppedBySelf());
        Notification notice = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationHelper.MESSAGE_NOTIFICATION_ID);
        Intent tapped = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(VpiDetailApp.class.getName(), tapped.getComponent().getClassName());
        assertEquals("Star Racer", ((AppInfo) tapped.getSerializableExtra("extra_app")).name);
    }

    @Test
    public void serviceWelcomesBackAfterThreeDaysAway() throws Exception {
        AppPrefUtil.putLong(app(), "use_time", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        Intent tapped = runAndTap(new Intent(app(), GameCenterService.class), NotificationHelper.WELCOME_NOTIFICATION_ID);
        assertEquals(ActivityMain.class.getName(), tapped.getComponent().getClassName());
    }

    @Test
    public void splashCleanUpRemovesOnlyTheTemporaryCopy() throws Exception {
        File temp = app().getFileStreamPath("tmpCopy.apk");
        File kept = app().getFileStreamPath("racer.apk");
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile() && kept.createNewFile());
        Robolectric.buildActivity(ActivitySplash.class).setup();
        for (int i = 0; i < 200 && temp.exists(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(temp.exists());
        assertTrue(kept.exists());
    }
}
