/*
 * Keeps one account-API facade per appId and runs each account operation off the caller's thread.
 * The synchronized get() creates an instance only after confirming that the host manifest declares
 * the required activities, and caches it in a static map for the rest of the process. Each
 * instance holds the application context and a TKTResolver. Each asynchronous method follows one
 * pattern. It builds a log prefix and a ResultFutureHandler around the caller's Handler and
 * listener, then queues a task on Executor. The task writes appId into the input Bundle and hands
 * that Bundle and the handler to the resolver. Anything the task throws becomes ErrInfo(2) on the
 * same handler, which the method has already returned as the ResultFuture.
 */
package com.zalrelor.uac.android.api.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.zalrelor.uac.android.api.ResultFuture;
import com.zalrelor.uac.android.api.ResultFutureHandler;
import com.zalrelor.uac.android.api.invoker.TKTResolver;
import com.zalrelor.uac.android.api.support.ScoreInfo;
import com.zalrelor.uac.android.api.support.UserInfo;
import com.zalrelor.uac.android.common.http.DDNS;
import com.zalrelor.uac.android.common.util.ContextUtils;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.FLOG;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.ToastHelper;
import com.zalrelor.uac.android.common.util.ValidUtils;

import java.util.HashMap;
import java.util.Map;

public class Zalrelor2 {
    private static final String TAG = "Zalrelor2";
    /**
     * Activity class of the optional login plugin; checkManifestConfig requires its manifest entry
     * only when this class can be loaded.
     */
    private static final String plug360loginClassName = "com.zalrelor.uac.android.qihuplug.view.LoginActivity";

    /**
     * Instance cache keyed by appId, read and written only inside the synchronized get(); entries
     * are never removed, so each instance and its application context live until the process ends.
     */
    private static Map<String, Zalrelor2> coolclouds = new HashMap();
    /**
     * Every one of these activities must be declared in the host package; checkManifestConfig
     * stops at the first one that is missing.
     */
    private static String[] manifestConfigActivity = new String[]{
            "com.zalrelor.uac.android.api.view.AssistActivity",
            "com.zalrelor.uac.android.api.view.FindpwdActivity",
            "com.zalrelor.uac.android.api.view.RegisterActivity",
            "com.zalrelor.uac.android.api.view.LoginActivity",
            "com.zalrelor.uac.android.api.view.OAuth2Activity"};
    /**
     * Always the application context, because get() passes getApplicationContext() to the
     * constructor.
     */
    Context context = null;
    String appId = null;
    /**
     * Every asynchronous operation and isSSOEnabled delegate to this resolver.
     */
    TKTResolver resolver = null;
    private String uacbrand = null;

    /**
     * Runs only from get() while the class lock is held, but once for each new appId, so the
     * context setup, DDNS and FLOG initialization repeat when a second appId is registered.
     */
    private Zalrelor2(Context context, String appId) {
        this.context = context;
        this.appId = appId;

        LOG.i(TAG, "[pid:" + Process.myPid() + "][tid:" + Process.myTid() + "][appId:" + appId + "] initialize ...");

        // Sets the shared context before the other initializers and the resolver lookup run, so
        // code they reach through ContextUtils already has a context.
        ContextUtils.setContext(context);
        DDNS.initialize();
        FLOG.initialize(context);

        this.uacbrand = ValidUtils.checkBrand(context);

        this.resolver = TKTResolver.get(context);

    }

    /**
     * appSign is ignored; the call behaves exactly like get(context, appId).
     */
    public static Zalrelor2 get(Context context, String appId, String appSign) {
        return get(context, appId);
    }

    /**
     * Example: get(activity, "a") checks the manifest, builds and caches an instance, and a second
     * get(other, "a") returns that same instance without checking again. If the check fails, it
     * returns null and caches nothing, so a later call repeats the check. A null appId works as a
     * key because HashMap accepts null keys.
     */
    public static synchronized Zalrelor2 get(Context context, String appId) {
        if (!coolclouds.containsKey(appId)) {
            if (!checkManifestConfig(context)) {
                return null;
            }
            // Only the application context is stored, so an Activity passed by the caller is not
            // kept alive by the cache.
            Context _context = context.getApplicationContext();

            Zalrelor2 zalrelor = new Zalrelor2(_context, appId);
            coolclouds.put(appId, zalrelor);
        }

        return (Zalrelor2) coolclouds.get(appId);
    }

