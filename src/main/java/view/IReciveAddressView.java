/*
 * Delivers the list of receive addresses and the Success result of deleting one address.
 */
package view;

import enty.ReciveAddress;
import enty.Success;

import java.util.List;

public interface IReciveAddressView {
    void getReciveAddress(List<ReciveAddress> reciveAddresses);
    void DeleteAddress(Success success);

}
