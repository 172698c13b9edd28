/*
 * Carries one order request from the game: product, user, role, server, gamecno and extra data,
 * all as strings. The fields are public and also have getters and setters. Assigning a field
 * directly and calling its setter give the same object state. Nothing here checks for empty or
 * null values.
 */
package com.rn.sdk.entity;

/**
 * 游戏下单参数
 */
public class RNPayData {

    public String productid;
    public String uid;
    public String roleid;
    public String rolename;
    public String rolelevel;
    public String extradata;
    public String serverid;
    public String gamecno;

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getExtradata() {
        return extradata;
    }

    public void setExtradata(String extradata) {
        this.extradata = extradata;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getGamecno() {
        return gamecno;
    }

    public void setGamecno(String gamecno) {
        this.gamecno = gamecno;
    }

    @Override
    public String toString() {
        // toString leaves out rolename, rolelevel and extradata, so a log line shows only the ids
        // and gamecno.
        return "RNPayData{productid='" + productid + "', uid='" + uid + "', roleid='" + roleid
                + "', serverid='" + serverid + "', gamecno='" + gamecno + "'}";
    }
}
