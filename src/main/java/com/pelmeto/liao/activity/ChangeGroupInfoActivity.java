/*
 * Lets the user edit an existing group's photo, name, tags, join condition and introduction, and
 * posts the changes to the group-edit endpoint. The launching intent supplies the title, labels,
 * hints and button text, plus the group itself as the serializable extra "data", which prefills
 * every field. initView reads the data field, which only initTitle assigns, so initTitle has to
 * run first. Submitting checks login and the required fields, then changeGroupInfo sends the form.
 * The photo sent is the group's current URL unless an image upload has since succeeded and
 * replaced it.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvalia.ui.CustomTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.ActionSheetDialog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.io.File;
import java.util.HashMap;

public class ChangeGroupInfoActivity extends ImageSelectBaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 9901; //拍照

    private ImageView mGroupImageIv;
    private EditText groupNameEt;
    private EditText groupTagEt;
    private EditText groupConditionEt;
    private EditText groupIntroEt;

    private String groupName;
    private String groupTag;
    private String groupCondition;
    private String groupIntro;
    private String mGroupImageUrl;
    private CommunityGroupItem mGroup;
    /**
     * Launching intent captured in initTitle. initView reads its labels and hints from here, so it
     * is null until initTitle has run.
     */
    private Intent data;
    String               imageChooseImagePath;
    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        data = getIntent();
        String titleStr=data.getStringExtra("title");
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText(titleStr);
        title.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_create_info);

        mGroupImageIv = (ImageView) findViewById(R.id.create_image_iv);
        mGroupImageIv.setOnClickListener(this);

        TextView titleTv = (TextView) findViewById(R.id.create_title_tv);
        titleTv.setText(data.getStringExtra("info"));

        groupNameEt = (EditText) findViewById(R.id.create_first_et);
        groupNameEt.setHint(data.getStringExtra("hint"));
        groupTagEt = (EditText) findViewById(R.id.create_second_et);
        groupTagEt.setHint(data.getStringExtra("hint2"));
        groupConditionEt = (EditText) findViewById(R.id.create_third_et);
        groupConditionEt.setHint(data.getStringExtra("hint3"));
        groupIntroEt = (EditText) findViewById(R.id.create_forth_et);

        Button submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        submitBtn.setText(data.getStringExtra("button"));

        initDefaultGroupData();
    }

    /**
     * 初始化群基本资料
     */
    private void initDefaultGroupData() {
        // The caller must supply the group under "data". mGroupImageUrl starts as its current
        // photo, and submit sends that value unless an upload replaces it.
        mGroup = (CommunityGroupItem) getIntent().getSerializableExtra("data");
        mGroupImageUrl = mGroup.getPhoto();
        groupNameEt.setText(mGroup.getName());
        groupTagEt.setText(mGroup.getTag());
        groupConditionEt.setText(mGroup.getCondition());
        groupIntroEt.setText(mGroup.getDescr());
        ImageLoader.getInstance().displayImage(mGroupImageUrl, mGroupImageIv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                submitGroupInfo();
                break;
            case R.id.create_image_iv:
                showImagePickerDialog();
                break;

        }
    }

    /**
     * Reads the four fields into the members that changeGroupInfo later sends, so this must run
     * before that call.
     */
    private void submitGroupInfo() {
        groupName = groupNameEt.getText().toString();
        groupTag = groupTagEt.getText().toString();
        groupCondition = groupConditionEt.getText().toString();
        groupIntro = groupIntroEt.getText().toString();

        // A blank user code counts as not logged in: the user is sent to LoginActivity and nothing
        // is validated or posted.
        String userHXId = app.user.getUserCode();
        if (StringUtil.isBlank(userHXId)) {
            showToast("您未登录,请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            String toastMsg = null;

            // Only name, tag and introduction are required; the join condition may be empty.
            // Checks run in that order and only the first gap is reported, so with both name and
            // tag blank the toast mentions just the name.
            if (StringUtil.isBlank(groupName))
                toastMsg = "请填写群名称";
            else if (StringUtil.isBlank(groupTag))
                toastMsg = "请填写群标签";
            else if (StringUtil.isBlank(groupIntro))
                toastMsg = "请填写群介绍";

            if (toastMsg != null)
                Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
            else {
                changeGroupInfo(); // 提交修改的群资料

            }
        }
    }

    /**
     * 修改群基本资料
     */
    public void changeGroupInfo() {
        // Full-width commas, ASCII and full-width semicolons and the enumeration comma all become
        // ASCII commas, so "a；b、c" is sent as "a,b,c". Spaces are left as typed.
        String newTag = groupTag.replace("，", ",");
        newTag = newTag.replace(";", ",");
        newTag = newTag.replace("；", ",");
        newTag = newTag.replace("、", ",");
        HashMap<String, String> params = new HashMap<String, String>();
        // group_id, easemob_code and creator_id come from the loaded group and the logged-in user,
        // not from the form, so the edit always targets the group passed in.
        params.put("group_id", mGroup.getId());
        params.put("name", groupName);
        params.put("photo", mGroupImageUrl);
        params.put("description", groupIntro);
        params.put("condition", groupCondition);
        params.put("easemob_code", mGroup.getEasemob_code());
        params.put("creator_id", app.user.getId());
        params.put("tag", newTag);

        MyLog.i(params + "   -----------");

        VolleyHttpClient volleyHttpClient = new VolleyHttpClient(this);
        volleyHttpClient.post(NetInterface.EDIT_GROUP_INFO_URL, params, "正在提交中", new RequestListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                // RESULT_OK tells the calling screen the group changed before this one closes. On
                // failure or error only the server's description is toasted, and the form stays
                // open for another try.
                setResult(RESULT_OK);
                showToast("群组资料修改成功");
                finish();
            }

            @Override
            public void onRequestFail(int statusCode, String desc) {
                showToast(desc);
            }

            @Override
            public void onRequestError(int statusCode, String desc) {
                showToast(desc);
            }
        });
    }

    /**
     * 提供从相册中选择的action和拍照的action
     */
    private void showImagePickerDialog() {

        // Both sheet items hand off to image-picking methods inherited from
        // ImageSelectBaseActivity; this class only handles the callbacks below.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        imageChoosefromAlbum();
                    }
                })
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        imageChooseFromCamera();
                    }
                })
                .show();

    }



    /**
     * The local file is not kept. Only the uploaded URL received in OnUploadImageSuccess affects
     * what is submitted.
     */
    @Override
    public void OnImageSelected(String path, File f) {

    }

    @Override
    public void OnUploadImageSuccess(String url) {
        // The preview switches to the uploaded image together with the URL that submit sends.
        mGroupImageUrl = url;
        app.IMAGE_LOADER.displayImage(url, mGroupImageIv);
    }

    @Override
    public void OnUploadImageFail(String rawRes, int taskId, String taskTag) {
        // A failed upload keeps the URL that the next submit sends as "photo".
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
