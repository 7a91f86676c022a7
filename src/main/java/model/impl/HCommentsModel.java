/*
 * Empty IHCommentsModel implementation; it holds no state and sends no requests.
 */
package model.impl;

import model.IHCommentsModel;

public class HCommentsModel implements IHCommentsModel {

}
