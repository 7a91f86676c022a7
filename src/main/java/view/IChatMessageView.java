/*
 * Delivers a ChatMessage list, plus a Success result for putting a message.
 */
package view;

import enty.ChatMessage;
import enty.Success;

import java.util.List;

public interface IChatMessageView {

    void GetAllMessage(List<ChatMessage> ChatMessage);
    void PutChatMessage(Success success);
}
