/*
 * Stores a list of CityEntity as JSON text in ACache under the caller's key and parses it back
 * into objects. Reading an absent key gives an empty list, and the single-object methods do
 * nothing here.
 */
package util.Cache;

import android.content.Context;
import android.util.Log;

import city.select.CityEntity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import util.ACache;
import util.ICache;

public class CityCache implements ICache<CityEntity> {
    @Override
    public List<CityEntity> GetCache(Context context, String cacheKey) {
        List<CityEntity> CitysList = new ArrayList<CityEntity>();
        ACache c = ACache.get(context);
        String CitysListStr = c.getAsString(cacheKey);
        // A null string means nothing is stored under the key, so the empty list built above is
        // returned.
        if (CitysListStr != null) {
            CitysList = JSON.parseArray(CitysListStr, CityEntity.class);
        }
        return CitysList;
    }

    @Override
    public CityEntity getCache(Context context, String cacheKey) {
        return null;
    }

    @Override
    public void PutCache(Context context, String cacheKey, List<CityEntity> list, int saveTime) {
        ACache c = ACache.get(context);
        String ListStr = c.getAsString(cacheKey);
        // Writes only into an empty key, so a list already stored is kept and the new one is
        // dropped. The JSON is logged with the key as tag before saving.
        if(ListStr==null){
            String JsonStr=JSON.toJSONString(list);
            Log.i(cacheKey, JsonStr);
            c.put(cacheKey, JsonStr, saveTime);
        }

    }

    @Override
    public void PutCache(Context context, String cacheKey, CityEntity cacheStr, int saveTime) {

    }
}
