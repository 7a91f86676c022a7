/*
 * Delivers two ClassEntity lists: all categories, and classes used for reports.
 */
package view;

import enty.Class.ClassEntity;

import java.util.List;

public interface IClassView {

    void GetAllCategorites(List<ClassEntity> classEntityList);
    void GetReportClass(List<ClassEntity> list);
}
