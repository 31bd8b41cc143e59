/*
 * Holds a role's data, all as strings, and writes it out as one JSON object string with a key of
 * the same name for each field.
 */
package com.kj.usdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色信息
 */
public class NSRoleInfo {
    /** 提交类型：1 进入游戏，2 创建角色，3 角色升级 */
    public String dataType;
    public String uid;
    public String roleId;
    public String roleName;
    public String roleLevel;
    /** 区服id */
    public String zoneId;
    /** 区服名称 */
    public String zoneName;
    /** 角色创建时间(秒) */
    public String roleCtime;
    /** 角色等级变化时间(秒) */
    public String roleLevelMtime;

    /**
     * org.json's put removes the key when the value is null, so unset fields are left out of the
     * text instead of being written as null. A JSONException is only printed, and the keys added
     * so far are still returned.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("dataType", dataType);
            json.put("uid", uid);
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("roleLevel", roleLevel);
            json.put("zoneId", zoneId);
            json.put("zoneName", zoneName);
            json.put("roleCtime", roleCtime);
            json.put("roleLevelMtime", roleLevelMtime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
