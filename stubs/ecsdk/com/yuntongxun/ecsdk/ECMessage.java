// Stand-in for the chat SDK's ECMessage (com.yuntongxun.ecsdk), which no registry serves:
// a message with its type, sender, receiver and body.
package com.yuntongxun.ecsdk;

import java.util.UUID;

public class ECMessage {

    public enum Type {
        TXT
    }

    private final Type type;
    private final String msgId;
    private String from;
    private String to;
    private ECMessageBody body;
    private long msgTime;

    private ECMessage(Type type, String msgId) {
        this.type = type;
        this.msgId = msgId;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type, UUID.randomUUID().toString());
    }

    /** The copy handed to the receiver, so that it does not share state with the sender's. */
    ECMessage copy() {
        ECMessage m = new ECMessage(type, msgId);
        m.from = from;
        m.to = to;
        m.body = body;
        m.msgTime = msgTime;
        return m;
    }

    public Type getType() {
        return type;
    }

    /** The sender's account (the name the callers use). */
    public String getForm() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    @Override
    public String toString() {
        return "ECMessage{" + msgId + ", " + type + ", " + from + " -> " + to + ", " + body + "}";
    }
}
