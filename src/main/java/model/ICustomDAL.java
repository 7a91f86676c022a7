/*
 * Declares paged retrieval of custom entries as DCustomModel lists.
 */
package model;

import java.util.List;

import model.impl.DCustomModel;

public interface ICustomDAL {
    public List<DCustomModel>  GetCustomList(int page);
}
