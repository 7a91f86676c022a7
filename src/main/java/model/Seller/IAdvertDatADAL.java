/*
 * Declares seller advert data operations: searching product content, posting an advert as a JSON
 * string, and listing advert positions.
 */
package model.Seller;

import enty.Success;
import enty.seller.Advert.AdvertPositionEntity;
import enty.seller.Advert.ProductContentEntity;

import java.util.List;

public interface IAdvertDatADAL {

	List<ProductContentEntity> getAdvertDataList(long memberid, String keywords);

	Success PostAdvert(String json);

	List<AdvertPositionEntity> getAdvertPositionList(long memberid, int position, int member);
}
