/*
 * Adds nothing to CommentListAdapter; it only passes the context through.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;

/**
 * The comments under a group post: the same rows as CommentListAdapter.
 */
public class GroupPostCommentListAdapter extends CommentListAdapter {

	public GroupPostCommentListAdapter(Context ctx) {
		super(ctx);
	}
}
