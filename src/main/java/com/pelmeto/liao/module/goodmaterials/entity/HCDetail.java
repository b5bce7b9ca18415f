/*
 * Read-only record of one poll entry. Every field has a getter and none has a setter, so the
 * object keeps exactly the values it was filled with.
 */
package com.pelmeto.liao.module.goodmaterials.entity;

/**
 * One poll entry in full: its category, rank (paiwei), votes and HTML description.
 */
public class HCDetail {
    private int id;
    private String title;
    private String img_url;
    private String category;
    /**
     * paiwei is a plain int, and no range is kept or checked here.
     */
    private int paiwei;
    private int voteNum;
    private int hasVote;
    /**
     * content holds HTML as a raw String; this class neither parses nor changes it.
     */
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getCategory() {
        return category;
    }

    public int getPaiwei() {
        return paiwei;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public int getHasVote() {
        return hasVote;
    }

    public String getContent() {
        return content;
    }
}
