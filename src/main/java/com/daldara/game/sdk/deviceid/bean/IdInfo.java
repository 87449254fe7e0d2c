/*
 * Mutable holder for device identifiers plus a requested flag. Device fills the identifier fields
 * from system sources. toString prints every field as it stands.
 */
package com.daldara.game.sdk.deviceid.bean;

/**
 * 设备标识
 */
public class IdInfo {
    /**
     * Changed only through setRequested; false until then.
     */
    private boolean requested;
    private String MACID;
    private String ADID;
    private String IMEI;
    private String OAID;
    private String UAID;

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public String getMACID() {
        return MACID;
    }

    public void setMACID(String MACID) {
        this.MACID = MACID;
    }

    public String getADID() {
        return ADID;
    }

    public void setADID(String ADID) {
        this.ADID = ADID;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getOAID() {
        return OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public String getUAID() {
        return UAID;
    }

    public void setUAID(String UAID) {
        this.UAID = UAID;
    }

    @Override
    public String toString() {
        // Values are printed raw, so an unset field shows as "null" and a failed lookup as an
        // empty string.
        return "IdInfo{requested=" + requested + ", MACID=" + MACID + ", ADID=" + ADID
                + ", IMEI=" + IMEI + ", OAID=" + OAID + ", UAID=" + UAID + "}";
    }
}
