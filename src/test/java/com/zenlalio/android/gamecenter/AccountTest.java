package com.zenlalio.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zalrelor.uac.android.api.invoker.LocalAccounts;
import com.zalrelor.uac.android.api.view.LoginActivity;
import com.zenlalio.android.gamecenter.activity.ActivityCoolyunLogin;
import com.zenlalio.android.gamecenter.activity.ActivityCoolyunRegister;
import com.zenlalio.android.gamecenter.activity.ActivityForPromotion;
import com.zenlalio.android.gamecenter.activity.ActivityMain;
import com.zenlalio.android.gamecenter.activity.ActivityPerson;
import com.zenlalio.android.gamecenter.fragment.promotion.PromotionDetailActivity;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.stubs.MarketServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The account: sign-in through the sign-in SDK's stand-in (its login screen checks the accounts
 * the device holds; each test registers the one it uses), the user centre (the home's entry) with
 * its name and score, check-in, nickname change, the user's numbers and the promotions through the
 * stand-in market server (data in src/test/data/account), and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static MarketServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        File[] caches = new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache").listFiles();
        for (int i = 0; caches != null && i < caches.length; i++) {
            caches[i].delete();
        }
        if (server == null) {
            server = new MarketServer(new File("src/test/data/account"), new File("target/account-requests.log"));
            server.start();
        }
        server.setDataDir(new File("src/test/data/account"));
        StartTest.pointAppAt(server.url());
        app = RuntimeEnvironment.getApplication();
        LocalAccounts.register(app, "alice", "secret", "Alice");
        // The SDK keeps its client for the process; a client made in an earlier test holds that
        // test's application.
        Field clients = Zalrelor2.class.getDeclaredField("coolclouds");
        clients.setAccessible(true);
        ((Map<?, ?>) clients.get(null)).clear();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void loginWithHeldAccountShowsItInTheUserCentre() throws Exception {
        ActivityPerson person = Robolectric.buildActivity(ActivityPerson.class).setup().get();
        assertTrue(shown(person, R.id.person_unlogged_layout));

        signIn(person, "alice", "secret");

        assertTrue(waitFor(person, R.id.person_logged_layout));
        assertEquals("Alice", text(person, R.id.person_name_text));
        assertEquals("Points 0", text(person, R.id.person_score_text));
        assertTrue(PreferenceUtil.getBoolean(app, "iscylogin", false));
        assertEquals("cy.login.success.broadcast", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void entryOfTheHomeOpensTheUserCentreAndShowsTheLogin() throws Exception {
        Activity home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        StartTest.findText(home.getWindow().getDecorView(), home.getString(R.string.cool_cloud_login)).performClick();
        Intent centre = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityPerson.class.getName(), centre.getComponent().getClassName());

        signIn(Robolectric.buildActivity(ActivityPerson.class, centre).setup().get(), "alice", "secret");

        assertTrue(StartTest.waitForTexts(home, home.getString(R.string.person_centre))
                .contains(home.getString(R.string.person_centre)));
    }

    @Test
    public void signedInCentreListsItsEntriesAndPromotionsAndTheUsersNumbers() throws Exception {
        ActivityPerson person = signedInCentre();
        List<String> texts = StartTest.waitForTexts(person, "Puzzle Month");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("My beta keys", "My gift packs", "Spring Racing Week", "Puzzle Month")));
        StartTest.findText(person.getWindow().getDecorView(), "Puzzle Month").performClick();
        Intent promotion = shadowOf(person).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals("Puzzle Month", ((PromotionInfo) promotion.getSerializableExtra("extra_promotion")).title);

        StartTest.findText(person.getWindow().getDecorView(), "My beta keys").performClick();
        Activity numbers = Robolectric.buildActivity(ActivityForPromotion.class, shadowOf(person).getNextStartedActivity()).setup().get();
        texts = StartTest.waitForTexts(numbers, "你抢到的号：RX-4821");
        assertTrue(texts.toString(), texts.contains("Star Racer beta key"));
        assertTrue(StartTest.belowTheBar(numbers, ((ListView) numbers.findViewById(android.R.id.list)).getChildAt(0)));
    }

    @Test
    public void theUsersGiftPacksShowTheirCodesAndATapCopiesOne() throws Exception {
        ActivityPerson person = signedInCentre();
        StartTest.waitForTexts(person, "My gift packs");
        StartTest.findText(person.getWindow().getDecorView(), "My gift packs").performClick();
        Activity gifts = Robolectric.buildActivity(ActivityForPromotion.class, shadowOf(person).getNextStartedActivity()).setup().get();
        List<String> texts = StartTest.waitForTexts(gifts, "Gift code: GIFT-7731");
        assertTrue(texts.toString(), texts.contains("Star Racer starter pack"));
        ListView list = (ListView) gifts.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StartTest.findText(dialog.getWindow().getDecorView(), "Gift code: GIFT-7731") != null);
        dialog.findViewById(R.id.confirm).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Gift code: GIFT-7731", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysLoggedOut() throws Exception {
        ActivityPerson person = Robolectric.buildActivity(ActivityPerson.class).setup().get();

        signIn(person, "alice", "wrong");

        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle();
        }
        assertEquals("登录失败，请重新登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(person.getString(R.string.cool_cloud_login), text(person, R.id.person_login_text));
        assertTrue(shown(person, R.id.person_unlogged_layout));
        assertFalse(PreferenceUtil.getBoolean(app, "iscylogin", false));
    }

    @Test
    public void tappingTheAvatarLoggedOutStartsTheLogin() throws Exception {
        ActivityPerson person = Robolectric.buildActivity(ActivityPerson.class).setup().get();

        person.findViewById(R.id.person_avatar).performClick();

        Intent login = null;
        for (int i = 0; i < 200 && login == null; i++) {
            idle();
            login = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(person.getString(R.string.login_ing), text(person, R.id.person_login_text));
    }

    @Test
    public void checkInReachesTheServerAndShowsItsScore() throws Exception {
        ActivityPerson person = signedInCentre();

        person.findViewById(R.id.person_check_in).performClick();

        assertTrue(waitForText(person, R.id.person_score_text, "Points 120"));
        assertEquals(person.getString(R.string.checked_in), text(person, R.id.person_check_in));
        assertEquals("Level 3", text(person, R.id.person_level_text));
        assertTrue(server.requests().toString(), lastRequest("POST /API/checkIn").contains("openId=\"10001\""));
    }

    @Test
    public void checkInRefusedByTheServerIsReported() throws Exception {
        server.setDataDir(new File("src/test/data/account/refused"));
        ActivityPerson person = signedInCentre();

        person.findViewById(R.id.person_check_in).performClick();

        for (int i = 0; i < 200 && !person.getString(R.string.person_request_failed)
                .equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(person.getString(R.string.person_request_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(person.getString(R.string.check_in), text(person, R.id.person_check_in));
    }

    @Test
    public void newNicknameReachesTheServerAndShowsItsAnswer() throws Exception {
        ActivityPerson person = signedInCentre();

        typeNickname(person, "Neo");

        assertTrue(waitForText(person, R.id.person_name_text, "Neo Prime"));
        assertTrue(lastRequest("POST /API/modifyNickname").contains("<nickname>Neo</nickname>"));
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        ActivityPerson person = signedInCentre();
        int before = server.requests().size();

        typeNickname(person, "   ");
        for (int i = 0; i < 20; i++) {
            idle();
        }

        assertEquals(person.getString(R.string.nickname_can_not_null), ShadowToast.getTextOfLatestToast());
        List<String> requests = server.requests();
        assertFalse(requests.subList(before, requests.size()).toString().contains("POST /API/modifyNickname"));
        assertEquals("Alice", text(person, R.id.person_name_text));
    }

    @Test
    public void logoutReturnsTheCentreToItsLoggedOutLayout() throws Exception {
        ActivityPerson person = signedInCentre();

        person.findViewById(R.id.person_logout).performClick();

        assertTrue(waitFor(person, R.id.person_unlogged_layout));
        assertFalse(shown(person, R.id.person_logged_layout));
        assertFalse(PreferenceUtil.getBoolean(app, "iscylogin", false));
    }

    @Test
    public void registerButtonOfTheLoginScreenLeadsToRegistration() {
        ActivityCoolyunLogin login = Robolectric.buildActivity(ActivityCoolyunLogin.class).setup().get();

        login.findViewById(R.id.register_btn).performClick();
        confirm(ShadowDialog.getLatestDialog());

        assertEquals(ActivityCoolyunRegister.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The centre after signing in with the held account. */
    private ActivityPerson signedInCentre() throws Exception {
        ActivityPerson person = Robolectric.buildActivity(ActivityPerson.class).setup().get();
        signIn(person, "alice", "secret");
        assertTrue(waitFor(person, R.id.person_logged_layout));
        assertTrue(waitForText(person, R.id.person_name_text, "Alice"));
        return person;
    }

    /** Taps "Sign in", confirms the prompt, and types the account into the SDK's login screen. */
    private void signIn(ActivityPerson person, String account, String password) throws Exception {
        person.findViewById(R.id.person_login_text).performClick();
        confirm(ShadowDialog.getLatestDialog());
        Intent login = null;
        for (int i = 0; i < 200 && login == null; i++) {
            idle();
            login = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        screen.accountInput.setText(account);
        screen.passwordInput.setText(password);
        screen.loginButton.performClick();
        assertTrue(screen.isFinishing());
    }

    private void typeNickname(ActivityPerson person, String nickname) {
        person.findViewById(R.id.person_nickname_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.psd_edit)).setText(nickname);
        confirm(dialog);
    }

    private static void confirm(Dialog dialog) {
        dialog.findViewById(R.id.confirm).performClick();
    }

    private String lastRequest(String start) {
        String found = "";
        for (String line : server.requests()) {
            if (line.startsWith(start)) {
                found = line;
            }
        }
        return found;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(25);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static boolean waitFor(Activity activity, int id) throws InterruptedException {
        for (int i = 0; i < 200 && !shown(activity, id); i++) {
            idle();
        }
        return shown(activity, id);
    }

    private static boolean waitForText(Activity activity, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 200 && !expected.equals(text(activity, id)); i++) {
            idle();
        }
        return expected.equals(text(activity, id));
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
