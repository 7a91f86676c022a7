/*
 * Declares a single query returning the correspondents linked to a user id.
 */
package model.Seller;

import enty.Correspondents;

import java.util.List;

public interface ICustomerDAL {

	List<Correspondents> GetCustomers(long userid);
}
