/*
 * Holds six string settings, Partner, Seller, GateWay, VeryfyUrl, PrivateKey and PublicKey, as
 * public fields with matching getters and setters. There is no constructor, default or check, so
 * each value stays null until a setter or a direct write to its field fills it.
 */
package enty.Config;

public class AlipayConfig {
    public String Partner;
    public String Seller;
    public String GateWay;
    public String VeryfyUrl;
    public String PrivateKey;
    /**
     * Both keys are kept as plain strings, and nothing here parses or checks their format.
     */
    public String PublicKey;

    public String getPartner() {
        return Partner;
    }

    public void setPartner(String partner) {
        Partner = partner;
    }

    public String getSeller() {
        return Seller;
    }

    public void setSeller(String seller) {
        Seller = seller;
    }

    public String getGateWay() {
        return GateWay;
    }

    public void setGateWay(String gateWay) {
        GateWay = gateWay;
    }

    public String getVeryfyUrl() {
        return VeryfyUrl;
    }

    public void setVeryfyUrl(String veryfyUrl) {
        VeryfyUrl = veryfyUrl;
    }

    public String getPrivateKey() {
        return PrivateKey;
    }

    public void setPrivateKey(String privateKey) {
        PrivateKey = privateKey;
    }

    public String getPublicKey() {
        return PublicKey;
    }

    public void setPublicKey(String publicKey) {
        PublicKey = publicKey;
    }
}
