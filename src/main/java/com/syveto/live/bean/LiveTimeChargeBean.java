/*
 * Holds a coin amount with a checked flag. The no-argument constructor leaves coin at 0 and
 * unchecked, and the one-argument constructor also starts unchecked.
 */
package com.syveto.live.bean;

public class LiveTimeChargeBean {
    private int mCoin;
    private boolean mChecked;

    public LiveTimeChargeBean() {
    }

    public LiveTimeChargeBean(int coin) {
        this.mCoin = coin;
    }

    public LiveTimeChargeBean(int coin, boolean checked) {
        this.mCoin = coin;
        this.mChecked = checked;
    }

    public int getCoin() {
        return mCoin;
    }

    public void setCoin(int coin) {
        this.mCoin = coin;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

}
