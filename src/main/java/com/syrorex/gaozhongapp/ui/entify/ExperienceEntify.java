/*
 * Holds eight fields, five ints, two strings and one boolean, each read and written through a
 * plain accessor pair with no checks.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class ExperienceEntify {


    /**
     * setID takes iD and assigns it to ID without this; the differing case keeps the two names
     * apart.
     */
    private int ID;
    private int rulesID;
    private String rulesName;
    private String rulesDesc;
    /**
     * limitQty, score and Count are unrelated ints here; nothing stops Count from exceeding
     * limitQty.
     */
    private int limitQty;
    private int score;
    /**
     * Reads false until setStatus(true) runs.
     */
    private boolean status;
    private int Count;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public int getRulesID() {
        return rulesID;
    }

    public void setRulesID(int rulesID) {
        this.rulesID = rulesID;
    }

    public String getRulesName() {
        return rulesName;
    }

    public void setRulesName(String rulesName) {
        this.rulesName = rulesName;
    }

    public String getRulesDesc() {
        return rulesDesc;
    }

    public void setRulesDesc(String rulesDesc) {
        this.rulesDesc = rulesDesc;
    }

    public int getLimitQty() {
        return limitQty;
    }

    public void setLimitQty(int limitQty) {
        this.limitQty = limitQty;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
