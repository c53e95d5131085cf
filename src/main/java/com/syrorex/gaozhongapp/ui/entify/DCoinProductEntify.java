/*
 * Holds one product record with two int identifiers, three descriptive strings and two double
 * prices; the setters store values unchanged.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class DCoinProductEntify {

    /**
     * ProductID and OrderID are distinct ints that both read 0 until set, so within this class a 0
     * cannot be told apart from an unset value.
     */
    private int ProductID;
    private String ProductName;
    private String ProductSpec;
    private String ProductDesc;
    /**
     * Price and Price_o are separate doubles with no rule linking them; nothing keeps one above or
     * below the other.
     */
    private double Price;
    private double Price_o;
    private int OrderID;

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int ProductID) {
        this.ProductID = ProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getProductSpec() {
        return ProductSpec;
    }

    public void setProductSpec(String ProductSpec) {
        this.ProductSpec = ProductSpec;
    }

    public String getProductDesc() {
        return ProductDesc;
    }

    public void setProductDesc(String ProductDesc) {
        this.ProductDesc = ProductDesc;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public double getPrice_o() {
        return Price_o;
    }

    public void setPrice_o(double Price_o) {
        this.Price_o = Price_o;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int OrderID) {
        this.OrderID = OrderID;
    }
}
