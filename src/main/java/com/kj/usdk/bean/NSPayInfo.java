package com.kj.usdk.bean;

/**
 * 支付信息
 */
public class NSPayInfo {
    /** 游戏名称 */
    public String gameName;
    /** 商品id */
    public String productId;
    /** 商品名称 */
    public String productName;
    /** 商品描述 */
    public String productDesc;
    /** 商品价格(单位分) */
    public int price;
    /** 游戏币兑人民币比例(1元兑换多少游戏币) */
    public int ratio;
    /** 购买数量 */
    public int buyNum;
    /** 游戏币数量 */
    public int coinNum;
    /** 服务器id */
    public int serverId;
    /** 服务器名称 */
    public String serverName;
    /** 用户id */
    public String uid;
    /** 角色id */
    public String roleId;
    /** 角色名称 */
    public String roleName;
    /** 角色等级 */
    public int roleLevel;
    /** 商户透传字段 */
    public String privateField;
    /** 礼包id */
    public String giftId;
}
