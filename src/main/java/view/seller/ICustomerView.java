/*
 * Callback interface that delivers the Correspondents list as the seller's customers.
 */
package view.seller;

import enty.Correspondents;

import java.util.List;

/**
 * 获取卖家联系过的买家
 */
public interface ICustomerView {
    void GetCustomers(List<Correspondents> customers);
}
