/*
 * Stores win and loss counts as two Integers; no ratio is computed here, so any division is left
 * to callers.
 */
package org.openapitools.client.model;

/**
 * Challenges won and lost.
 */
public class WinLossRatio {
    private Integer win;
    private Integer loss;

    public Integer getWin() {
        return win;
    }

    public void setWin(Integer win) {
        this.win = win;
    }

    public Integer getLoss() {
        return loss;
    }

    public void setLoss(Integer loss) {
        this.loss = loss;
    }
}
