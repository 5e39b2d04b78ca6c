/*
 * Holds a current and a total value, and stores their ratio as a whole-number percent when
 * calculatePercent is called. The complete flag is only read and written by callers.
 */
package com.galratix.u_world.baselibrary.percent;

import java.math.BigDecimal;

public class PercentCalculator {

    /**
     * 百分比
     */
    private int percent;
    /**
     * 当前的值
     */
    private float current;
    /**
     * 总值
     */
    private float total;
    /**
     * 是否已经完成
     */
    private boolean complete;

    public int getPercent() {
        return this.percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public float getCurrent() {
        return this.current;
    }

    public void setCurrent(float current) {
        this.current = current;
    }

    public float getTotal() {
        return this.total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public boolean isComplete() {
        return this.complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }


    public void calculatePercent() {
        this.percent = computePercent(this.current, this.total);
    }

    private int computePercent(float current, float total) {
        // The quotient is rounded half-up to two decimals and then truncated by intValue. For
        // example, 2 of 3 gives 66.666…, then 66.67, then 66, not 67. A total of 0 gives an
        // infinite or NaN quotient, which new BigDecimal rejects with NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(current / total * 100);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).intValue();
    }
}
