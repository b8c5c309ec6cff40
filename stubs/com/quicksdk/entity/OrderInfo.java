// Stand-in for the QuickSDK channel SDK's order record (a billing service that no registry serves).
package com.quicksdk.entity;

public class OrderInfo {
    private String goodsDesc;
    private String cpOrderID;
    private String goodsName;
    private int count;
    private double amount;
    private double price;
    private String goodsID;
    private String extrasParams;

    public void setGoodsDesc(String goodsDesc) { this.goodsDesc = goodsDesc; }
    public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public void setCount(int count) { this.count = count; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setPrice(double price) { this.price = price; }
    public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }

    public String getCpOrderID() { return cpOrderID; }
    public int getCount() { return count; }
    public double getAmount() { return amount; }
    public String getGoodsID() { return goodsID; }
    public String getExtrasParams() { return extrasParams; }
}
