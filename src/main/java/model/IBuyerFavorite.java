package model;

import enty.Favorites;
import enty.Success;

/**
 *   DAL 层 买家收藏 接口
 */
public interface IBuyerFavorite extends IInterface<Favorites> {
    /**
     *   移除收藏
     * @param ids
     * @return
     */
    Success DeleteFavorites(String ids,long userid);
}
