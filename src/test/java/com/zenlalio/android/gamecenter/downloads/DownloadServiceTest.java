package com.zenlalio.android.gamecenter.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.zenlalio.android.gamecenter.bll.AppDataStore;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A download row, as the download front end writes it, is fetched to its file by the service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private MarketServer server;
    private File data;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempDirectory("market").toFile();
        server = new MarketServer(data, new File(data, "requests.log"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pendingRowIsDownloadedToItsFile() throws Exception {
        byte[] apk = new byte[70000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        new File(data, "apk").mkdirs();
        Files.write(new File(data, "apk/racer.apk").toPath(), apk);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "racer.apk");

        assertEquals(DownloadsContract.STATUS_SUCCESS, download(server.url() + "apk/racer.apk", target));
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void missingFileEndsInAnError() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "none.apk");
        int status = download(server.url() + "apk/none.apk", target);
        assertTrue(String.valueOf(status), DownloadsContract.isStatusError(status));
    }

    /** At the start the app reads the provider's table directly, before asking the provider for a row. */
    @Test
    public void firstDirectReadFindsTheTable() {
        assertTrue(AppDataStore.getInstalledApps(RuntimeEnvironment.getApplication()).isEmpty());
    }

    /** Inserts the row, runs the service the provider wakes, and waits for a final status. */
    private int download(String url, File target) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put("uri", url);
        values.put(DownloadsContract.COLUMN_DATA, target.getAbsolutePath());
        values.put(DownloadsContract.COLUMN_STATUS, DownloadsContract.STATUS_PENDING);
        values.put(DownloadsContract.COLUMN_CONTROL, DownloadsContract.CONTROL_RUN);
        Uri row = app.getContentResolver().insert(DownloadsContract.CONTENT_URI, values);

        Intent wake = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), wake.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, wake).create().startCommand(0, 1);
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            try (Cursor c = app.getContentResolver().query(row, new String[] {"status"}, null, null, null)) {
                c.moveToFirst();
                if (c.getInt(0) >= DownloadsContract.STATUS_SUCCESS) {
                    return c.getInt(0);
                }
            }
            Thread.sleep(25);
        }
        return -1;
    }
}
