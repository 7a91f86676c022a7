// Stand-in for the chat SDK's OnChatReceiveListener (com.yuntongxun.ecsdk), which no registry serves:
// what a logged-in user hears: live messages, and at login the offline count and messages.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

public interface OnChatReceiveListener {
    /** A message sent to this user while logged in (on the main looper). */
    void OnReceivedMessage(ECMessage msg);

    void onReceiveMessageNotify(ECMessageNotify msgNotifyInfo);

    void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice);

    /** At login: how many messages were kept for this user while logged out. */
    void onOfflineMessageCount(int count);

    /** At login: how many kept messages to hand over; below 0 all, 0 none, else the newest n. */
    int onGetOfflineMessage();

    /** At login: the kept messages handed over, oldest first. */
    void onReceiveOfflineMessage(List<ECMessage> msgs);

    /** At login: the offline hand-over is done. */
    void onReceiveOfflineMessageCompletion();

    void onServicePersonVersion(int version);

    void onReceiveDeskMessage(ECMessage msg);

    void onSoftVersion(String version, int mode);
}
