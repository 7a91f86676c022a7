package model;

import enty.Token;

/**
 * Requests a token from the phone, password and device token.
 */
public interface ITokenModel {
    /**
     *
     * @param phone
     * @param pwd
     */
    public Token token(String phone,String pwd,String devicetoken);
}
