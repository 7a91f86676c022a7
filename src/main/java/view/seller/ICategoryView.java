/*
 * Callback interface that delivers two ClassEntity lists: shop categories and Pt categories.
 */
package view.seller;

import enty.Class.ClassEntity;

import java.util.List;

/**
 * 卖家接口
 */
public interface ICategoryView {
    void GetShopCategorys(List<ClassEntity> categoryModelList);
    void GetPtCategorys(List<ClassEntity> categoryModelList);
}
