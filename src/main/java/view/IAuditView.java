/*
 * Delivers a list of AuditModel objects to the implementing view.
 */
package view;

import enty.seller.AuditModel;

import java.util.List;

public interface IAuditView {
    void getAuditView(List<AuditModel> list);

}
