// Stand-in for the chat SDK's ECMessageNotify (com.yuntongxun.ecsdk.im), which no registry serves:
// the type of OnChatReceiveListener.onReceiveMessageNotify; this switchboard sends no notifies.
package com.yuntongxun.ecsdk.im;

public class ECMessageNotify {
}
