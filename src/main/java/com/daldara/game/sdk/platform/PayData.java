/*
 * Plain mutable holder for one payment request: the amount, product, currency, server, role and
 * order fields a caller fills through setters before passing it to IPlatformSdk.payPlatformSdk.
 * Nothing is validated; unset text fields stay null and unset numbers stay 0. Only money,
 * productName, extInfo, serverId, roleId, roleName and boRanOrderNum can be read back through
 * getters.
 */
package com.daldara.game.sdk.platform;

/**
 * 支付数据
 */
public class PayData {
    /**
     * Held as a float, so a decimal amount such as 0.1 is stored as the nearest binary value, not
     * exactly.
     */
    private float money;
    private String productName;
    private String productDec;
    private String productId;
    /**
     * productCount and exchangeRate are ints with no range enforced, so zero or negative values
     * pass through unchanged.
     */
    private int productCount;
    private String currencyName;
    private int exchangeRate;
    private String extInfo;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * An int kept apart from money's float; the two are not linked or checked against each other.
     */
    private int balance;
    private String roleVip;
    private String partyName;
    /**
     * Set by the caller and returned unchanged by getBoRanOrderNum; no format is checked here.
     */
    private String boRanOrderNum;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDec(String productDec) {
        this.productDec = productDec;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getBoRanOrderNum() {
        return boRanOrderNum;
    }

    public void setBoRanOrderNum(String boRanOrderNum) {
        this.boRanOrderNum = boRanOrderNum;
    }
}
