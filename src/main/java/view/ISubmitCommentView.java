/*
 * Delivers an OrderCommentModel and the Success result of adding buyer comments.
 */
package view;

import enty.OrderCommentModel;
import enty.Success;

public interface ISubmitCommentView {

    void GetCommentList(OrderCommentModel orderCommentModel);
    void AddBuyerComments(Success success);

}
