/*
 * Holds a version string and a URL in private fields with plain accessors; no version comparison
 * is done here.
 */
package enty;

public class VersionBean {

    private String Url;
    private String Ver;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getVer() {
        return Ver;
    }

    public void setVer(String ver) {
        Ver = ver;
    }
}
