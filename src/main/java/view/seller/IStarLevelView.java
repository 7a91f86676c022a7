/*
 * Callback interface that delivers a single StarEntity to the implementing view.
 */
package view.seller;

import enty.seller.StarEntity;

/**
 *卖家店铺等级
 */
public interface IStarLevelView {

    void getStarLevel(StarEntity starEntity);
}