    /**
     * Looks up each required activity with PackageManager.getActivityInfo. A NameNotFoundException
     * is logged, shown as a short toast naming the activity, and returns false. Any other
     * Throwable returns false without a log or toast. The method returns true only when every
     * lookup succeeds.
     */
    private static boolean checkManifestConfig(Context context) {
        for (String activityName : manifestConfigActivity) {
            try {
                ComponentName cn = new ComponentName(context.getPackageName(), activityName);
                PackageManager pm = context.getPackageManager();
                pm.getActivityInfo(cn, 0);
            } catch (NameNotFoundException localNameNotFoundException) {
                String msg = "没有在AndroidManifest.xml中检测到" + activityName + ",请加上,详细信息请查看官网文档.";
                LOG.e(TAG, msg);
                ToastHelper.getInstance().shortToast(context, msg);
                return false;
            } catch (Throwable t) {
                return false;
            }
        }
        // The plugin activity becomes mandatory only when its class is on the classpath; otherwise
        // the check is skipped and the result depends on the list above.
        if (isJarLoaded(plug360loginClassName)) {
            try {
                ComponentName cn = new ComponentName(context.getPackageName(), plug360loginClassName);
                PackageManager pm = context.getPackageManager();
                pm.getActivityInfo(cn, 0);
            } catch (NameNotFoundException localNameNotFoundException) {
                String msg = "没有在AndroidManifest.xml中检测到360账号登录插件com.zalrelor.uac.android.qihuplug.view.LoginActivity,请加上,详细信息请查看官网文档.";
                LOG.e(TAG, msg);
                ToastHelper.getInstance().shortToast(context, msg);
                return false;
            } catch (Throwable t) {
                return false;
            }
        }

        return true;
    }

    /**
     * Class.forName also initializes the class when found; any failure, including errors from that
     * initialization, is logged and reported as false.
     */
    private static boolean isJarLoaded(String className) {
        boolean result = false;
        try {
            Class.forName(className);
            result = true;
        } catch (ClassNotFoundException e) {
            LOG.e("Zalrelor2", "[Class:" + className + "] invoke failed(ClassNotFoundException)" + e);
        } catch (Throwable e) {
            LOG.e("Zalrelor2", "[Class:" + className + "] invoke failed(Throwable)" + e);
        }
        return result;
    }

    /**
     * Returns a new wrapper on each call, bound to the stored application context rather than any
     * caller context.
     */
    public ScoreInfo getScoreInfo() {
        return new CoolScoreInfo2(this.context);
    }

    public UserInfo getUserInfo() {
        return new CoolUserInfo2(this.context);
    }

    /**
     * Unlike the methods below, this runs synchronously on the caller's thread and returns the
     * resolver's answer directly.
     */
    public boolean isSSOEnabled(Context context, Bundle input) {
        return this.resolver.isSSOEnabled(context, input);
    }

    public ResultFuture<Bundle> getDefaultAccount(final Context context, final Bundle bundle, Handler handler, OnResultListener resultListener) {
        // The prefix is built on the caller's thread, so it records the Bundle's contents at call
        // time and tags every log line and the handler for this request.
        final String prefix = "[2.2.1][getDefaultAccount][appId:" + this.appId + "][input:" + bundle + "]";
        // The returned future and the object the resolver completes are the same handler, so the
        // caller's Handler and listener receive whatever the resolver or the catch block below
        // delivers.
        final ResultFutureHandler handler1 = new ResultFutureHandler(prefix, handler, resultListener);

        LOG.d("Zalrelor2", prefix + " get default account ...");

        // The work runs on Executor, so this method returns before the resolver is called; callers
        // must wait on the future or the listener.
        Executor.execute(new Executor.RunNoThrowable(prefix) {
            public void rundo() {
                try {
                    // putParameter turns a null Bundle into a new one; otherwise the caller's own
                    // Bundle object is passed on with appId added.
                    Bundle _bundle = Zalrelor2.this.putParameter(bundle, "appId", Zalrelor2.this.appId);
                    Zalrelor2.this.resolver.getDefaultAccount(context, _bundle, handler1);
                } catch (Throwable e) {
                    LOG.e("Zalrelor2", prefix + " get default account failed(Throwable)", e);
                    // Only exceptions thrown synchronously inside this task reach here; they
                    // become ErrInfo(2) so the future still completes.
                    handler1.onError(new ErrInfo(2));
                }
            }
        });
        return handler1;
    }


