package com.syrorex.gaozhongapp.ui.entify;

/**
 * Sensitive-word check: isContain is true when the text holds a banned word.
 */
public class PostTextFilterEntify {

    private boolean isContain;

    public boolean isIsContain() {
        return isContain;
    }

    public void setIsContain(boolean isContain) {
        this.isContain = isContain;
    }
}
