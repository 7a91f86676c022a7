/*
 * Callback interface that delivers the advert content list and the Success result of posting
 * advert data.
 */
package view.seller;

import enty.Success;
import enty.seller.Advert.ProductContentEntity;

import java.util.List;

/**
 * 卖家接口
 */
public interface IAdvertDataView {
    void GetAdvertDataList(List<ProductContentEntity> productContentList);
    void PostAdvertData(Success success);
}
