/*
 * Callback interface that delivers a single StatisticModel to the implementing view.
 */
package view.seller;

import enty.seller.StatisticModel;

/**
 * 卖家接口
 */
public interface IStaictisView {
    void GetStaticModel(StatisticModel statisticModel);
}
