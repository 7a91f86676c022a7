/*
 * Callback interface that delivers SDemandOrederModel lists and the Success result of getPrice.
 */
package view.seller;

import enty.Success;
import enty.seller.SDemandOrederModel;

import java.util.List;

/**
 * 卖家接口
 */
public interface IDemandView {
    void getDemandView(List<SDemandOrederModel> demandOrederModels);
    void getPrice(Success success);
}
