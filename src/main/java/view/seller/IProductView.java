/*
 * Callback interface that delivers the seller's Sale list and the Success result of SalOff.
 */
package view.seller;

import enty.Sale;
import enty.Success;

import java.util.List;

/**
 * 卖家接口
 */
public interface IProductView {
    /**
     * 获取用户商品
     * @param sales
     */
    void GetProducts(List<Sale> sales);

    void SalOff(Success success);
}
