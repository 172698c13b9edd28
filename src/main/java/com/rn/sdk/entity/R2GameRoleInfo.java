/*
 * A mutable holder for a role's user, role, server, level and ext values, all kept as strings. The
 * getter and setter names keep the fields' mixed snake_case and camelCase exactly, for example
 * getUser_id beside getRoleName.
 */
package com.rn.sdk.entity;

/**
 * 服务器确认上报后的角色信息
 */
public class R2GameRoleInfo {

    private String user_id;
    private String role_id;
    private String roleName;
    /**
     * Level is a String, so a caller comparing levels numerically has to parse it first.
     */
    private String level;
    private String server_id;
    private String ext;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
