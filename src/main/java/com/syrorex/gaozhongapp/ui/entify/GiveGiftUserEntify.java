/*
 * Holds one user's fields together with a list of nested GiftSBean entries, each carrying giftID,
 * giftPicture and giftQty. Both the outer and the inner class are plain accessor-based holders.
 * Nothing totals or de-duplicates the entries, so two GiftSBean items with the same giftID stay
 * separate.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

public class GiveGiftUserEntify {

    /**
     * An int, so an unset instance also reports 0.
     */
    private int userID;
    private String user_Name;
    private String user_avatar;
    private String user_signature;
    private boolean user_huangV;
    /**
     * The setter keeps the passed list itself; null and empty lists are both stored, and getGiftS
     * returns whichever was given.
     */
    private List<GiftSBean> giftS;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUser_Name() {
        return user_Name;
    }

    public void setUser_Name(String user_Name) {
        this.user_Name = user_Name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_signature() {
        return user_signature;
    }

    public void setUser_signature(String user_signature) {
        this.user_signature = user_signature;
    }

    public boolean isUser_huangV() {
        return user_huangV;
    }

    public void setUser_huangV(boolean user_huangV) {
        this.user_huangV = user_huangV;
    }

    public List<GiftSBean> getGiftS() {
        return giftS;
    }

    public void setGiftS(List<GiftSBean> giftS) {
        this.giftS = giftS;
    }

    public static class GiftSBean {

        private int giftID;
        private String giftPicture;
        /**
         * Any int is accepted, including 0 or negatives.
         */
        private int giftQty;

        public int getGiftID() {
            return giftID;
        }

        public void setGiftID(int giftID) {
            this.giftID = giftID;
        }

        public String getGiftPicture() {
            return giftPicture;
        }

        public void setGiftPicture(String giftPicture) {
            this.giftPicture = giftPicture;
        }

        public int getGiftQty() {
            return giftQty;
        }

        public void setGiftQty(int giftQty) {
            this.giftQty = giftQty;
        }
    }
}