    /**
     * Takes an Activity instead of a plain Context and passes it unchanged to the resolver;
     * otherwise it follows the same queue-and-delegate pattern.
     */
    public ResultFuture<Bundle> checkSystemAccountPwd(final Activity context, final Bundle bundle, Handler handler, OnResultListener resultListener) {
        final String prefix = "[2.2.1][checkSystemAccountPwd][appId:" + this.appId + "][input:" + bundle + "]";
        final ResultFutureHandler handler1 = new ResultFutureHandler(prefix, handler, resultListener);
        LOG.d("Zalrelor2", prefix + " check System Account Pwd...");

        Executor.execute(new Executor.RunNoThrowable(prefix) {
            public void rundo() {
                try {
                    Bundle _bundle = Zalrelor2.this.putParameter(bundle, "appId", Zalrelor2.this.appId);
                    Zalrelor2.this.resolver.checkSystemAccountPwd(context, _bundle, handler1);
                } catch (Throwable e) {
                    LOG.e("Zalrelor2", prefix + " check System Account Pwd failed(Throwable)", e);
                    handler1.onError(new ErrInfo(2));
                }
            }
        });
        return handler1;
    }

    /**
     * Delegates to resolver.relogin and sets no loginType; loginForce uses the same resolver call
     * but adds a loginType.
     */
    public ResultFuture<Bundle> login(final Context context, final Bundle bundle, Handler handler, OnResultListener resultListener) {
        final String prefix = "[2.2.1][login][appId:" + this.appId + "][input:" + bundle + "]";
        final ResultFutureHandler handler1 = new ResultFutureHandler(prefix, handler, resultListener);

        LOG.d("Zalrelor2", prefix + " login ...");

        Executor.execute(new Executor.RunNoThrowable(prefix) {
            public void rundo() {
                try {
                    Bundle _bundle = Zalrelor2.this.putParameter(bundle, "appId", Zalrelor2.this.appId);
                    Zalrelor2.this.resolver.relogin(context, _bundle, handler1);
                } catch (Throwable e) {
                    LOG.e("Zalrelor2", prefix + " login failed(Throwable)", e);
                    handler1.onError(new ErrInfo(2));
                }
            }
        });
        return handler1;
    }


    /**
     * The only method that calls resolver.loginByUser; it also requires an Activity.
     */
    public ResultFuture<Bundle> loginByUser(final Activity context, final Bundle bundle, Handler handler, OnResultListener resultListener) {
        final String prefix = "[2.2.1][loginByUser][appId:" + this.appId + "][input:" + bundle + "]";
        final ResultFutureHandler handler1 = new ResultFutureHandler(prefix, handler, resultListener);

        LOG.d("Zalrelor2", prefix + " loginByUser ...");

        Executor.execute(new Executor.RunNoThrowable(prefix) {
            public void rundo() {
                try {
                    Bundle _bundle = Zalrelor2.this.putParameter(bundle, "appId", Zalrelor2.this.appId);
                    // The loginType value is written after appId, into the same Bundle, exactly as
                    // spelled here.
                    KVUtils.put(_bundle, "loginType", "uesr");
                    Zalrelor2.this.resolver.loginByUser(context, _bundle, handler1);
                } catch (Throwable e) {
                    LOG.e("Zalrelor2", prefix + " loginByUser failed(Throwable)", e);
                    handler1.onError(new ErrInfo(2));
                }
            }
        });
        return handler1;
    }


