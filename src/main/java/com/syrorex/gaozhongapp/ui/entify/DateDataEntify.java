/*
 * Holds four ints: two indexes and two countdown figures, each set on its own with no range
 * checks.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class DateDataEntify {

    /**
     * Both index setters accept any int, including negatives, so any bounds check has to be done
     * by the code that reads them.
     */
    private int textIndex;
    private int bgImgIndex;
    private int countDownYear;//倒计时年数
    private int countDownDays;//倒计时天数

    public int getTextIndex() {
        return textIndex;
    }

    public void setTextIndex(int textIndex) {
        this.textIndex = textIndex;
    }

    public int getBgImgIndex() {
        return bgImgIndex;
    }

    public void setBgImgIndex(int bgImgIndex) {
        this.bgImgIndex = bgImgIndex;
    }

    public int getCountDownYear() {
        return countDownYear;
    }

    public void setCountDownYear(int countDownYear) {
        this.countDownYear = countDownYear;
    }

    public int getCountDownDays() {
        return countDownDays;
    }

    public void setCountDownDays(int countDownDays) {
        this.countDownDays = countDownDays;
    }
}
