/*
 * Wraps a single text message body string as a public field with a getter and setter.
 */
package enty.Chat;

public class ECMessageBody {
    public String ECTextMessageBody;

    public String getECTextMessageBody() {
        return ECTextMessageBody;
    }

    public void setECTextMessageBody(String ECTextMessageBody) {
        this.ECTextMessageBody = ECTextMessageBody;
    }
}
