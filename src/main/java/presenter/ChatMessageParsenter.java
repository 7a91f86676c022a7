package presenter;

import model.IChatMessageDAL;
import model.impl.ChatMessageDAL;

import view.IChatMessageView;

/**
 * 消息 presenter: the messages of one type for a user, and marking one read. Callbacks run on the
 * worker thread.
 */
public class ChatMessageParsenter {
    private IChatMessageView iChatMessageView;
    private IChatMessageDAL iChatMessageDAL;

    public ChatMessageParsenter(IChatMessageView iChatMessageView) {
        this.iChatMessageView = iChatMessageView;
        this.iChatMessageDAL = new ChatMessageDAL();
    }

    public void GetMessageByType(final int reciveid, final int type) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iChatMessageView.GetAllMessage(iChatMessageDAL.GetAllChatMessage(reciveid, type));
            }
        }.start();
    }

    public void PutMessageStatus(final int id) {
        new Thread() {
            @Override
            public void run() {
                //在线的获取数据，并传给视图
                iChatMessageView.PutChatMessage(iChatMessageDAL.PutMessageStatus(id));
            }
        }.start();
    }
}
