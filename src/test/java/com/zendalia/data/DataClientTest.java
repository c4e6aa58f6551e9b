package com.zendalia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.zendalia.data.common.ApiUrls;
import com.zendalia.data.content.raw.ContentSource;
import com.zendalia.data.content.raw.callback.PagedListCallback;
import com.zendalia.data.content.raw.info.HjInfoListItem;
import com.zendalia.data.content.raw.info.ListInfo;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A game's news list, as the detail and information screens ask the article client for it. */
@RunWith(RobolectricTestRunner.class)
public class DataClientTest {

    @Test
    public void newsListArrivesWithItsArticles() throws Exception {
        // granted at install, as the manifest asks, for the pre-23 target
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File data = Files.createTempDirectory("articles").toFile();
        new File(data, "api/article").mkdirs();
        Files.write(new File(data, "api/article/getbypackage").toPath(),
            ("{\"total_cnt\":2,\"has_more\":1,\"list\":[{\"id\":\"11\",\"title\":\"Racer tips\",\"ctime\":1700000000},"
                + "{\"id\":\"12\",\"title\":\"Season two\",\"ctime\":1700000100}]}").getBytes(StandardCharsets.UTF_8));
        MarketServer server = new MarketServer(data, new File(data, "requests.log"));
        server.start();
        ApiUrls.setBaseUrl(server.url().substring(0, server.url().length() - 1));
        final List<HjInfoListItem> got = new ArrayList<HjInfoListItem>();
        final boolean[] more = new boolean[1];
        try {
            DataClient.getInstance(RuntimeEnvironment.getApplication()).requestNewsList(
                new PagedListCallback<HjInfoListItem>() {
                    public void onEmpty() {
                    }

                    public void onSuccess(long totalCount, boolean result, List<String> logId,
                                          ListInfo info, List<HjInfoListItem> items) {
                        more[0] = result;
                        got.addAll(items);
                    }

                    public void onError(int codeType, int code, String message) {
                    }
                }, "com.example.racer", "Star Racer", 10, 1, ContentSource.hj_gamedetial);
            for (int i = 0; i < 200 && got.isEmpty(); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            server.stop();
            ApiUrls.restoreDefaults();
        }
        assertEquals(2, got.size());
        assertEquals("Racer tips", got.get(0).b);
        assertEquals(1700000000000L, got.get(0).h);
        assertTrue(more[0]);
        assertTrue(server.requests().get(0).contains("package=com.example.racer"));
    }
}
