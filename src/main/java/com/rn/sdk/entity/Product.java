/*
 * Product data parsed from one server JSON object, with every field, price included, kept as a
 * string.
 */
package com.rn.sdk.entity;

import org.json.JSONObject;

/**
 * 商品信息
 */
public class Product {

    private String id;
    private String productName;
    private String summary;
    private String price;
    private String gold;

    /**
     * A missing key becomes "" rather than null, and a number such as price 6 comes back as the
     * string "6". data must not be null. After construction, only the price can be changed.
     */
    public static Product newProductWithData(JSONObject data) {
        Product product = new Product();
        product.id = data.optString("id", "");
        product.productName = data.optString("productName", "");
        product.summary = data.optString("summary", "");
        product.price = data.optString("price", "");
        product.gold = data.optString("gold", "");
        return product;
    }

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getSummary() {
        return summary;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGold() {
        return gold;
    }
}
