/*
 * Checks, through CityCache and SearchCache, the cache rules the app uses. A second put under a
 * live key keeps the first list, and the entry is gone after its lifetime and can then be written
 * again. Search terms read back comma-joined until ACache is cleared.
 */
package util.Cache;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import city.select.CityEntity;
import util.ACache;
import util.CacheKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cache rules the screens rest on, through the Cache classes as the app uses them. */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds entities with only the asi field set, which is all the assertions read.
     */
    private static List<CityEntity> cities(String... names) {
        List<CityEntity> list = new ArrayList<CityEntity>();
        for (String name : names) {
            CityEntity city = new CityEntity();
            city.setAsi(name);
            list.add(city);
        }
        return list;
    }

    @Test
    public void aLiveEntryReturnsWhatWasPutAndAnExpiredOneIsGone() throws Exception {
        CityCache cache = new CityCache();
        cache.PutCache(context, CacheKey.CITY_KEY, cities("北京", "上海"), 1);
        cache.PutCache(context, CacheKey.CITY_KEY, cities("广州"), 1);
        List<CityEntity> live = cache.GetCache(context, CacheKey.CITY_KEY);
        assertEquals(2, live.size());
        assertEquals("上海", live.get(1).getAsi());

        // Sleeps just past the one-second lifetime, so the key reads as empty. The 60-second put
        // that follows then shows that an expired key takes new data.
        Thread.sleep(1100);
        assertTrue(cache.GetCache(context, CacheKey.CITY_KEY).isEmpty());
        cache.PutCache(context, CacheKey.CITY_KEY, cities("广州"), 60);
        assertEquals("广州", cache.GetCache(context, CacheKey.CITY_KEY).get(0).getAsi());
    }

    @Test
    public void searchHistoryIsJoinedAndClearEmptiesIt() {
        SearchCache history = new SearchCache();
        history.PutCache(context, CacheKey.SEARCH_KEY, "茶叶", 600);
        history.PutCache(context, CacheKey.SEARCH_KEY, "玉石", 600);
        assertEquals("茶叶,玉石", history.GetCache(context, CacheKey.SEARCH_KEY));

        // Clears the whole shared ACache, not only this key. An emptied history reads as an empty
        // string, not null.
        ACache.get(context).clear();
        assertEquals("", history.GetCache(context, CacheKey.SEARCH_KEY));
    }
}
