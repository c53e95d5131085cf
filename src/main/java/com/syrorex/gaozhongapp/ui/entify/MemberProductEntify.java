/*
 * Mutable holder for one record with int ID, vipSpec and price values, three Strings and two
 * boolean flags, all private and reachable only through plain accessors with no checks.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class MemberProductEntify {
    private int ID;
    private String vipName;
    private int vipSpec;
    private String vipTitle;
    private String description;
    /**
     * price is an int, so a fractional amount cannot be stored here, unlike the double price
     * fields in the nested beans of RankingEntify.
     */
    private int price;
    /**
     * Both flags start as false until their setters are called.
     */
    private boolean tuijian;
    private boolean status;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public int getVipSpec() {
        return vipSpec;
    }

    public void setVipSpec(int vipSpec) {
        this.vipSpec = vipSpec;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isTuijian() {
        return tuijian;
    }

    public void setTuijian(boolean tuijian) {
        this.tuijian = tuijian;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
