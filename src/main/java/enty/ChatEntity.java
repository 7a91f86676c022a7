/*
 * Holds one chat entry's message text, type code, path, user picture and self flag as public
 * fields with plain getter and setter pairs.
 */
package enty;

public class ChatEntity {
	public String Msg;
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public int MsgType;
	public int getMsgType() {
		return MsgType;
	}
	public void setMsgType(int msgType) {
		MsgType = msgType;
	}
	public String MsgPath;
	public String getMsgPath() {
		return MsgPath;
	}
	public void setMsgPath(String msgPath) {
		MsgPath = msgPath;
	}
	public String UserPic;
	public String getUserPic() {
		return UserPic;
	}
	public void setUserPic(String userPic) {
		UserPic = userPic;
	}
	/**
	 * An int, not a boolean, so any int value can be stored here.
	 */
	public int IsSelf;
	public int getIsSelf() {
		return IsSelf;
	}
	public void setIsSelf(int isSelf) {
		IsSelf = isSelf;
	}
	
}
