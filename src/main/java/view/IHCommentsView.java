/*
 * Delivers a list of HaveComments objects to the implementing view.
 */
package view;

import enty.HaveComments;

import java.util.List;

public interface IHCommentsView {
    void getHCommentsView(List<HaveComments> list);

}
