/*
 * Interface a view implements to be handed a list of AdvertViews objects.
 */
package view;

import enty.AdvertViews;

import java.util.List;

public interface HomeAdvertView {
    void GetHomeAdvertList(List<AdvertViews> AdvertViewsList);
}
