/*
 * Callback run by LoginCheck.CkLoginStatus when a user id is stored; the default doSome does
 * nothing.
 */
package util;

public class CkLoginFunction {
    public void doSome(){};
}
