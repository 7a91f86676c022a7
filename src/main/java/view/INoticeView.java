/*
 * Delivers a list of NoticeModel objects through getNoticceView to the view.
 */
package view;

import enty.NoticeModel;

import java.util.List;

public interface INoticeView {
    void getNoticceView(List<NoticeModel> list);
}
