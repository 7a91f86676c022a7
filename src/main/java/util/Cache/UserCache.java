/*
 * Stores one UserCenterEntity as a JSON object in ACache under a key and parses it back. The list
 * methods do nothing, and a write keeps any value already stored.
 */
package util.Cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import enty.User.UserCenterEntity;

import java.util.List;

import util.ACache;
import util.ICache;

public class UserCache implements ICache<UserCenterEntity> {
    @Override
    public List<UserCenterEntity> GetCache(Context context, String cacheKey) {
        return null;
    }

    @Override
    public UserCenterEntity getCache(Context context, String cacheKey) {
        UserCenterEntity balance=new UserCenterEntity();
        ACache c = ACache.get(context);
        String JsonStr = c.getAsString(cacheKey);
        // Unlike the list caches, an absent key gives null rather than a new empty object, so
        // callers must check for null.
        if (JsonStr != null) {
            balance = JSON.parseObject(JsonStr, UserCenterEntity.class);
        } else {
            balance = null;
        }
        return balance;
    }

    @Override
    public void PutCache(Context context, String cacheKey, List<UserCenterEntity> cacheStr, int saveTime) {

    }

    @Override
    public void PutCache(Context context, String cacheKey, UserCenterEntity cacheStr, int saveTime) {
        ACache c = ACache.get(context);
        String ListStr = c.getAsString(cacheKey);
        // A value already under this key stays, and the new entity is not written.
        if (ListStr == null) {
            String JsonStr = JSON.toJSONString(cacheStr);
            c.put(cacheKey, JsonStr, saveTime);
        }
    }
}
