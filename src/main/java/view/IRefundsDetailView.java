/*
 * Passes one RefundsDetail object to the implementing view through GetRefundsDetail.
 */
package view;

import enty.RefundsDetail;

public interface IRefundsDetailView {
    void GetRefundsDetail(RefundsDetail refunds);
}
