/*
 * Receives a Success result from posting an address and from putting one.
 */
package view;

import enty.Success;

public interface IAddressView {

    public void PostAddress(Success success);
    public void PutAddress(Success success);

}
