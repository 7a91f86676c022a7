// Stand-in for the chat SDK's ECError (com.yuntongxun.ecsdk), which no registry serves:
// the outcome code handed to the connect and send callbacks.
package com.yuntongxun.ecsdk;

public class ECError {
    /** The request went through. */
    static final int SUCCESS = 200;
    /** ECDevice.initial has not run (or unInitial has run since). */
    static final int NOT_INITIALIZED = 170001;
    /** Login parameters do not validate. */
    static final int INVALID_PARAMS = 170002;
    /** The sending user is not logged in on this device. */
    static final int NOT_LOGGED_IN = 170003;
    /** The message has no receiver or no body. */
    static final int INVALID_MESSAGE = 170004;

    public final int errorCode;
    final String errorMsg;

    ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ECError{" + errorCode + ", " + errorMsg + "}";
    }
}
