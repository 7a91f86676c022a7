/*
 * Hands the implementing view one Custom object through getDemandView.
 */
package view;

import enty.User.Custom;

public interface IBuyerDemandView {
    void getDemandView(Custom custom);
}
