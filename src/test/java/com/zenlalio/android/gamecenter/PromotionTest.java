package com.zenlalio.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.activity.ActivityForPromotion;
import com.zenlalio.android.gamecenter.activity.ActivityMain;
import com.zenlalio.android.gamecenter.activity.WebActivity;
import com.zenlalio.android.gamecenter.fragment.VpiTabPromotion;
import com.zenlalio.android.gamecenter.fragment.promotion.PromotionDetailActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.PromotionGiftAdapter;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailGift;
import com.zenlalio.android.gamecenter.fragment.promotion.RobListAdapter;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Promotions, grab lists, grabbing a number or a gift, and the home's event dialog, against the
 * stand-in server serving src/test/data/promotion.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private static MarketServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MarketServer(new File("src/test/data/promotion"), new File("target/requests.log"));
        server.start();
        server.setDataDir(served(Paths.get("src/test/data/promotion"), server.url()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearCaches() {
        File[] caches = new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache").listFiles();
        for (int i = 0; caches != null && i < caches.length; i++) {
            caches[i].delete();
        }
        StartTest.pointAppAt(server.url());
    }

    @Test
    public void promotionsListAndOpenTheirDetail() throws Exception {
        Activity tab = Robolectric.buildActivity(VpiTabPromotion.class).setup().get();
        assertTrue(StartTest.waitForTexts(tab, "Spring Racing Week").contains("Spring Racing Week"));
        ListView list = listWith(tab.getWindow().getDecorView(), PromotionGiftAdapter.class);
        list.performItemClick(list, 0, 0);
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(PromotionDetailActivity.class, detail).setup().get();
        List<String> texts = StartTest.waitForTexts(screen, "Star Racer");
        assertTrue(texts.toString(), texts.contains("Star Racer"));
        assertTrue(texts.toString(), texts.contains("Race daily for double coins"));
        assertTrue(texts.toString(), texts.contains("See the race calendar"));
        // The download button and the claim button both show.
        Rect install = new Rect();
        Rect claim = new Rect();
        assertTrue(screen.findViewById(R.id.install_btn).getGlobalVisibleRect(install));
        assertTrue(screen.findViewById(R.id.imageButton).getGlobalVisibleRect(claim));
        assertFalse(install + " " + claim, Rect.intersects(install, claim));
    }

    @Test
    public void grabListsShowTheirEntries() throws Exception {
        assertTrue(StartTest.waitForTexts(robList(0), "Star Racer beta key").contains("Star Racer beta key"));
        assertTrue(StartTest.waitForTexts(robList(1), "Star Racer server 3").contains("Star Racer server 3"));
        List<String> gifts = StartTest.waitForTexts(robList(2), "Star Racer starter pack");
        assertTrue(gifts.toString(), gifts.containsAll(Arrays.asList("Star Racer starter pack", "8 left")));
        for (int i = 0; i < 200 && !server.requests().toString().contains("GET /gifts/starter.png"); i++) {
            Thread.sleep(25);
        }
        assertTrue(server.requests().toString(), server.requests().toString().contains("GET /gifts/starter.png"));
    }

    @Test
    public void unreachableListShowsTheRetryView() throws Exception {
        StartTest.pointAppAt("http://127.0.0.1:1/");
        HttpManager.productionServerUrl = server.url();
        HttpManager.directServerUrl = server.url();
        Activity list = robList(1);
        View retry = list.findViewById(R.id.retry_layout);
        // The app retries a failed request after a second of the (Robolectric) clock, three times.
        for (int i = 0; i < 400 && retry.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The retries switched the app to its fallback server, here the stand-in.
        assertTrue(StartTest.waitForTexts(robList(1), "Star Racer server 3").contains("Star Racer server 3"));
    }

    @Test
    public void grabbedNumberAndGiftShowTheServedCodeAndCopyIt() throws Exception {
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "iscylogin", true);
        Activity number = openFirstEntry(0, RobDetailGift.class);
        number.findViewById(R.id.imageButton).performClick();
        Dialog dialog = waitForDialog("Beta key: RX-4821");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("RX-4821", clipboard());

        Activity gift = openFirstEntry(2, RobDetailActivity.class);
        gift.findViewById(R.id.buttonLayout).performClick();
        waitForDialog("Gift code: GIFT-7731").findViewById(R.id.confirm).performClick();
        assertEquals("GIFT-7731", clipboard());
        assertTrue(server.requests().toString(), server.requests().toString().contains("<id>31</id>"));
    }

    @Test
    public void grabButtonOfTheListGrabsTheRowsNumberAtOnce() throws Exception {
        Activity list = robList(0);
        ListView view = null;
        for (int i = 0; i < 200 && (view == null || view.getChildCount() == 0); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            view = listWith(list.getWindow().getDecorView(), RobListAdapter.class);
        }
        view.getChildAt(0).findViewById(R.id.imageButton).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(RobDetailGift.class.getName(), detail.getComponent().getClassName());
        Robolectric.buildActivity(RobDetailGift.class, detail).setup();
        waitForDialog("Beta key: RX-4821");
        boolean grab = false;
        for (String request : server.requests()) {
            grab |= request.startsWith("POST /API/rob?") && request.contains("<id>11</id>");
        }
        assertTrue(server.requests().toString(), grab);
    }

    @Test
    public void grabWithoutLoginLeadsToTheLogin() throws Exception {
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "iscylogin", false);
        Activity number = openFirstEntry(0, RobDetailGift.class);
        int before = server.requests().size();
        number.findViewById(R.id.imageButton).performClick();
        waitForDialog(number.getString(R.string.ask_login_coolyun)).findViewById(R.id.confirm).performClick();
        boolean login = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Zalrelor2")) {
            login |= item.msg.contains("login ...");
        }
        assertTrue(login);
        assertFalse(server.requests().subList(before, server.requests().size()).toString().contains("POST /API/rob"));
    }

    @Test
    public void eventDialogOfTheHomeOpensItsLink() throws Exception {
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Dialog dialog = waitForDialog("Draw a prize every day");
        dialog.findViewById(R.id.lottery_open).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/lottery", web.getStringExtra("url"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void promotionsShownFromAShortCacheStillPageOnAndTheirLoadingRowOpensNothing() throws Exception {
        Path cache = Paths.get("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_promotion_list");
        Files.createDirectories(cache.getParent());
        Files.copy(Paths.get("src/test/data/promotion/API/getPromotions/1.xml"), cache);
        server.setDataDir(new File("src/test/data/promotion-pages"));
        try {
            Activity tab = Robolectric.buildActivity(VpiTabPromotion.class).setup().get();
            ListView list = promotionsOnceThere(tab, 10);
            list.performItemClick(list, 10, 0);
            assertNull(shadowOf(tab).getNextStartedActivity());
            list.setSelection(9);
            ShadowLooper.idleMainLooper();
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            promotionsOnceThere(tab, 11);
        } finally {
            server.setDataDir(served(Paths.get("src/test/data/promotion"), server.url()));
        }
    }

    @Test
    public void grabAnsweredWhileThePageIsAwayLeavesNoLoadingViewOnReturn() throws Exception {
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "iscylogin", true);
        Activity list = robList(0);
        ListView view = null;
        for (int i = 0; i < 200 && (view == null || ((RobListAdapter) view.getAdapter()).getDataCount() == 0); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            view = listWith(list.getWindow().getDecorView(), RobListAdapter.class);
        }
        view.performItemClick(view, 0, 0);
        ActivityController<RobDetailGift> controller = Robolectric.buildActivity(RobDetailGift.class,
                shadowOf(list).getNextStartedActivity()).setup();
        View loading = controller.get().findViewById(R.id.loading_indicator);
        controller.get().findViewById(R.id.imageButton).performClick();
        controller.pause();
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        controller.resume();
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** A copy of the data folder in target/ that names the stand-in's address where it says http://market/. */
    private static File served(Path data, String url) throws Exception {
        Path copy = Paths.get("target/served-promotion");
        for (Path path : Files.walk(data).filter(Files::isRegularFile).toArray(Path[]::new)) {
            Path target = copy.resolve(data.relativize(path));
            Files.createDirectories(target.getParent());
            Files.write(target, new String(Files.readAllBytes(path), "UTF-8").replace("http://market/", url).getBytes("UTF-8"));
        }
        return copy.toFile();
    }

    private static Activity robList(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityForPromotion.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(ActivityForPromotion.class, intent).setup().get();
    }

    /** Taps the first row of the list of this type and opens the detail screen it starts. */
    private static Activity openFirstEntry(int type, Class<? extends Activity> expected) throws Exception {
        Activity list = robList(type);
        ListView view = null;
        for (int i = 0; i < 200 && (view == null || ((RobListAdapter) view.getAdapter()).getDataCount() == 0); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            view = listWith(list.getWindow().getDecorView(), RobListAdapter.class);
        }
        view.performItemClick(view, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(expected.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(expected, detail).setup().get();
    }

    /** The promotions list of the screen once its adapter holds this many promotions. */
    private static ListView promotionsOnceThere(Activity tab, int count) throws InterruptedException {
        ListView list = null;
        for (int i = 0; i < 200 && (list == null || ((PromotionGiftAdapter) list.getAdapter()).getDataCount() != count); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            list = listWith(tab.getWindow().getDecorView(), PromotionGiftAdapter.class);
        }
        assertEquals(count, ((PromotionGiftAdapter) list.getAdapter()).getDataCount());
        return list;
    }

    private static Dialog waitForDialog(String message) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), message)) {
                return dialog;
            }
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("no dialog with " + message);
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip());
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static ListView listWith(View view, Class<?> adapter) {
        if (view instanceof ListView && adapter.isInstance(((ListView) view).getAdapter())) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listWith(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
