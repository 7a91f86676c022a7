/*
 * Declares how seller-side comments are listed by member and status and how a reply is sent.
 */
package model.Seller;

import enty.Comments;
import enty.Success;

import java.util.List;

public interface ICommentDAL {

	List<Comments> GetComments(long memberid, int status);
	/**
	 * 回复买家评论
	 * @param memberid
	 * @param comments
	 * @return
	 */
	Success ReplyComments(long memberid,long commentid,String comments,String username);
}
