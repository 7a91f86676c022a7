/*
 * Callback interface that delivers the comment list and the Success result of replying.
 */
package view.seller;

import enty.Comments;
import enty.Success;

import java.util.List;

/**
 * 卖家接口
 */
public interface ICommentView {
    void GetComments(List<Comments> comments);
    void ReplyComments(Success success);
}
