package com.zenlalio.android.app.update.dlpkg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.zenlalio.android.app.update.AppUpdateService;
import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.dlpkg.databases.DownloadContract;
import com.zenlalio.android.app.update.dlpkg.view.HintProgressBar;
import com.zenlalio.android.app.update.fop.FAOpe;
import com.zenlalio.android.app.update.localization.LocalizedStrings;
import com.zenlalio.android.app.update.noha.ProcessAppService;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * The update subsystem's package downloads against the stand-in server (data in
 * src/test/data/update/download): a tapped update message's package, a cut-off download resumed
 * with a range request, the package's MD5 check, and the download screen's actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageDownloadTest.Installs.class)
public class PackageDownloadTest {
    private static final File DATA = new File("src/test/data/update/download");
    private static MarketServer server;
    private Application app;
    private ServiceController<DownloadService> downloads;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new MarketServer(DATA, new File("target/update-requests.log"));
            server.start();
        }
        app = RuntimeEnvironment.getApplication();
        UpdateConstants.sBaseDir = server.url();
        UpdateConstants.sDebugMode = false;
        // the running update service sets up the download manager
        Robolectric.buildService(AppUpdateService.class).create();
        downloads = null;
        Installs.paths.clear();
    }

    /** Notes the packages that reach the install step (its package-manager call is a hidden one). */
    @Implements(FAOpe.class)
    public static class Installs {
        static final List<String> paths = new ArrayList<String>();

        @Implementation
        protected boolean install(DownloadTask task) {
            paths.add(task.getSavePath());
            return true;
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Taps a message's notification: ProcessAppService runs, its download request goes to the download service. */
    private void tap(int type, String data, String message) {
        Intent intent = new Intent(app, ProcessAppService.class);
        intent.putExtra("ota_app_update_type", type);
        intent.putExtra("ota_app_update_data", data.replace("URL", server.url()));
        intent.putExtra("ota_app_update_msg_content", message);
        Robolectric.buildService(ProcessAppService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        deliver();
    }

    /** Runs the download service with the intents started for it, as the system would. */
    private void deliver() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                if (downloads == null) {
                    downloads = Robolectric.buildService(DownloadService.class, intent).create();
                }
                downloads.withIntent(intent).startCommand(0, 1);
            }
        }
    }

    private DownloadTask waitForStatus(List<DownloadTask> tasks, int status) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (DownloadTask task : tasks) {
                if (task.getStatus() == status) {
                    // the thread's last message reaches the service
                    Thread.sleep(200);
                    ShadowLooper.idleMainLooper();
                    return task;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no task with status " + status + " " + server.requests());
    }

    private DownloadController manager() {
        return DownloadManagerProvider.getDownloadManager();
    }

    @Test
    public void theTappedUpdateMessagesPackageDownloadsAndGoesToTheInstall() throws Exception {
        // d9: the package's MD5
        tap(101, "{\"n1\":\"Kart\",\"p3\":\"com.example.kart\",\"v2\":\"2\",\"u4\":\"URLkart.apk\",\"d9\":\"b0f8aae84b720c7c085a3a3000cc4bb9\"}", "{\"createTime\":7101,\"updateType\":101}");
        DownloadTask task = waitForStatus(manager().getFinishedTasks(), 200);
        assertTrue(server.requests().toString(), server.requests().contains("GET /kart.apk "));
        assertEquals(UpdateConstants.APK_IN_PACKAGE_DIR + "kart.apk", task.getSavePath());
        assertArrayEquals(Files.readAllBytes(new File(DATA, "kart.apk").toPath()), Files.readAllBytes(new File(task.getSavePath()).toPath()));
        assertEquals(100, task.getProgress());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(Installs.paths.toString(), Installs.paths.contains(task.getSavePath()));
    }

    @Test
    public void aPackageWithAWrongMd5EndsFailedWithoutTheInstall() throws Exception {
        // the served package is not the one whose MD5 the message names
        tap(101, "{\"n1\":\"Kart\",\"p3\":\"com.example.kart\",\"v2\":\"2\",\"u4\":\"URLtampered.apk\",\"d9\":\"b0f8aae84b720c7c085a3a3000cc4bb9\"}", "{\"createTime\":7103,\"updateType\":101}");
        DownloadTask task = waitForStatus(manager().getActiveTasks(), 195);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // not started again, not finished, not installed
        assertEquals(195, task.getStatus());
        assertEquals(1, Collections.frequency(server.requests(), "GET /tampered.apk "));
        assertTrue(manager().getFinishedTasks().isEmpty());
        assertTrue(Installs.paths.toString(), Installs.paths.isEmpty());
    }

    @Test
    public void aCutOffDownloadResumesWithARangeRequest() throws Exception {
        tap(202, "{\"p1\":\"com.example.racer\",\"i4\":\"URLracer.apk\"}", "{\"createTime\":7202,\"updateType\":202}");
        DownloadTask task = waitForStatus(manager().getActiveTasks(), 195);
        assertEquals(4000, new File(task.getSavePath()).length());
        // the notification's resume action
        Intent resume = new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_RESUME).putExtra(DownloadService.EXTRA_ID, task.getId());
        downloads.withIntent(resume).startCommand(0, 2);
        waitForStatus(manager().getFinishedTasks(), 200);
        assertTrue(server.requests().toString(), server.requests().contains("GET /racer.apk  Range: bytes=4000-"));
        assertEquals(UpdateConstants.APK_IN_PACKAGE_DIR + "racer.apk", task.getSavePath());
        assertArrayEquals(Files.readAllBytes(new File(DATA, "racer.apk").toPath()), Files.readAllBytes(new File(task.getSavePath()).toPath()));
    }

    @Test
    public void aFailedDownloadIsRetriedByItselfAfterItsDelay() throws Exception {
        tap(202, "{\"p1\":\"com.example.racer\",\"i4\":\"URLracer.apk\"}", "{\"createTime\":7202,\"updateType\":202}");
        DownloadTask task = waitForStatus(manager().getActiveTasks(), 195);
        assertEquals(2, task.getMaxRetries());
        waitForStatus(manager().getFinishedTasks(), 200);
        assertTrue(server.requests().toString(), server.requests().contains("GET /racer.apk  Range: bytes=4000-"));
    }

    @Test
    public void theDownloadScreenListsTheTasksAndItsActionsChangeThem() throws Exception {
        tap(101, "{\"n1\":\"Kart\",\"p3\":\"com.example.kart\",\"v2\":\"2\",\"u4\":\"URLkart.apk\"}", "{\"createTime\":7101,\"updateType\":101}");
        DownloadTask finished = waitForStatus(manager().getFinishedTasks(), 200);
        tap(101, "{\"n1\":\"Absent\",\"p3\":\"com.example.absent\",\"v2\":\"2\",\"u4\":\"URLabsent.apk\"}", "{\"createTime\":7102,\"updateType\":101}");
        DownloadTask failed = waitForStatus(manager().getActiveTasks(), 404);

        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ExpandableListView list = screen.listView;
        list.expandGroup(0);
        list.expandGroup(1);
        list.layout(0, 0, 480, 1600);
        shadowOf(list).populateItems();
        assertEquals(LocalizedStrings.getLocalizedString("downloading") + "(1)", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Absent", text(list.getChildAt(1), "downloadFileTitle"));
        assertEquals(LocalizedStrings.getLocalizedString("downloaded") + "(1)", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals("Kart", text(list.getChildAt(3), "downloadFileTitle"));

        // the failed task: download again, then delete
        int requests = server.requests().size();
        choose(screen, list, ExpandableListView.getPackedPositionForChild(0, 0), "download_manager_again");
        deliver();
        waitForStatus(manager().getActiveTasks(), 404);
        assertTrue(server.requests().subList(requests, server.requests().size()).contains("GET /absent.apk "));
        choose(screen, list, ExpandableListView.getPackedPositionForChild(0, 0), "download_manager_delete");
        assertTrue(manager().getActiveTasks().isEmpty());
        assertFalse(downloads.get().isTaskQueued(failed.getId()));
        // the finished task's record alone stays, untouched by the failed task's updates
        Cursor records = app.getContentResolver().query(DownloadContract.Tasks.CONTENT_URI, null, null, null, null);
        assertEquals(1, records.getCount());
        records.moveToFirst();
        assertEquals(200, records.getInt(records.getColumnIndexOrThrow(DownloadContract.Tasks.COLUMN_STATUS)));
        assertEquals(finished.getSavePath(), records.getString(records.getColumnIndexOrThrow(DownloadContract.Tasks.COLUMN_FILE_PATH)));
        records.close();
        // the finished group: clear
        choose(screen, list, ExpandableListView.getPackedPositionForGroup(1), "download_manager_clear");
        assertTrue(manager().getFinishedTasks().isEmpty());
        assertFalse(new File(finished.getSavePath()).exists());
    }

    @Test
    public void aPausedTasksRowDropsItsSpeed() throws Exception {
        tap(101, "{\"n1\":\"Slow\",\"p3\":\"com.example.slow\",\"v2\":\"2\",\"u4\":\"URLslow.apk\"}", "{\"createTime\":7104,\"updateType\":101}");
        DownloadTask task = waitForStatus(manager().getActiveTasks(), 192);
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ExpandableListView list = screen.listView;
        list.expandGroup(0);
        list.layout(0, 0, 480, 1600);
        shadowOf(list).populateItems();
        assertTrue(hint(list.getChildAt(1)).endsWith("/s"));
        choose(screen, list, ExpandableListView.getPackedPositionForChild(0, 0), "download_manager_pause");
        deliver();
        assertEquals(193, task.getStatus());
        screen.notifyDataChanged();
        shadowOf(list).populateItems();
        assertEquals(null, hint(list.getChildAt(1)));
    }

    private String hint(android.view.View row) throws Exception {
        java.lang.reflect.Field hint = HintProgressBar.class.getDeclaredField("hintText");
        hint.setAccessible(true);
        return (String) hint.get(row.findViewById(app.getResources().getIdentifier("downloadProgressBar", "id", app.getPackageName())));
    }

    private String text(android.view.View row, String id) {
        return ((TextView) row.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()))).getText().toString();
    }

    /** Long-presses a list entry and picks the named entry of the screen's context menu. */
    private void choose(DownloadActivity screen, ExpandableListView list, long position, String name) {
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        screen.onCreateContextMenu(menu, list, new ExpandableListView.ExpandableListContextMenuInfo(list, position, 0));
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (LocalizedStrings.getLocalizedString(name).equals(item.getTitle().toString())) {
                ((MenuItemImpl) item).invoke();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }
}
