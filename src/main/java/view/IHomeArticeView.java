/*
 * Delivers a list of ArticeEntity objects to the implementing view.
 */
package view;

import enty.ArticeEntity;

import java.util.List;

public interface IHomeArticeView {
    void GetArticeAndAdvert(List<ArticeEntity> ArticeEntityList);
}