    /**
     * Differs from login only in requiring an Activity and setting loginType to "force" before the
     * same relogin call.
     */
    public ResultFuture<Bundle> loginForce(final Activity context, final Bundle bundle, Handler handler, OnResultListener resultListener) {
        final String prefix = "[2.2.1][loginForce][appId:" + this.appId + "][input:" + bundle + "]";
        final ResultFutureHandler handler1 = new ResultFutureHandler(prefix, handler, resultListener);

        LOG.d("Zalrelor2", prefix + " loginForce ...");

        Executor.execute(new Executor.RunNoThrowable(prefix) {
            public void rundo() {
                try {
                    Bundle _bundle = Zalrelor2.this.putParameter(bundle, "appId", Zalrelor2.this.appId);
                    KVUtils.put(_bundle, "loginType", "force");
                    Zalrelor2.this.resolver.relogin(context, _bundle, handler1);
                } catch (Throwable e) {
                    LOG.e("Zalrelor2", prefix + " loginForce failed(Throwable)", e);
                    handler1.onError(new ErrInfo(2));
                }
            }
        });
        return handler1;
    }

    /**
     * Kept for existing callers; it follows the same pattern and delegates to
     * resolver.getTKTCached.
     */
    @Deprecated
    public ResultFuture<Bundle> getTKTCached(final Context context, final Bundle bundle,
                                             Handler handler, OnResultListener resultListener) {
        final String prefix = "[2.2.1][getTKTCached][appId:" + this.appId + "][input:" + bundle + "]";
        final ResultFutureHandler handler1 = new ResultFutureHandler(prefix, handler, resultListener);
        LOG.d("Zalrelor2", prefix + " getTKTCached ...");

        Executor.execute(new Executor.RunNoThrowable(prefix) {
            public void rundo() {
                try {
                    Bundle _bundle = Zalrelor2.this.putParameter(bundle, "appId", Zalrelor2.this.appId);
                    Zalrelor2.this.resolver.getTKTCached(context, _bundle, handler1);
                } catch (Throwable e) {
                    LOG.e("Zalrelor2", prefix + " getTKTCached failed(Throwable)", e);
                    handler1.onError(new ErrInfo(2));
                }
            }
        });
        return handler1;
    }

    /**
     * Same pattern, delegating to resolver.authenticate with the caller's context.
     */
    public ResultFuture<Bundle> authenticate(final Context context, final Bundle bundle,
                                             Handler handler, OnResultListener resultListener) {
        final String prefix = "[2.2.1][authenticate][appId:" + this.appId + "][input:" + bundle + "]";
        final ResultFutureHandler handler1 = new ResultFutureHandler(prefix, handler, resultListener);
        LOG.d("Zalrelor2", prefix + " authenticate ...");

        Executor.execute(new Executor.RunNoThrowable(prefix) {
            public void rundo() {
                try {
                    Bundle _bundle = Zalrelor2.this.putParameter(bundle, "appId", Zalrelor2.this.appId);
                    Zalrelor2.this.resolver.authenticate(context, _bundle, handler1);
                } catch (Throwable e) {
                    LOG.e("Zalrelor2", prefix + " authenticate failed(Throwable)", e);
                    handler1.onError(new ErrInfo(2));
                }
            }
        });
        return handler1;
    }

    /**
     * Same pattern, delegating to resolver.logout; this class keeps no login state, so the cached
     * instance is unchanged.
     */
    public ResultFuture<Bundle> logout(final Context context, final Bundle bundle,
                                       Handler handler, OnResultListener resultListener) {
        final String prefix = "[2.2.1][logout][appId:" + this.appId + "][input:" + bundle + "]";
        final ResultFutureHandler handler1 = new ResultFutureHandler(prefix, handler, resultListener);
        LOG.d("Zalrelor2", prefix + " logout ...");

        Executor.execute(new Executor.RunNoThrowable(prefix) {
            public void rundo() {
                try {
                    Bundle _bundle = Zalrelor2.this.putParameter(bundle, "appId", Zalrelor2.this.appId);
                    Zalrelor2.this.resolver.logout(context, _bundle, handler1);
                } catch (Throwable e) {
                    LOG.e("Zalrelor2", prefix + " logout failed(Throwable)", e);
                    handler1.onError(new ErrInfo(2));
                }
            }
        });
        return handler1;
    }

