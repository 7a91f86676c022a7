// Stand-in for the chat SDK's ECTextMessageBody (com.yuntongxun.ecsdk.im), which no registry serves:
// a text body; toString() gives ECTextMessageBody:"<text>", the form the callers strip back to the text.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECTextMessageBody extends ECMessageBody {
    private final String message;

    public ECTextMessageBody(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ECTextMessageBody:\"" + message + "\"";
    }
}
