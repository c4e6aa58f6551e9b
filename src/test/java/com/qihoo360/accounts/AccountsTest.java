package com.qihoo360.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.qihoo360.accounts.api.ApiConstants;
import com.qihoo360.accounts.api.auth.Captcha;
import com.qihoo360.accounts.api.auth.DownSmsRegister;
import com.qihoo360.accounts.api.auth.EmailRegister;
import com.qihoo360.accounts.api.auth.HeadShotUploadManager;
import com.qihoo360.accounts.api.auth.LoginManager;
import com.qihoo360.accounts.api.auth.ModifyNicknameManager;
import com.qihoo360.accounts.api.auth.ModifyPwdManager;
import com.qihoo360.accounts.api.auth.RefreshUserClient;
import com.qihoo360.accounts.api.auth.SmsRegisterClient;
import com.qihoo360.accounts.api.auth.callback.CaptchaCallback;
import com.qihoo360.accounts.api.auth.callback.EmailCallback;
import com.qihoo360.accounts.api.auth.callback.SmsCallback;
import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.listener.HeadShotListener;
import com.qihoo360.accounts.api.auth.listener.LoginListener;
import com.qihoo360.accounts.api.auth.listener.ModifyNicknameListener;
import com.qihoo360.accounts.api.auth.listener.ModifyPwdListener;
import com.qihoo360.accounts.api.auth.listener.RefreshUserListener;
import com.qihoo360.accounts.api.auth.listener.SmsRegisterListener;
import com.qihoo360.accounts.api.auth.model.CaptchaResult;
import com.qihoo360.accounts.api.auth.model.LoginResult;
import com.zenlalio.stubs.MarketServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The accounts client's calls against the stand-in sign-in service, each as a caller makes it. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final AuthClient client = new AuthClient("mpc_gamecenter", "sign-key", "crypt-key");
    private final List<Object[]> calls = new ArrayList<Object[]>();
    private MarketServer server;

    @Before
    public void setUp() throws Exception {
        server = new MarketServer(new File("src/test/data/accounts"), File.createTempFile("accounts", ".log"));
        server.start();
        serve("ok");
    }

    @After
    public void tearDown() {
        server.stop();
        ApiConstants.APISERVER = null;
    }

    private void serve(String answers) {
        ApiConstants.APISERVER = server.url() + answers;
    }

    /** A listener that records each call as {name, args...}. */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, args) -> {
            List<Object> call = new ArrayList<Object>();
            call.add(m.getName());
            if (args != null) {
                for (Object a : args) {
                    call.add(a);
                }
            }
            calls.add(call.toArray());
            return null;
        });
    }

    private Object[] await(String name) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            for (Object[] call : new ArrayList<Object[]>(calls)) {
                if (call[0].equals(name)) {
                    return call;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + name + " in " + calls.size() + " calls: " + server.requests());
    }

    @Test
    public void loginAnswersTheUserWrongPasswordItsCodeAndCaptchaAnImage() throws Exception {
        LoginManager login = new LoginManager(app, client, Looper.getMainLooper(), listener(LoginListener.class));
        login.login("racer@example.com", "secret", null, null);
        LoginResult user = (LoginResult) await("onLoginSuccess")[1];
        assertEquals("1001", user.userId);
        assertEquals("Qv", user.authQ);
        assertEquals("13800000000", user.mobileNumber);
        assertTrue(server.requests().get(0).contains("method=CommonAccount.login"));

        serve("wrongpwd");
        login.login("racer@example.com", "bad", null, null);
        Object[] error = await("onLoginError");
        assertEquals(1036, error[2]);
        assertEquals("wrong password", error[3]);

        serve("captcha");
        login.login("racer@example.com", "secret", null, null);
        await("onRegNeedCaptcha");
        new Captcha(app, client, Looper.getMainLooper(), listener(CaptchaCallback.class)).requestCaptcha();
        CaptchaResult captcha = (CaptchaResult) await("onCaptchaSuccess")[1];
        assertEquals("GIF89a", new String(captcha.imageData, 0, 6, "US-ASCII"));
    }

    @Test
    public void loginAnswersThatAskForActivationOrADynamicPasswordReachTheirCallbacks() throws Exception {
        LoginManager login = new LoginManager(app, client, Looper.getMainLooper(), listener(LoginListener.class));
        serve("activate");
        login.login("racer@example.com", "secret", null, null);
        Object[] active = await("onLoginNeedEmailActive");
        assertEquals("racer@example.com", active[1]);
        assertEquals("http://mail.example.com", active[2]);

        serve("dynapwd");
        login.login("racer@example.com", "secret", null, null);
        Object[] dynamic = await("onLoginNeedDynaminPwd");
        assertEquals(155000, dynamic[1]);
        assertEquals("138****0000", ((org.json.JSONObject) dynamic[3]).getString("mobile"));
    }

    @Test
    public void emailRegistrationSucceedsAndATakenAddressFails() throws Exception {
        EmailRegister register = new EmailRegister(app, client, Looper.getMainLooper(), listener(EmailCallback.class));
        register.registerAndVerify("new@example.com", "secret", null, null);
        LoginResult result = (LoginResult) await("onRegisterSuccess")[1];
        assertEquals("new@example.com", result.account);
        assertEquals("tok-31", result.authT);

        serve("taken");
        register.registerAndVerify("racer@example.com", "secret", null, null);
        Object[] error = await("onRegisterError");
        assertEquals(1037, error[2]);
        assertEquals("email taken", error[3]);
    }

    @Test
    public void smsDownCodeFromTheIncomingSmsCompletesIt() throws Exception {
        DownSmsRegister register = new DownSmsRegister(app, client, listener(SmsCallback.class));
        register.requestSmsCode("13800000000", "secret");
        await("onSmsCodeSent");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // a GSM SMS-DELIVER from 1069000000: "Your code is 123456"
        sms.putExtra("pdus", new Object[] {hex(
            "00040A81019600000000006221914050000013D9775D0E1ABFC965507A0E8AC966B49A0D")});
        app.sendBroadcast(sms);
        LoginResult result = (LoginResult) await("onRegisterSuccess")[1];
        assertEquals("2002", result.userId);
        assertEquals("q2", result.authQ);
        assertTrue(server.requests().get(1).contains("smscode=123456"));
    }

    @Test
    public void smsDownCodeAskedForTwiceRegistersOnce() throws Exception {
        DownSmsRegister register = new DownSmsRegister(app, client, listener(SmsCallback.class));
        register.requestSmsCode("13800000000", "secret");
        await("onSmsCodeSent");
        calls.clear();
        // no code came yet, so the user asks again
        register.requestSmsCode("13800000000", "secret");
        await("onSmsCodeSent");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {hex(
            "00040A81019600000000006221914050000013D9775D0E1ABFC965507A0E8AC966B49A0D")});
        app.sendBroadcast(sms);
        await("onRegisterSuccess");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(server.requests().toString(), 1, server.requests().stream().filter(r -> r.contains("smscode=")).count());
    }

    @Test
    public void smsUpIsSentAndPollingCompletesIt() throws Exception {
        SmsRegisterClient register = new SmsRegisterClient(app, client, listener(SmsRegisterListener.class));
        register.register("secret", null);
        SmsManager sms = SmsManager.getDefault();
        assertEquals("10600000000", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        // the system reports the SMS sent
        app.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        LoginResult result = (LoginResult) await("onRegisterSuccess")[1];
        assertEquals("3003", result.userId);
        assertEquals("13900000000", result.mobileNumber);
        assertTrue(server.requests().get(0).contains("method=CommonAccount.getUpSmsRegResult"));
    }

    @Test
    public void profileChangesAndRefreshHandTheirAnswers() throws Exception {
        new ModifyNicknameManager(app, client, Looper.getMainLooper(), listener(ModifyNicknameListener.class))
            .modifyNickname("Qv", "Tv", "Racer Two");
        await("onModifyNicknameSuccess");
        new ModifyPwdManager(app, client, Looper.getMainLooper(), listener(ModifyPwdListener.class))
            .modifyPassword("racer@example.com", "secret", "secret2");
        Object[] pwd = await("onModifyPwdSuccess");
        assertEquals("q4", pwd[1]);
        assertEquals("t4", pwd[2]);
        new RefreshUserClient(app, client, Looper.getMainLooper(), listener(RefreshUserListener.class))
            .refreshUser("Qv", "Tv", null, null);
        LoginResult user = (LoginResult) await("onRefreshSuccess")[1];
        assertEquals("Racer Two", user.nickname);

        serve("headshot");
        new HeadShotUploadManager(app, client, Looper.getMainLooper(), listener(HeadShotListener.class))
            .uploadHeadShot("Qv", "Tv", "q", new DataInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3})), "me.png");
        Object[] head = await("onHeadShotUploadSuccess");
        assertEquals("http://img.example/head.png", head[1]);
        assertEquals("q5", head[2]);
        String upload = server.requests().get(server.requests().size() - 1);
        assertTrue(upload, upload.contains("UserIntf.modifyUserHeadShot") && upload.contains("filename=\"me.png\""));
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
