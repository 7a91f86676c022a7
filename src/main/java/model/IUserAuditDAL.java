/*
 * Declares paged retrieval of product audit records filtered by status.
 */
package model;

import enty.seller.AuditModel;

import java.util.List;

//移动用户产品审核
public interface IUserAuditDAL {
    public List<AuditModel> GetAuditList(int status,int page);
}
