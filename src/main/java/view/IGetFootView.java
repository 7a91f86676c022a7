/*
 * Delivers a list of FootPrint records through setFooterAdapter to the view.
 */
package view;

import enty.FootPrint;

import java.util.List;

public interface IGetFootView {
    void setFooterAdapter(List<FootPrint> footers);
}
