/* Stand-in for the IM SDK's core enums (io.rong.imlib.IRongCoreEnum), which no registry here serves:
 * the error codes RongCoreClient reports. Codes are stand-in values. */
package io.rong.imlib;

public interface IRongCoreEnum {

    enum CoreErrorCode {
        UNKNOWN(-1, "unknown error"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_NET_CHANNEL_INVALID(30001, "not connected"),
        RC_ORIGINAL_MESSAGE_NOT_EXIST(34010, "message not found"),
        RC_MESSAGE_CANT_EXPAND(34008, "message cannot carry an expansion");

        public final int code;
        public final String msg;

        CoreErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }
}
