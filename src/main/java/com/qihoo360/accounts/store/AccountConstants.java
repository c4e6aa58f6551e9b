/*
 * Shared constants for the account store: string keys, intent action names, file and preferences
 * names, an API version triple and numeric operation types, all compile-time values with no
 * behavior. LocalAccountStore uses LOCAL_PREFS_NAME as its default preferences file name.
 */
package com.qihoo360.accounts.store;

public class AccountConstants {

    public final static String ADD_EMAIL_TYPE_KEY = "add_email_type";
    public final static String SUPPORT_OVERSEA_TYPE_KEY = "support_oversea_type";
    public final static String SSO_LOGIN_TYPE_KEY = "sso_login_type";
	
	
    public static final int MASK_D = 0xFF00;
    public static final int MASK_E = 0x00FF;
    public static final int MASK_F = 0x00FF;
    public static final int MASK_G = 0xFF00;
    public static final int MASK_H = 0x00FF;
    public static final int MASK_I = 0xFF00;
    public static final int MASK_J = 0x00FF;
    public static final int MASK_K = 0xFF00;
    public static final int MASK_L = 0xFF00;
    public static final int MASK_M = 0x00FF;
    public static final int FLAGS_N = 0x8000FFFF;
    public static final boolean FLAG_O = false;
    
	/**
	 * Keys are matched as plain strings, so changing a value stops it matching data or extras
	 * already written under the old string.
	 */
	public final static String INIT_USER_KEY = "init_user";
	public final static String CLIENT_AUTH_FROM_KEY = "client_auth_from";
	public final static String CLIENT_AUTH_SIGN_KEY = "client_auth_sign_key";
	public final static String CLIENT_AUTH_CRYPT_KEY = "client_auth_crypt_key";
	public final static String INNER_REQUEST_UID_KEY = "inner_request_uid";
	public final static String INNER_REQUEST_PID_KEY = "inner_request_pid";
	public final static String INNER_PACKAGE_NAME_KEY = "inner_package_name";
    /**
     * Action strings are full dotted names, and senders and receivers must use exactly the same
     * text for an intent to match.
     */
    public final static String ACTION_START_SERVICE = "com.qihoo360.accounts.action.START_SERVICE";

    // version
    public final static String ACTION_SERVICE_VERSION = "com.qihoo360.accounts.service.VERSION";

    // api version
    public final static int VERSION_MAJOR = 1;
    /**
     * The three parts are separate ints, so a version such as 1.1.1 compares part by part and not
     * as text.
     */
    public final static int VERSION_MINOR = 1;
    public final static int VERSION_PATCH = 1;

    // Files
    public final static String INUSE_FILE_NAME = "qihoo360_accounts_inuse.ini";
    public final static String STOP_FILE_NAME = "qihoo360_accounts_stop.ini";
    public final static String DB_FILE_NAME = "qihoo360_accounts_db.dat";
    public final static String DB_NEW_FILE_NAME = "qihoo360_accounts_db.new";
    public final static String CS_AUTH_FILE_NAME = "qihoo360_accounts_cs_auth.dat";
    public final static String CLIENT_BLACKLIST_FILE_NAME = "qihoo360_accounts_client_blacklist.dat";

    /**
     * This is the default SharedPreferences file for LocalAccountStore unless setStoreName
     * replaces it, and accounts saved under one name are not visible under another.
     */
    public final static String LOCAL_PREFS_NAME = "qihoo360_accounts_local";
    public final static String UI_PREFS_NAME = "qihoo360_accounts_ui";

    public final static String ACCOUNT_SERVICE_CLASS = "com.qihoo360.accounts.sso.svc.AccountService";

    // keys
    public final static String SDK_VERSION_KEY = "sdk_version";

    // broadcasts
    public final static String ACTION_ACCOUNTS_UPDATED = "com.qihoo360.accounts.action.ACCOUNTS_UPDATED";

    // extras
    public final static String REASON_KEY = "reason";
    public final static String KEY_CHANGED_ACCOUNT = "key_accounts_changed_account";

    // operation type
    public final static int TYPE_LOGIN = 0;
    /**
     * Operation types are consecutive ints from 0 to 4, so a new type needs an unused value to
     * stay distinct from the existing ones.
     */
    public final static int TYPE_REGISTER = 1;
    public final static int TYPE_BIND = 2;
    public final static int TYPE_RESET = 3;
    public final static int TYPE_LOGOUT = 4;

    // operation status
    public final static String ACTION_OPERATION_CANCELED = "com.qihoo360.accounts.action.OPERATION_CANCELED";

    public final static String REQUEST_SN_KEY = "request_sn";

    public final static String ADD_TYPE_KEY = "add_type";

    public final static String ADD_EMAIL_KEY = "add_email";
    public final static String ADD_MOBILE_TYPE_KEY = "add_mobile_type";

}
