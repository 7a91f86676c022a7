/*
 * Reports the Success result of making a report to the view.
 */
package view;

import enty.Success;

public interface IReportView {
    void MakeReport(Success success);
}
