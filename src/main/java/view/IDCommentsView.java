/*
 * Delivers a list of MyComments objects through getDCommentsView to the view.
 */
package view;

import enty.MyComments;

import java.util.List;

public interface IDCommentsView {
    void getDCommentsView(List<MyComments> list);

}
