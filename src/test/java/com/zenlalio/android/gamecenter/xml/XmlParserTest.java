package com.zenlalio.android.gamecenter.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.CategoryInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The market server's app-list reply, as the home and every list screen read it. */
@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {
    private static final String LIST = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
        + "<response errorcode=\"0\" msg=\"\"><totalcount>2</totalcount>"
        + "<res rid=\"7\" name=\"Star Racer\"><icon>icons/racer.png</icon><size>2048</size>"
        + "<version_code>3</version_code><package_name>com.example.racer</package_name>"
        + "<pics><picurl>a.png</picurl><picurl></picurl><picurl>b.png</picurl></pics>"
        + "<brief>Fast & loud</brief></res>"
        + "<res rid=\"9\" name=\"Dragon Quest Lite\"><package_name>com.example.dragon</package_name></res>"
        + "</response>";

    @Test
    public void appListReplyGivesEachAppWithItsFields() {
        ArrayList<AppInfo> apps = XmlParser.parseAppList(LIST, RuntimeEnvironment.getApplication());
        assertEquals(2, apps.size());
        AppInfo racer = apps.get(0);
        assertEquals(7, racer.id);
        assertEquals("Star Racer", racer.name);
        assertEquals("com.example.racer", racer.packageName);
        assertEquals(2048, racer.size);
        assertEquals(3, racer.versionCode);
        assertEquals("icons/racer.png", racer.iconUrl);
        // an empty picurl is dropped; a raw ampersand in the text survives the parse
        assertEquals(2, racer.pictureUrls.length);
        assertEquals("Fast & loud", racer.brief);
        assertEquals("Dragon Quest Lite", apps.get(1).name);
    }

    @Test
    public void errorReplyOrNoReplyGivesNoList() {
        assertNull(XmlParser.parseAppList("<response errorcode=\"3\" msg=\"bad\"></response>",
            RuntimeEnvironment.getApplication()));
        assertNull(XmlParser.parseAppList("", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void categoryWithoutSubCategoriesKeepsTheNextCategoryItsOwn() {
        ArrayList<CategoryInfo> cats = XmlParser.parseFileList("<response errorcode=\"0\" msg=\"\">"
            + "<level id=\"1\" name=\"Action\"></level>"
            + "<level id=\"2\" name=\"Puzzle\"><level id=\"21\" name=\"Blocks\" categorytype=\"2\"></level></level>"
            + "</response>");
        assertEquals(2, cats.size());
        assertEquals("Action", cats.get(0).name);
        assertEquals("Puzzle", cats.get(1).name);
    }
}
