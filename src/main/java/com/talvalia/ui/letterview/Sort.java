/*
 * Holds a serializable sort key whose first character the indexer and comparator read. It starts
 * empty, so set it before use.
 */
package com.talvalia.ui.letterview;

import java.io.Serializable;

public class Sort implements Serializable {
    private static final long serialVersionUID = 1L;
    public String sortKey = "";

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortKey() {
        return sortKey;
    }

}
