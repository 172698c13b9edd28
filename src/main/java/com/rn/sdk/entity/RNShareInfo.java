package com.rn.sdk.entity;

/**
 * 图片链接分享信息
 */
public class RNShareInfo {
}
