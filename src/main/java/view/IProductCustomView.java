/*
 * Reports the Success result of posting a custom product request.
 */
package view;

import enty.Success;

public interface IProductCustomView {
    public void PostCustom(Success success);
}
