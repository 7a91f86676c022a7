/*
 * Delivers a product's Comments list to the implementing view.
 */
package view;

import enty.Comments;

import java.util.List;

public interface IProductCommentView {

    void GetProductComments(List<Comments> CommentsList);
}
