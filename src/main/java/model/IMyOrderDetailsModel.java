/*
 * Declares loading buyer order details from a status and user ID.
 */
package model;

import enty.BuyerOrderDetails;

public interface IMyOrderDetailsModel {
    public BuyerOrderDetails getBuyorderDetails(long status, long userid);
}
