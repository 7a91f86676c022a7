// Stand-in for the chat SDK's SdkErrorCode (com.yuntongxun.ecsdk), which no registry serves:
// the code that ECError carries when a request went through.
package com.yuntongxun.ecsdk;

public class SdkErrorCode {
    public static final int REQUEST_SUCCESS = ECError.SUCCESS;
}
