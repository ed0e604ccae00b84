/*
 * Holds an ad URL and an open flag with plain getters and setters; a new instance has a null URL
 * and a false flag.
 */
package com.valvovo.calculators.webview.bean;

public class ADDataBean {
    private String adurl;
    private boolean open;

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

}
