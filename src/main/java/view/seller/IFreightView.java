/*
 * Callback interface that delivers the seller's list of FreightModel entries.
 */
package view.seller;

import enty.seller.FreightModel;

import java.util.List;

/**
 * 卖家运费
 */
public interface IFreightView {
    void GetFreights(List<FreightModel> freightModels);
}
