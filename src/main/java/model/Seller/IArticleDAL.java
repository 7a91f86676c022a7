/*
 * Declares a seller's article operations: listing by status, deleting by id, and editing from a
 * string.
 */
package model.Seller;

import enty.Success;
import enty.seller.ArticleModel;

import java.util.List;

public interface IArticleDAL {

	List<ArticleModel> getArticlesList(long memberid, int status);

	Success DeleteArtice(String id);

	Success EditArticle(String article);
}
