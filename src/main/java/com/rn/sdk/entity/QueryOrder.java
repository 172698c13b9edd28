/*
 * A read-only holder for a paid order. It has no setters and no constructor arguments, so every
 * getter returns null unless something outside these methods fills the private fields.
 */
package com.rn.sdk.entity;

/**
 * 已支付订单，用于广告统计的购买事件
 */
public class QueryOrder {

    private String cno;
    private String contentType;
    private String contentName;
    private String contentId;
    private String channel;
    private String currencyAmount;

    public String getCno() {
        return cno;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentId() {
        return contentId;
    }

    public String getChannel() {
        return channel;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }
}
