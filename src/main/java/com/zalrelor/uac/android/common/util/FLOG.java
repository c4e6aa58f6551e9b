package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Logger that mirrors every message to logcat through LOG and, once initialize succeeds, also to a
 * file through a logging library reached only by reflection, so the app still runs when that
 * library is absent.
 */
public class FLOG {
	
	private static final String FILE_NAME = "UAC";
	private static final long MAX_FILE_SIZE = 0x100000L; //1M
	
	private static String stag = "UACF";
	private static boolean inited = false;
	private static Object logImpl = null;
	private static Method debug = null;
	private static Method info = null;
	private static Method warn = null;
	private static Method error = null;
	
	public synchronized static void initialize(Context context) {
		String path = null;
		if (!inited) {
			try {
				// Throws NullPointerException when external storage is unavailable; the Exception
				// catch below turns that into a warning and leaves the file logger off.
				path = context.getExternalFilesDir(null).getParent().toString() + File.separator + "log";
				
				File f = new File(path);
				// An existing directory skips mkdirs; a failed mkdirs leaves inited false, so a
				// later call tries again.
				if (!f.exists() && !f.mkdirs()) {
					LOG.w("FLOG", "[path:" + path + "] mkdirs failed");
				} else {
					//Context: com.zalrelor.android.common.log.FileAppender(String path, String prefix) + setMaxFileSize(long size)
					Class<?> fileAppenderCls = Class.forName("com.zalrelor.android.common.log.FileAppender");
					Constructor<?> con = fileAppenderCls.getConstructor(new Class<?>[]{ String.class, String.class });
					Object appender = con.newInstance(new Object[] { path, FILE_NAME });
					Method method = fileAppenderCls.getMethod("setMaxFileSize", new Class<?>[] { long.class });
					// Caps the log file at 1 MiB (0x100000 = 1,048,576 bytes).
					method.invoke(appender, MAX_FILE_SIZE);
					//Context: com.zalrelor.android.common.log.LogImpl + initLog(Appender, int)
					Class<?> logImplCls = Class.forName("com.zalrelor.android.common.log.LogImpl");
					logImpl = logImplCls.newInstance();
					method = logImplCls.getMethod("initLog", new Class<?>[] { Class.forName("com.zalrelor.android.common.log.Appender"), int.class });
					// The int argument is passed through to initLog unchanged.
					method.invoke(logImpl, new Object[] {appender, 0x003});
					method = logImplCls.getMethod("info", new Class<?>[] {String.class, String.class});
					info = method;
					method = logImplCls.getMethod("debug", new Class<?>[] {String.class, String.class});
					debug = method;
					method = logImplCls.getMethod("warn", new Class<?>[] {String.class, String.class});
					warn = method;
					method = logImplCls.getMethod("error", new Class<?>[] {String.class, String.class});
					error = method;
					// Set only after all four methods resolve; any earlier failure leaves inited
					// false so initialize can be retried.
					inited = true;
					LOG.i("FLOG", "[path:" + path + "] initialize file logger ok");
				}
			} catch (ClassNotFoundException e) {
				// Each failure is only logged; no exception leaves initialize.
				LOG.w("FLOG", "[path:" + path + "] initialize file logger failed(ClassNotFoundException): " + e.getMessage());
			} catch (NoSuchMethodException e) {
				LOG.w("FLOG", "[path:" + path + "] initialize file logger failed(NoSuchMethodException): " + e.getMessage());
			} catch (InstantiationException e) {
				LOG.w("FLOG", "[path:" + path + "] initialize file logger failed(InstantiationException): " + e.getMessage());
			} catch (IllegalAccessException e) {
				LOG.w("FLOG", "[path:" + path + "] initialize file logger failed(IllegalAccessException): " + e.getMessage());
			} catch (IllegalArgumentException e) {
				LOG.w("FLOG", "[path:" + path + "] initialize file logger failed(IllegalArgumentException): " + e.getMessage());
			} catch (InvocationTargetException e) {
				LOG.w("FLOG", "[path:" + path + "] initialize file logger failed(InvocationTargetException): " + e.getMessage());
			} catch (Exception e) {
				LOG.w("FLOG", "[path:" + path + "] initialize file logger failed(Exception): " + e.getMessage());
			} catch (Throwable e) {
				LOG.w("FLOG", "[path:" + path + "] initialize file logger failed(Throwable): " + e.getMessage());
			}
		}
	}
	
	/**
	 * Replaces the tag used for entries written to the log file.
	 */
	public static void setTag(String tag) {
		// Unsynchronized; messages already being written may still carry the old tag.
		Log.w("LOG", "log tag [" + stag + "] be replaced to [" + tag + "]");
		stag = tag;
	}
    
    /**
     * 
     * Send a INFO log message .
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void i(String tag, String msg) {
    	// Before a successful initialize, or after it fails, only logcat receives the message.
    	if (logImpl != null) {
    		if (info != null) {
    			try {
    				// The file entry uses the shared tag and prefixes the caller's tag, e.g. tag
    				// "Net", msg "timeout" is written as "[Net] timeout" under "UACF".
    				info.invoke(logImpl, new Object[]{stag, "[" + tag + "] " + msg});
    			} catch (Throwable e) {
    			}
    		}
    	}
    	// Logcat output always happens, even when file writing fails or is skipped.
    	LOG.i(tag, msg);
    }

    /**
     * 
     * Send a DEBUG log message .
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */

    public static void d(String tag, String msg) {
    	if (logImpl != null) {
    		if (debug != null) {
    			try {
    				debug.invoke(logImpl, new Object[]{stag, "[" + tag + "] " + msg});
    			} catch (Throwable e) {
    			}
    		}
    	}
    	LOG.d(tag, msg);
    }

    /**
     * 
     * Send a WARN log message .
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */

    public static void w(String tag, String msg) {
    	if (logImpl != null) {
    		if (warn != null) {
    			try {
    				warn.invoke(logImpl, new Object[]{stag, "[" + tag + "] " + msg});
    			} catch (Throwable e) {
    			}
    		}
    	}
    	LOG.w(tag, msg);
    }

    /**
     * 
     * Send a ERROR log message .
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */

    public static void e(String tag, String msg) {
    	if (logImpl != null) {
    		if (error != null) {
    			try {
    				error.invoke(logImpl, new Object[]{stag, "[" + tag + "] " + msg});
    			} catch (Throwable e) {
    			}
    		}
    	}
    	LOG.e(tag, msg);
    }
    
    /**
     * 
     * Send a ERROR log message .
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg, Throwable tr) {
    	if (logImpl != null) {
    		if (error != null) {
    			try {
    				// The throwable is appended through its toString, so the file gets only its
    				// class and message, not the stack trace that LOG.e receives.
    				error.invoke(logImpl, new Object[]{stag, "[" + tag + "] " + msg + "(Throwable)" + tr});
    			} catch (Throwable e) {
    			}
    		}
    	}
    	LOG.e(tag, msg, tr);
    }

}
