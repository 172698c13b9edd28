/*
 * Builds a list of Product objects from the "list" array of a product-query response, skipping
 * entries the Product factory rejects.
 */
package com.rn.sdk.entity.response;

import com.rn.sdk.entity.Product;
import com.rn.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品信息响应数据结构
 */
public class QueryItemResponseData extends ResponseData {

    private List<Product> products;

    public QueryItemResponseData(String originalJsonResponseStr) {
        super(originalJsonResponseStr);
    }

    @Override
    protected void parseData(JSONObject data) {

        products = new ArrayList<Product>();

        // optString returns the array as JSON text, which is parsed again below; a missing key
        // gives "", the parse throws, and the list stays empty.
        String productListString = data.optString("list");
        try {
            JSONArray productListJsonArray = new JSONArray(productListString);
            for(int index = 0, length = productListJsonArray.length(); index < length; index ++) {
                // An element that is not an object throws here and ends the loop, keeping the
                // products already added.
                JSONObject productJsonObject = productListJsonArray.getJSONObject(index);
                Product product = Product.newProductWithData(productJsonObject);
                if(product != null) {
                    products.add(product);
                }
            }
            Logger.e("QueryItemResponseData parseData() called " + "products:" + products.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Product> getProductList(){
        return products;
    }
}
