/*
 * Callback interface for article screens: the article list, Success results of editing and
 * deleting, and the class list.
 */
package view.seller;

import enty.Class.ClassEntity;
import enty.Success;
import enty.seller.ArticleModel;

import java.util.List;

/**
 * 资讯
 */
public interface IArticleView {
    void GetArticleList(List<ArticleModel> articleList);

    void EditArticle(Success success);

    void DeleteArtice(Success success);

    void GetClassList(List<ClassEntity> classEntities);
}
