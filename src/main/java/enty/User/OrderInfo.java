/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package enty.User;

public class OrderInfo {
}
