/*
 * Adds buyer comment submission and comment lookup by order and product to the generic list and
 * object lookups of IInterface.
 */
package model;

import enty.OrderCommentModel;
import enty.SubmitComment;
import enty.Success;

/**
 * 提交评论信息接口
 */
public interface ISubmitComment extends IInterface<SubmitComment> {
    public Success AddBuyerComments(int target, int source, int gCommentStatus, long orderId, long productId, String Comments);

    public OrderCommentModel GetBuyerCommentList(long order ,long productId,boolean islist);
}
