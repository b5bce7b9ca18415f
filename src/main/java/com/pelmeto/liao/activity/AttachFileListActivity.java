/*
 * Lists attachments that the launching Intent carries as a serialized ArrayList<AttachFile> under
 * "data", rendered by AttachFileAdapter. The title bar is a custom layout whose left area goes
 * back, with the share and like buttons hidden.
 */
package com.pelmeto.liao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.AttachFileAdapter;
import com.pelmeto.liao.entity.AttachFile;

import java.util.ArrayList;

public class AttachFileListActivity extends BaseActivity {


    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        View mod_title_bar = getLayoutInflater().inflate(R.layout.title_material_detail, null, false);
        TextView titleText = (TextView) mod_title_bar.findViewById(R.id.title_tv);
        titleText.setText("附件列表");

        RelativeLayout left_area = (RelativeLayout) mod_title_bar.findViewById(R.id.left_area);
        left_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttachFileListActivity.this.onBackPressed();
            }
        });
        ImageView rightBtn = (ImageView) mod_title_bar.findViewById(R.id.share_btn);
        // INVISIBLE keeps the share button's space in the title layout, whereas the like button is
        // removed with GONE.
        rightBtn.setVisibility(View.INVISIBLE);
        ImageView likeBtn = (ImageView)mod_title_bar.findViewById(R.id.like_btn);
        likeBtn.setVisibility(View.GONE);
        titleBar.setContentView(mod_title_bar);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_listview2);
        ListView listView=(ListView)findViewById(R.id.listview);
        // The extra is not null-checked, so when "data" is absent, null is passed to the adapter.
        ArrayList<AttachFile> fileList=(ArrayList<AttachFile>)getIntent().getSerializableExtra("data");
        AttachFileAdapter adapter=new AttachFileAdapter(this,fileList);
        listView.setAdapter(adapter);
    }
}
