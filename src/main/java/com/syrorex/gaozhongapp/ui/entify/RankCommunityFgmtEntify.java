/*
 * Holds three lists of one nested ListBean type, each stored and returned as the given reference;
 * ListBean carries int ID, userID, Qty and rType values plus String time, name and avatar values.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

public class RankCommunityFgmtEntify {

    /**
     * All three lists start as null and are not copied by their setters or getters, so a caller
     * that changes a returned list changes the list this object holds.
     */
    private List<ListBean> zanList;
    private List<ListBean> huoyueList;
    private List<ListBean> tuhaoList;

    public List<ListBean> getZanList() {
        return zanList;
    }

    public void setZanList(List<ListBean> zanList) {
        this.zanList = zanList;
    }

    public List<ListBean> getHuoyueList() {
        return huoyueList;
    }

    public void setHuoyueList(List<ListBean> huoyueList) {
        this.huoyueList = huoyueList;
    }

    public List<ListBean> getTuhaoList() {
        return tuhaoList;
    }

    public void setTuhaoList(List<ListBean> tuhaoList) {
        this.tuhaoList = tuhaoList;
    }

    /**
     * Static nested, so it can be created without an outer instance; the one type serves all three
     * lists.
     */
    public static class ListBean {

        private int ID;
        private int userID;
        /**
         * The field Qty is capitalised but its accessors are getQty and setQty, giving the bean
         * property qty; the rType accessors getRType and setRType give the property RType, since
         * both leading letters are uppercase.
         */
        private int Qty;
        private int rType;
        private String createTime;
        private String userName;
        private String avatar;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public int getQty() {
            return Qty;
        }

        public void setQty(int Qty) {
            this.Qty = Qty;
        }

        public int getRType() {
            return rType;
        }

        public void setRType(int rType) {
            this.rType = rType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
