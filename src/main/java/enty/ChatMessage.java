/*
 * Holds one stored chat message: user and from ids, logo, type, text, read flag, order id,
 * creation time and user name. Only Id is private; the rest are public fields whose accessors just
 * read or write them.
 */
package enty;

public class ChatMessage {
	private int Id;//主键

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public long UserId;//用户id

	public long getUserId() {
		return UserId;
	}

	public void setUserId(long userId) {
		UserId = userId;
	}


	public long FromId;

	public long getFromId() {
		return FromId;
	}

	/**
	 * The parameter is named shopId but is stored in FromId, which getFromId returns.
	 */
	public void setFromId(long shopId) {
		FromId = shopId;
	}

	public String UserLogo;//头像

	public String getUserLogo() {
		return UserLogo;
	}

	public void setUserLogo(String userLogo) {
		UserLogo = userLogo;
	}

	public int Type;

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
	public String MessageInfo;

	public String getMessageInfo() {
		return MessageInfo;
	}

	public void setMessageInfo(String messageInfo) {
		MessageInfo = messageInfo;
	}

	/**
	 * An int, so read states are whatever codes the callers use; nothing here changes it on its
	 * own.
	 */
	public int IsRead;

	public int getIsRead() {
		return IsRead;
	}

	public void setIsRead(int isRead) {
		IsRead = isRead;
	}

	public long OrderId;

	public long getOrderId() {
		return OrderId;
	}

	public void setOrderId(long orderId) {
		OrderId = orderId;
	}

	public String CreateTime;

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String UserName;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
}
