/*
 * Integer error codes grouped in numeric bands: 10000–10002 for unknown and connection failures,
 * 20001–20022 for request and server results, and 20100 upward for session and single sign-on
 * failures.
 */
package com.qihoo360.accounts.store;

public class ErrorCodes {

    /**
     * Codes 20101–20109 follow ERR_SESSION at 20100, and new values must stay out of the ranges
     * already taken so each code maps back to one constant.
     */
    public static final int ERR_SSO_LOGIN = 20101;
    public static final int ERR_SSO_BIND = 20102;
    public static final int ERR_SSO_LOGOUT = 20103;
    public static final int ERR_SSO_REFRESH = 20104;
    public static final int ERR_SSO_CHECK = 20105;
    public static final int ERR_SSO_TOKEN = 20106;
    public static final int ERR_SSO_SESSION = 20107;
    public static final int ERR_SSO_PERMISSION = 20108;
    public static final int ERR_SSO_PACKAGE = 20109;
    public static final int ERR_SSO_SIGNATURE = 201010;
    public static final int ERR_SSO_VERSION = 201011;
    public static final int ERR_SSO_CANCEL = 201012;
    public static final int ERR_SSO_BUSY = 201013;
    public static final int ERR_SSO_UNSUPPORTED = 201014;
    public static final int ERR_SSO_OTHER = 155000;

    //未知错误码
    public static final int ERR_UNKNOWN = 10000;
    //连接错误
    public static final int ERR_NETWORK = 10001;
    //连接超时
    public static final int ERR_TIMEOUT = 10002;

    //请求参数错误(服务器需要的参数有缺失/不满足规则)
    public static final int ERR_PARAM = 20001;
    //服务器内部错误
    public static final int ERR_SERVER = 20002;
    //通行证内部错误
    public static final int ERR_AUTH = 20003;
    //未找到此用户
    public static final int ERR_ACCOUNT_NOT_FOUND = 20004;
    //密码错误
    public static final int ERR_PASSWORD = 20005;
    //图片验证码错误
    public static final int ERR_CAPTCHA = 20006;
    //手机号码错误
    public static final int ERR_MOBILE = 20007;
    //email格式错误
    public static final int ERR_EMAIL = 20008;
    //用户名错误
    public static final int ERR_USERNAME = 20009;
    //清理token错误
    public static final int ERR_TOKEN = 20010;
    //账号限制
    public static final int ERR_LOCKED = 20011;
    /**
     * Codes 20012 to 20022 continue the request band without gaps, so the next free code in that
     * band is 20023.
     */
    public static final int ERR_EXPIRED = 20012;
    public static final int ERR_BIND = 20013;
    public static final int ERR_UNBIND = 20014;
    public static final int ERR_REGISTER = 20015;
    public static final int ERR_LOGIN = 20016;
    public static final int ERR_LOGOUT = 20017;
    public static final int ERR_RESET = 20018;
    // 发送验证码错误
    public static final int ERR_SEND_CODE = 20019;
    // 验证验证码错误
    public static final int ERR_VERIFY_CODE = 20020;
    // 发送到达最高上限
    public static final int ERR_QUOTA = 20021;
    // 几分钟内发送频繁
    public static final int ERR_FREQUENT = 20022;
    //session过期
    public static final int ERR_SESSION = 20100;
}
