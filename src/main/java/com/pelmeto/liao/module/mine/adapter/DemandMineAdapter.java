/*
 * Only a constructor that forwards the context and layout helper, so binding and click handling
 * all run in DemandAdapter.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.module.home.adapter.DemandAdapter;

/**
 * The user's own demands. The rows are the same as in the demand list, so it takes everything
 * from DemandAdapter.
 */
public class DemandMineAdapter extends DemandAdapter {

    /**
     * The helper passes straight to the parent, which decides where the rows sit.
     */
    public DemandMineAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }
}
