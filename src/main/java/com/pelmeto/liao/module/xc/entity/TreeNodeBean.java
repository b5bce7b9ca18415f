/*
 * A tree node that holds its children directly, so the whole subtree is serialized with it when
 * passed through an Intent. Equality and hash use only id and rank. Two equal nodes may therefore
 * differ in title, image, children and treeIndex.
 */
package com.pelmeto.liao.module.xc.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A node of the field (lingyu) tree. rank is the depth, 1 at the top; treeIndex is the node's row
 * in the flattened tree. Nodes with the same id and rank are equal, so a copy passed through an
 * Intent finds its node in a list.
 */
public class TreeNodeBean implements Serializable {
    private int id;
    private String title;
    private String img_url;
    private int rank;
    /**
     * Nothing in this class creates the list, so a node built without children returns null.
     */
    private ArrayList<TreeNodeBean> children;
    private int treeIndex;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Changing rank changes which nodes this one equals, so it must not change while the node is
     * held in a HashSet or used as a HashMap key.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    public ArrayList<TreeNodeBean> getChildren() {
        return children;
    }

    public int getTreeIndex() {
        return treeIndex;
    }

    /**
     * Returns this so a node can be indexed and added to a list in one expression. The index is
     * set by whatever flattens the tree, not computed here.
     */
    public TreeNodeBean setTreeIndex(int treeIndex) {
        this.treeIndex = treeIndex;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TreeNodeBean && ((TreeNodeBean) o).id == id && ((TreeNodeBean) o).rank == rank;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: nodes with the same id and rank get the same hash. For example, id 5
        // at rank 2 hashes to 31 * 5 + 2 = 157.
        return 31 * id + rank;
    }
}
