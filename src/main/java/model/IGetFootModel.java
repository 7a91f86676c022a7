/*
 * Declares fetching a user's footprint records by user ID.
 */
package model;

import enty.FootPrint;

import java.util.List;

public interface IGetFootModel {
    public List<FootPrint> getFoot(long userid);
}
