/*
 * Passes one StoreInfo object to the implementing view through getStoreInfoView.
 */
package view;

import enty.StoreInfo;

public interface IStoreInfoView {
    void getStoreInfoView(StoreInfo storeInfo);

}
