package com.zenlalio.android.app.update.result;

import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.report.ReportInfo;
import com.zenlalio.android.app.update.report.ReportSender;

/**
 * The update code's error codes, in families: a code is its family's base plus the number the
 * caller found, and its title names the family. A state is reported with its path as the status.
 */
public class ErrorCodes {

    public static class Family {

        private final int base;

        private final String name;

        Family(int base, String name) {
            this.base = base;
            this.name = name;
        }

        public int getCode(int code) {
            return base + code;
        }

        public int toErrorCode(int code) {
            return getCode(code);
        }

        public int convert(int code) {
            return getCode(code);
        }

        public String getMessage(int code) {
            return name + " " + code;
        }

        public String lookup(int code) {
            return getMessage(code);
        }

        public String toTitle(int code) {
            return getMessage(code);
        }
    }

    public static final Family ErrorCodeTable = new Family(100, "CHECK_FAILED");
    public static final Family ErrorCodeTableAlt = new Family(200, "INSUFFICIENT_SPACE");
    public static final Family appErrors = ErrorCodeTable;
    public static final Family spaceErrors = ErrorCodeTableAlt;
    public static final Family codeMapper = new Family(300, "DOWNLOAD_FAILED");
    public static final Family Converter = codeMapper;
    public static final Family DUPLICATE = new Family(400, "DUPLICATE_MSG");
    public static final Family SHUTDOWN = new Family(500, "SHUTDOWN_CLEAR");
    public static final Family titles = new Family(600, "USER_CLEAR");
    public static final Family OTHER_EXCEPTION = new Family(900, "OTHER_EXCEPTION");

    /** Reports the state of a message: failed when the state is set, its path as the status. */
    public static void report(UpdateSettings msg, UpdateState state) {
        ReportInfo info = new ReportInfo();
        info.setAppName(state.isEnabled() ? "failed" : "succeed");
        info.setAppSign(state.getPath());
        info.setAppVersion(state.getCode() + " " + state.getTitle());
        ReportSender.sendReport(msg, info);
    }

    public static void reportError(UpdateSettings msg, UpdateState state) {
        report(msg, state);
    }

    public static void reportResult(UpdateSettings msg, UpdateState state) {
        report(msg, state);
    }

    public static void recordError(UpdateSettings msg, UpdateState state) {
        report(msg, state);
    }
}
