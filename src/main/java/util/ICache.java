/*
 * Generic cache contract that stores single objects or lists under a key name with a save time.
 */
package util;

import android.content.Context;

import java.util.List;

public interface ICache<E> {
    void PutCache(Context context,String KeyName,E InputObj,int saveTime);
    void PutCache(Context context,String KeyName,List<E> InputObjs,int saveTime);
    E getCache(Context context,String KeyName);
    List<E> GetCache(Context context,String KeyName);
}
