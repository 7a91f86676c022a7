// Stand-in for the chat SDK's message body base type (com.yuntongxun.ecsdk), which no registry
// serves: what ECMessage.setBody takes and ECMessage.getBody returns.
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
    protected ECMessageBody() {
    }
}
