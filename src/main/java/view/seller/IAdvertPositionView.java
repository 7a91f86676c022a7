/*
 * Callback interface that delivers the list of advert positions to a view.
 */
package view.seller;

import enty.seller.Advert.AdvertPositionEntity;

import java.util.List;

/**
 * 卖家接口
 */
public interface IAdvertPositionView {
    void getAdvertPositionList(List<AdvertPositionEntity> advertPositionList);
}
