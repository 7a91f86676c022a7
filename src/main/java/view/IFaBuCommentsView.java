/*
 * Reports a Success result to the view through its toFabuComments method.
 */
package view;

import enty.Success;

public interface IFaBuCommentsView {
    void toFabuComments(Success success);
}
