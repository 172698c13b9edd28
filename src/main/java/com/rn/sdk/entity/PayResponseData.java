/*
 * Holds the payment details for one order, with its cno and payType plus five product fields
 * copied from a Product when the object is built; after that the object exposes only getters.
 */
package com.rn.sdk.entity;

public class PayResponseData {

    private String cno;

    private String payType;

    private String productId = "";
    private String productName = "";
    private String productDesc = "";
    private String productCharge = "";
    private String productGold = "";

    /**
     * A null product leaves all five product fields at their "" defaults, while cno and payType
     * are stored as given and may be null.
     */
    public PayResponseData(String cno, String payType, Product product) {
        this.cno = cno;

        this.payType = payType;

        if (product != null) {
            this.productId = product.getId();
            this.productName = product.getProductName();
            this.productDesc = product.getSummary();
            this.productCharge = product.getPrice();
            this.productGold = product.getGold();
        }
    }

    public String getCno() {
        return cno;
    }

    public String getPayType() {
        return payType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductCharge() {
        return productCharge;
    }

    public String getProductGold() {
        return productGold;
    }

    @Override
    public String toString() {
        // Prints the product fields under short keys (id, name, desc, charge, gold) rather than
        // their field names.
        return "PayResponseData [ cno=" + cno + ", payType=" + payType + ", id=" + this.productId + ", name=" + this.productName
                + ", desc=" + this.productDesc + ", charge="+ this.productCharge + ", gold=" + this.productGold + " ]";
    }

}
