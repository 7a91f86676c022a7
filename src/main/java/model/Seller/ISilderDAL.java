/*
 * Declares fetching the slider models for one shop id.
 */
package model.Seller;

import enty.seller.SilderModel;

import java.util.List;

public interface ISilderDAL {

	List<SilderModel> GetSilders(long shopid);
}
