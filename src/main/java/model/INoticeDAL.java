/*
 * Declares fetching a notice list from a source given as a path string.
 */
package model;

import enty.NoticeModel;

import java.util.List;

public interface INoticeDAL {
    public List<NoticeModel>  getNoticeList(String path);
}
