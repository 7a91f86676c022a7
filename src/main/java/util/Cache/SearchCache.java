/*
 * Keeps search terms as one comma-joined string in ACache, appending each new term to what the key
 * holds.
 */
package util.Cache;

import android.content.Context;

import util.ACache;

public class SearchCache {
    public String GetCache(Context context, String cacheKey) {
        String SearchWhere = "";
        ACache c = ACache.get(context);
        String sw = c.getAsString(cacheKey);
        if (sw != null) {
            SearchWhere = sw;
        }
        return SearchWhere;
    }


    public void PutCache(Context context, String cacheKey, String cacheStr, int saveTime) {
        ACache c = ACache.get(context);
        String cch = c.getAsString(cacheKey);
        if (cch == null) {
            cch = cacheStr;
        } else {
            // For example, stored "shoes" plus "bag" becomes "shoes,bag". The whole joined string
            // is then written back with saveTime.
            cch += "," + cacheStr;
        }
        c.remove(cacheKey);
        c.put(cacheKey, cch, saveTime);
    }

}