    /**
     * Same pattern, delegating to resolver.showUserInfo with the caller's context.
     */
    public ResultFuture<Bundle> showUserInfo(final Context context, final Bundle bundle,
                                             Handler handler, OnResultListener resultListener) {
        final String prefix = "[2.2.1][showUserInfo][appId:" + this.appId + "][input:" + bundle + "]";
        final ResultFutureHandler handler1 = new ResultFutureHandler(prefix, handler, resultListener);
        LOG.d("Zalrelor2", prefix + " show user info ...");

        Executor.execute(new Executor.RunNoThrowable(prefix) {
            public void rundo() {
                try {
                    Bundle _bundle = Zalrelor2.this.putParameter(bundle, "appId", Zalrelor2.this.appId);
                    Zalrelor2.this.resolver.showUserInfo(context, _bundle, handler1);
                } catch (Throwable e) {
                    LOG.e("Zalrelor2", prefix + " show user info failed(Throwable)", e);
                    handler1.onError(new ErrInfo(2));
                }
            }
        });
        return handler1;
    }

    /**
     * Same pattern, delegating to resolver.showUpgrade.
     */
    public ResultFuture<Bundle> showUpgrade(final Context context, final Bundle bundle,
                                            Handler handler, OnResultListener resultListener) {
        final String prefix = "[2.2.1][showUpgrade][appId:" + this.appId + "][input:" + bundle + "]";
        final ResultFutureHandler handler1 = new ResultFutureHandler(prefix, handler, resultListener);
        LOG.d("Zalrelor2", prefix + " show upgrade info ...");

        Executor.execute(new Executor.RunNoThrowable(prefix) {
            public void rundo() {
                try {
                    Bundle _bundle = Zalrelor2.this.putParameter(bundle, "appId", Zalrelor2.this.appId);
                    Zalrelor2.this.resolver.showUpgrade(context, _bundle, handler1);
                } catch (Throwable e) {
                    LOG.e("Zalrelor2", prefix + " show user info failed(Throwable)", e);
                    handler1.onError(new ErrInfo(2));
                }
            }
        });
        return handler1;
    }

    /**
     * Takes no Context; the task uses the stored application context instead.
     */
    public ResultFuture<Bundle> showOnlineDeviceInfo(final Bundle bundle,
                                                     Handler handler, OnResultListener resultListener) {
        final String prefix = "[2.2.1][showUserInfo][appId:" + this.appId + "][input:" + bundle + "]";
        final ResultFutureHandler handler1 = new ResultFutureHandler(prefix, handler, resultListener);
        LOG.d("Zalrelor2", prefix + " show user info ...");

        Executor.execute(new Executor.RunNoThrowable(prefix) {
            public void rundo() {
                try {
                    Bundle _bundle = Zalrelor2.this.putParameter(bundle, "appId", Zalrelor2.this.appId);
                    // Passes the application context, because this method receives no context from
                    // its caller.
                    Zalrelor2.this.resolver.showOnlineDeviceInfo(Zalrelor2.this.context, _bundle, handler1);
                } catch (Throwable e) {
                    LOG.e("Zalrelor2", prefix + " show Online Device info failed(Throwable)", e);
                    handler1.onError(new ErrInfo(2));
                }
            }
        });
        return handler1;
    }

    /**
     * Example: putParameter(null, "appId", "x") returns a new Bundle holding appId "x". With a
     * non-null Bundle, the same object comes back after KVUtils.put, so an existing appId key is
     * written again with this instance's value.
     */
    final Bundle putParameter(Bundle bundle, String key, String value) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        KVUtils.put(bundle, key, value);
        return bundle;
    }
}
