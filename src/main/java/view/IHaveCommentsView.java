/*
 * Delivers a list of MyComments objects through getHaveCommentsView to the view.
 */
package view;

import enty.MyComments;

import java.util.List;

public interface IHaveCommentsView {
    void getHaveCommentsView( List<MyComments> list);
}
