/*
 * Saves and loads lists of ClassEntity as JSON strings in ACache, keyed by the caller's key.
 * Loading returns an empty list for an absent key, and the single-object methods do nothing.
 */
package util.Cache;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import enty.Class.ClassEntity;

import java.util.ArrayList;
import java.util.List;

import util.ACache;
import util.ICache;

public class ClassCache implements ICache<ClassEntity> {
    @Override
    public List<ClassEntity> GetCache(Context context, String cacheKey) {
        List<ClassEntity> CitysList = new ArrayList<ClassEntity>();
        ACache c = ACache.get(context);
        String CitysListStr = c.getAsString(cacheKey);
        // Only stored text is parsed; a missing entry leaves the empty list from above.
        if (CitysListStr != null) {
            CitysList = JSON.parseArray(CitysListStr, ClassEntity.class);
        }
        return CitysList;
    }

    @Override
    public ClassEntity getCache(Context context, String cacheKey) {
        return null;
    }

    @Override
    public void PutCache(Context context, String cacheKey, List<ClassEntity> cacheStr, int saveTime) {
        ACache c = ACache.get(context);
        String ListStr = c.getAsString(cacheKey);
        // Any list already stored under this key is kept and the new one is not written. Otherwise
        // the JSON is logged with the key as tag and saved for saveTime.
        if(ListStr==null){
            String JsonStr=JSON.toJSONString(cacheStr);
            Log.i(cacheKey, JsonStr);
            c.put(cacheKey, JsonStr, saveTime);
        }
    }

    @Override
    public void PutCache(Context context, String cacheKey, ClassEntity cacheStr, int saveTime) {

    }
}
