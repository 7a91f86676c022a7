/*
 * Delivers a list of DCustomModel objects to the implementing view.
 */
package view;

import java.util.List;

import model.impl.DCustomModel;

public interface ICustomView {
    void getCustomView(List<DCustomModel> list);
}
