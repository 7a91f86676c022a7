/*
 * Callback interface that delivers a DesipotModel and the Success result of posting a desipot.
 */
package view.seller;

import enty.Success;
import enty.seller.DesipotModel;

/**
 * 个人保证金
 */
public interface IDesipotView {
    void GetDesipots(DesipotModel desipotModel);
    void PostDesipot(Success success);
}
