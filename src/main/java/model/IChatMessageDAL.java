package model;

import enty.ChatMessage;
import enty.Success;

import java.util.List;

/**
 * DAL层的  即时通讯红客户信息处理接口
 */
public interface IChatMessageDAL {
    /***
     * 获取消息 联系人信息内容列表
     * @return
     */
    public List<ChatMessage> GetAllChatMessage(int page,int type);
    /**
     * 处理信息已读
     * @return
     */
    public Success PutMessageStatus(int userid);
}
