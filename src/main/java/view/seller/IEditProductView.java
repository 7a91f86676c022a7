/*
 * Callback interface for product editing: product details, the shop category list and the Success
 * result of the seller's edit.
 */
package view.seller;

import enty.Class.ClassEntity;
import enty.Success;
import enty.seller.ProductModel;

import java.util.List;

/**
 * 商品编辑
 */
public interface IEditProductView {
    void GetProductDetails(ProductModel productModel);
    void GetShopCategory(List<ClassEntity> categoryModelList);
    void EditProductBySeller(Success success);
}
