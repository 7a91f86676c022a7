/*
 * Callback interface that delivers a list of SilderModel entries.
 */
package view.seller;

import enty.seller.SilderModel;

import java.util.List;

/**
 * 卖家接口
 */
public interface ISilderView {
    void GetSilders(List<SilderModel> silderModelList);
}
