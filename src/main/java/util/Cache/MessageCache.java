/*
 * Keeps lists of ChatMessage as JSON text in ACache under a key and turns them back into objects
 * on read. An absent key reads as an empty list.
 */
package util.Cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import enty.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import util.ACache;
import util.ICache;

public class MessageCache implements ICache<ChatMessage>{

    @Override
    public List<ChatMessage> GetCache(Context context, String cacheKey) {
        List<ChatMessage> CitysList = new ArrayList<ChatMessage>();
        ACache c = ACache.get(context);
        String CitysListStr = c.getAsString(cacheKey);
        // Only stored text is parsed; a missing entry leaves the empty list from above.
        if (CitysListStr != null) {
            CitysList = JSON.parseArray(CitysListStr, ChatMessage.class);
        }
        return CitysList;
    }

    @Override
    public ChatMessage getCache(Context context, String cacheKey) {
        return null;
    }

    @Override
    public void PutCache(Context context, String cacheKey, List<ChatMessage> cacheStr, int saveTime) {
        ACache c = ACache.get(context);
        String ListStr = c.getAsString(cacheKey);
        // Writes only into an empty key, so a newer message list is ignored while an older one is
        // still cached. Unlike the city and class caches, nothing is logged.
        if(ListStr==null){
            String JsonStr=JSON.toJSONString(cacheStr);
            c.put(cacheKey, JsonStr, saveTime);
        }
    }

    @Override
    public void PutCache(Context context, String cacheKey, ChatMessage cacheStr, int saveTime) {

    }
}
