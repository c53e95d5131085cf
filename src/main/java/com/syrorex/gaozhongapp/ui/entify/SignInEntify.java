/*
 * Carries six values from a sign-in result through plain accessors. There are no initializers, so
 * unset strings read null and unset numbers read 0.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class SignInEntify {
    /**
     * An int, so a streak count that was never set reads 0.
     */
    private int checkContinuous;

    private String checkInDate;
    /**
     * addScore is a double while userScore is a String, so adding 2.5 to a userScore of "10" needs
     * Double.parseDouble first.
     */
    private double addScore;
    private String upLevel;
    private String userScore;
    private String sign;

    public int getCheckContinuous() {
        return checkContinuous;
    }

    public void setCheckContinuous(int checkContinuous) {
        this.checkContinuous = checkContinuous;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public double getAddScore() {
        return addScore;
    }

    public void setAddScore(double addScore) {
        this.addScore = addScore;
    }

    public String getUpLevel() {
        return upLevel;
    }

    public void setUpLevel(String upLevel) {
        this.upLevel = upLevel;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
