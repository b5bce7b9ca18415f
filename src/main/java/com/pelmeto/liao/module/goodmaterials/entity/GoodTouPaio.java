/*
 * Holds one poll entry for display. The id, title and image are read-only, while the vote count
 * and voted flag have setters so a caller can change them after a vote.
 */
package com.pelmeto.liao.module.goodmaterials.entity;

/**
 * One entry of a poll list with its votes; hasVote 1 once the user has voted for it.
 */
public class GoodTouPaio {
    private String id;
    private String title;
    private String img_url;
    private int voteNum;
    private int hasVote;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getVoteNum() {
        return voteNum;
    }

    /**
     * Stores the count as given. Nothing here keeps it in step with hasVote, or stops it going
     * below zero.
     */
    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public int getHasVote() {
        return hasVote;
    }

    public void setHasVote(int hasVote) {
        this.hasVote = hasVote;
    }
}
