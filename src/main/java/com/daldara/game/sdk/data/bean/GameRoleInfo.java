/*
 * Mutable bean with the role data the game reports. Everything is a String except the creation
 * time, balance and upload type. Numbers such as level and server id are therefore passed as text,
 * e.g. "10" and "8157". No field has a default beyond Java's null or zero.
 */
package com.daldara.game.sdk.data.bean;

/**
 * 游戏角色信息；uploadType：2 进入游戏，3 创建角色，4 角色升级
 */
public class GameRoleInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Text, not a number, so the value is kept exactly as the game sets it.
     */
    private String roleLevel;
    private String roleVip;
    private String reincarnation;
    private String fightingCapacity;
    private String partyName;
    /**
     * Has a setter but no getter here; 0 until set.
     */
    private long roleCTime;
    private int balance;
    /**
     * Uses the codes in the class comment; an unset instance carries 0, which is none of them.
     */
    private int uploadType;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getReincarnation() {
        return reincarnation;
    }

    public void setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
    }

    public String getFightingCapacity() {
        return fightingCapacity;
    }

    public void setFightingCapacity(String fightingCapacity) {
        this.fightingCapacity = fightingCapacity;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }
}
