/*
 * Files a report from a user about a shop, with type ids, text and an fid, by calling the report
 * data layer on a background thread. The data layer's result is then passed to the view's
 * MakeReport.
 */
package presenter;

import model.IReportDAL;
import model.impl.ReportDAL;

import view.IReportView;

public class ReportParsenter {
    private IReportDAL iReportDAL;

    private IReportView iReportView;

    public ReportParsenter(IReportView iReportView) {
        this.iReportDAL = new ReportDAL();
        this.iReportView = iReportView;
    }

    public void PostReports(final int userid, final int shopid, final int typeid, final String reporttext, final int reporttype, final int fid) {
        new Thread() {
            @Override
            public void run() {
                iReportView.MakeReport(iReportDAL.MakeReports(userid, shopid, typeid, reporttext, reporttype, fid));
            }
        }.start();
    }
}
