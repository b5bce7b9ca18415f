/*
 * Web page screen driven entirely by intent extras: "title" and "url" set the page, "id" names the
 * item, "share_type" or "share_url" enable sharing, and "no_bottombar" hides the comment bar. Both
 * bottom-bar controls open CommentActivity with the same id, one asking it to focus its input.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

public class CommentWebViewActivity extends BaseWebViewActivity implements View.OnClickListener {

    @Override
    protected void share() {
        if (hasShare()) {
            String shareType = getIntent().getStringExtra("share_type");
            String shareUrl = getIntent().getStringExtra("share_url");
            String shareId = getIntent().getStringExtra("id");
            // share_type wins when both extras are set; hasShare has already ensured at least one
            // of them is non-null.
            if (shareType != null) {
                share(NetInterface.SHARED_URL, shareType, shareId);
            } else if (shareUrl != null) {
                share(shareUrl, shareId);
            }
        }
    }

    @Override
    protected String getTitleStr() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getWebUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected boolean hasShare() {
        String shareType = getIntent().getStringExtra("share_type");
        String shareUrl = getIntent().getStringExtra("share_url");
        return null != shareType || shareUrl != null;
    }

    @Override
    protected View getBottomBar() {
        // Null is returned when no_bottombar is true, meaning the page gets no bottom bar.
        View bottomBar = null;
        if (!getIntent().getBooleanExtra("no_bottombar", false)) {
            bottomBar = LayoutInflater.from(this).inflate(R.layout.layout_comment_bar, null);
            bottomBar.findViewById(R.id.comment_btn).setOnClickListener(this);
            bottomBar.findViewById(R.id.write_comment_tv).setOnClickListener(this);
        }
        return bottomBar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.write_comment_tv:
            startCommentActivity(true);
            break;
        case R.id.comment_btn:
            startCommentActivity(false);
            break;
        default:
            break;
        }
    }

    private void startCommentActivity(boolean editMode) {
        String id = getIntent().getStringExtra("id");
        Intent intent = new Intent(this, CommentActivity.class);
        // The id is forwarded unchanged so CommentActivity loads and posts comments for the same
        // item this page shows.
        intent.putExtra("edit_mode", editMode);
        intent.putExtra("id", id);
        startActivity(intent);
    }

}
