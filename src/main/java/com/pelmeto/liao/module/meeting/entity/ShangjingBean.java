/*
 * Read-only holder of the reward reply. can_get_reward is an int flag, so when no value is filled
 * in it keeps the default 0 and the dialog stays closed.
 */
package com.pelmeto.liao.module.meeting.entity;

/**
 * Data of the get_activity_invite_reward reply. The reward dialog opens only when
 * can_get_reward is 1, with tips1 and tips2 as its two lines.
 */
public class ShangjingBean {
    private int can_get_reward;
    private String tips1;
    private String tips2;

    public int getCan_get_reward() {
        return can_get_reward;
    }

    public String getTips1() {
        return tips1;
    }

    public String getTips2() {
        return tips2;
    }
}
