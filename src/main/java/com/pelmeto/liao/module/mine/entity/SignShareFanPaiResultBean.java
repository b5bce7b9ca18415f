/*
 * Getters only.
 */
package com.pelmeto.liao.module.mine.entity;

import java.util.List;

/**
 * Result of flipping the cards after a check-in share: the points on each card and the index
 * (0 to 2) of the card the user won.
 */
public class SignShareFanPaiResultBean {
    /**
     * Index into prize_list: 1 with points [5, 10, 20] means the 10-point card was won.
     */
    private int choose_index;
    private List<PrizeList> prize_list;

    public int getChoose_index() {
        return choose_index;
    }

    public List<PrizeList> getPrize_list() {
        return prize_list;
    }

    public static class PrizeList {
        private int point;

        public int getPoint() {
            return point;
        }
    }
}
