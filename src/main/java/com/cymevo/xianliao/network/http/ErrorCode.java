/*
 * Integer result codes for server responses, plus a normaliser that folds any raw code into this
 * set.
 */
package com.cymevo.xianliao.network.http;

public class ErrorCode {
    // 成功
    public static final int SUCCESS = 0;
    // 失败
    public static final int ERROR = -1;

    // 错误的请求
    public static final int ERROR_ARGUMENTS = 499;
    // 服务器或其他错误
    public static final int ERROR_SERVER = 500;
    public static final int ERROR_LIVE_NO_VERIFY = 1101;
    // 实名认证失败
    public static final int ERROR_LIVE_VERIFY_FAILED = 1102;
    public static final int ERROR_LIVE_REACTION = 1103;
    // 会话过期, 需要重新登陆
    public static final int ERROR_SESSION_EXPIRED = 604;
    public static final int ERROR_GENDER_LIMITED = 1402;
    public static final int ERROR_LIVE_CUSTOM = 10001;

    /**
     * Returns each known code unchanged and maps every other value to ERROR. For example, 604
     * stays 604, 1402 stays 1402, and 403 becomes -1. SUCCESS is 0, so a raw HTTP 200 passed in
     * here also becomes -1.
     */
    public static int parseCode(int errCode) {
        switch (errCode) {
            case SUCCESS:
                return SUCCESS;
            case ERROR_ARGUMENTS:
                return ERROR_ARGUMENTS;
            case ERROR_SERVER:
                return ERROR_SERVER;
            case ERROR_LIVE_NO_VERIFY:
                return ERROR_LIVE_NO_VERIFY;
            case ERROR_LIVE_VERIFY_FAILED:
                return ERROR_LIVE_VERIFY_FAILED;
            case ERROR_LIVE_REACTION:
                return ERROR_LIVE_REACTION;
            case ERROR_SESSION_EXPIRED:
                return ERROR_SESSION_EXPIRED;
            case ERROR_GENDER_LIMITED:
                return ERROR_GENDER_LIMITED;
            case ERROR_LIVE_CUSTOM:
                return ERROR_LIVE_CUSTOM;
            default:
                return ERROR;
        }
    }
}
