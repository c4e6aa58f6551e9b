// Stand-in for the account SDK's error value: an error code with a readable message.
package com.zalrelor.uac.android.api;

/**
 * Error reported by the account calls. The codes are the ones the SDK callers pass: 2 operation
 * failed, 4001 bad server data, 4010 no such account, 4011 wrong password, 4016 no signed-in
 * account, 4017 missing input, 1136 no phone.
 */
public class ErrInfo {
    final int code;

    public ErrInfo(int code) {
        this.code = code;
    }

    public String getMessage() {
        switch (code) {
            case 2:
                return "帐号服务暂不可用";
            case 4001:
                return "服务器数据错误";
            case 4010:
                return "帐号不存在";
            case 4011:
                return "密码错误";
            case 4016:
                return "帐号未登录";
            case 4017:
                return "参数错误";
            case 1136:
                return "未获取到手机号码";
            default:
                return "操作失败(" + code + ")";
        }
    }
}
