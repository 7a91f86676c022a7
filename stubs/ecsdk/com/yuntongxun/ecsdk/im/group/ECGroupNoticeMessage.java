// Stand-in for the chat SDK's ECGroupNoticeMessage (com.yuntongxun.ecsdk.im.group), which no registry
// serves: the type of OnChatReceiveListener.OnReceiveGroupNoticeMessage; this switchboard has no groups.
package com.yuntongxun.ecsdk.im.group;

public class ECGroupNoticeMessage {
}
