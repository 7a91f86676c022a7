/*
 * Callback interface that delivers article classes as a ClassEntity list.
 */
package view.seller;

import enty.Class.ClassEntity;

import java.util.List;

/**
 * 资讯发文
 */
public interface IArticleClassView {
    void GetArticleClass(List<ClassEntity> classEntity);
}
