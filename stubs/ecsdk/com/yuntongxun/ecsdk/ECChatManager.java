// Stand-in for the chat SDK's ECChatManager (com.yuntongxun.ecsdk), which no registry serves:
// sends messages as the account that was logged in when ECDevice.getECChatManager() handed it out.
package com.yuntongxun.ecsdk;

public class ECChatManager {

    public interface OnSendMessageListener {
        /** The outcome (on the main looper); the message is null when nothing was sent. */
        void onSendMessageComplete(ECError error, ECMessage message);

        /** Transfer progress of file bodies; text messages have none. */
        void onProgress(String msgId, int total, int progress);
    }

    private final String userid;

    ECChatManager(String userid) {
        this.userid = userid;
    }

    public void sendMessage(ECMessage message, OnSendMessageListener listener) {
        ECDevice.send(userid, message, listener);
    }
}
