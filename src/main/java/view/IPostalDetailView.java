/*
 * Passes one PostalDetail object to the implementing view through GetPostalData.
 */
package view;

import enty.PostalDetail;

public interface IPostalDetailView{
    void GetPostalData(PostalDetail postalDetail);
}
