/*
 * Plain holder for the shop's phone number and QQ contact, filled through its setters and read
 * through its getters.
 */
package com.lorralia.databean;

/** The shop's contact info from ymzapi/appInfo: {systemPhone, systemQQ}. */
public class title_info {
    private String systemPhone;
    private String systemQQ;

    public String getSystemPhone() {
        return systemPhone;
    }

    public void setSystemPhone(String systemPhone) {
        this.systemPhone = systemPhone;
    }

    public String getSystemQQ() {
        return systemQQ;
    }

    public void setSystemQQ(String systemQQ) {
        this.systemQQ = systemQQ;
    }
}
