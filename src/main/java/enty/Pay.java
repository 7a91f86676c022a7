/*
 * Holds five strings, name, Partner, Key, Logo and Account, each behind a plain getter and setter.
 */
package enty;

public class Pay {
    private String name;
     private String Partner;
    /**
     * Stored and returned exactly as set, with no masking, checks or encoding.
     */
    private String Key;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartner() {
        return Partner;
    }

    public void setPartner(String partner) {
        Partner = partner;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    private String Logo;

  private String Account;



}
