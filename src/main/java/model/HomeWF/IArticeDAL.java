/*
 * Declares a single lookup that returns article entities for a category id and an advert type
 * string.
 */
package model.HomeWF;

import enty.ArticeEntity;

import java.util.List;

public interface IArticeDAL {

	List<ArticeEntity> GetArticeAndAdvertByCategoryId(int iCategoryId,
			String AdvertType);
}
