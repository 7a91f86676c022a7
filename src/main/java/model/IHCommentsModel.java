/*
 * Empty interface that gives implementers no methods.
 */
package model;

public interface IHCommentsModel {
}
