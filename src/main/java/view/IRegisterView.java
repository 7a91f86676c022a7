/*
 * Reports the Success result of registration to the implementing view.
 */
package view;

import enty.Success;

public interface IRegisterView {
    void toRegister(Success success);
}
