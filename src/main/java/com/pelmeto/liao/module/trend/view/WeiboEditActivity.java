/*
 * Lets a signed-in user write and publish a post, forward an existing post or article, or share an
 * item, with optional picked images or a preset video. initView reads the KEY_TYPE extra into
 * typeEdit, which sets the title and button label and, through bindViewData, decides which intent
 * extras fill the editor, preview card, image grid or video player. Pressing the right title
 * button runs publishWeibo, which uploads either the images as one multipart batch or the video.
 * Each upload callback posts a message to mHandler, which calls commitWeiboIfComment. That method
 * may first comment on the forwarded item, then commitWeibo sends the post with the URLs stored in
 * imgsUrlMap and upload_videoUrl. Results from the contact and topic pickers insert @mentions or
 * #topics at the cursor.
 */
package com.pelmeto.liao.module.trend.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.RxBus;

import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdateTrendEvent;
import com.pelmeto.liao.module.cldaxue.view.EmotionMainFragment;
import com.pelmeto.liao.module.cldaxue.view.WeiboBaseActivity;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.ShareBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.trend.adapter.ImgListAdapter;
import com.pelmeto.liao.module.trend.entity.WeiboBean;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.pelmeto.liao.utils.BitmapUtils;
import com.pelmeto.liao.utils.FileSizeUtil;
import com.pelmeto.liao.utils.FileUtil;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.nohttp.OnUploadListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WeiboEditActivity extends WeiboBaseActivity {

    /**
     * Request code passed to startActivityForResult for the topic picker; onActivityResult matches
     * on it to insert a #topic#.
     */
    public static final int REQUEST_GET_HUATI = 102;
    public static final int REQUEST_GET_USER = 101;

    private EditText et_content;
    /**
     * 是否上传中
     */
    boolean isUploading = false;
    /**
     * 视频
     */
    private JCVideoPlayerStandard videoplayer;
    /**
     * 上传后的视频地址
     */
    private String upload_videoUrl = "";
    /**
     * 视频地址
     */
    private String video_url;
    /**
     * 上传完成
     */
    private final int VIDEO_COMPELE = 10;
    private final int IMGLIST_COMPELE = 11;
    private final int UPLOAD_IMG = 12;
    /**
     * image url
     */
    private HashMap<Integer, String> imgsUrlMap;
    /**
     * 编辑类型,0编辑，1转发文章，2转发动态
     */
    private int typeEdit;
    /**
     * 同时评论
     */
    private LinearLayout ll_withComment;
    private CheckBox cb_withComment;
    private TextView tv_message;
    private RecyclerView recyclerView;
    private ImageView iv_emoji;
    private FrameLayout fl_content;
    private EmotionMainFragment mEmotionMainFragment;
    /**
     * 压缩图片临时目录
     */
    public String JImageDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "JImage";
    /**
     * 是否上传成功
     */
    private boolean uploadImgSuccess = true;
    /**
     * 已结束上传的图片数
     */
    private int upLoadEndTag;
    private ImgListAdapter imgListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_edit);
    }

    @Override
    protected void initView() {
        ll_withComment = (LinearLayout) findViewById(R.id.ll_withComment);
        cb_withComment = (CheckBox) findViewById(R.id.cb_withComment);
        tv_message = (TextView) findViewById(R.id.tv_message);
        iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        et_content = (EditText) findViewById(R.id.et_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imgListAdapter = new ImgListAdapter(this);
        imgListAdapter.addOnchoosePicClickListener(new ImgListAdapter.OnchoosePicClickListener() {
            @Override
            public void choosePic() {
                startChoosePic();
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(imgListAdapter);
        // Types 0 and 3 compose a new post, 1 and 2 forward, and 100 shares; any other value keeps
        // the layout's default title and button.
        typeEdit = getIntent().getIntExtra("KEY_TYPE", 0);
        if (typeEdit == 0 || typeEdit == 3) {
            setTitleText("发动态");
            setRightButtonText("确定");
        } else if (typeEdit == 100) {// 分享到材料圈
            setTitleText("分享到材料圈");
            setRightButtonText("分享");
        } else if (typeEdit == 1 || typeEdit == 2) {
            setTitleText("转发动态");
            setRightButtonText("转发");
            // Only forwards show the also-comment toggle, because commitComment sends the comment
            // against the forwarded bean's id.
            ll_withComment.setVisibility(View.VISIBLE);
            ll_withComment.setOnClickListener(this);

        }
        KeyboardUtils.initFloatLayout(mContext, findViewById(R.id.contentLl));
        initEmotionKeyBoard();
        bindViewData();
    }

    private void initEmotionKeyBoard() {
        mEmotionMainFragment = new EmotionMainFragment();
        mEmotionMainFragment.bindToContentView(fl_content);
        mEmotionMainFragment.bindToEditText(et_content);
        mEmotionMainFragment.bindToEmotionButton(iv_emoji);
        // The order matters: the fragment is bound to the content view, editor and emoji button
        // before it is added to the container.
        mEmotionMainFragment.showKeyBordFist(true);
        mEmotionMainFragment.setSelectionPosition(0);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_emotionkeyboard, mEmotionMainFragment);
        // commitAllowingStateLoss commits even if the activity state is already saved, which
        // avoids an IllegalStateException at the cost of the fragment possibly not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void bindViewData() {
        LinearLayout ll_reweet = (LinearLayout) findViewById(R.id.ll_reweet);
        ImageView iv_header = (ImageView) findViewById(R.id.iv_header);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_reweet_content = (TextView) findViewById(R.id.tv_reweet_content);
        videoplayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        // Type 1 prefills the editor with "//@author content" from the forwarded bean;
        // commitComment later removes that exact string from the text so that only the user's own
        // words are sent as the comment.
        if (typeEdit == 1) {//转发文章
            WeiboBean weiboBean = (WeiboBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
            Logger.e(weiboBean.toString());
            ll_reweet.setVisibility(View.VISIBLE);
            et_content.setText(WeiBoContentTextUtil.getWeiBoContent
                    (("//@" + weiboBean.getUser().getName() + " " + weiboBean.getContent()), this, et_content));
            ImageLoader.getInstance().displayImage(weiboBean.getFromArticle().getUser().getAvatar(), iv_header);
            tv_name.setText("@" + weiboBean.getFromArticle().getUser().getName() + " ");
            tv_reweet_content.setText(WeiBoContentTextUtil.getWeiBoContent(weiboBean.getFromArticle().getContent(), this, tv_reweet_content));
        } else if (typeEdit == 2) {//转发动态
            WeiboBean weiboBean = (WeiboBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
            ll_reweet.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(weiboBean.getUser().getAvatar(), iv_header);
            // For a forwarded post the card shows the post itself, while for an article (type 1)
            // it shows the article nested in getFromArticle.
            tv_name.setText("//@" + weiboBean.getUser().getName() + " ");
            tv_reweet_content.setText(WeiBoContentTextUtil.getWeiBoContent(weiboBean.getContent(), this, tv_reweet_content));
        } else if (typeEdit == 100) {//分享
            ShareBean shareBean = (ShareBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
            // A share of type 2 puts its local image into the grid so that it is uploaded as a
            // picture; other share types appear only as a preview card built from image URL, title
            // and summary.
            if (shareBean != null) {
                if (shareBean.getType() == 2) {// 图片分享
                    recyclerView.setVisibility(View.VISIBLE);
                    AlbumFile file = new AlbumFile();
                    file.setPath(shareBean.getLocalImage());
                    imgListAdapter.addData(file);
                } else {
                    ll_reweet.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(shareBean.getImg(), iv_header);
                    tv_name.setText(shareBean.getTitle());
                    tv_reweet_content.setText(shareBean.getZhaiyao());
                }
            }
        }
        // KEY_TITLE picks the preset media apart from typeEdit, so a compose screen can open with
        // a video, an image list or a topic already filled in.
        if ("视频".equals(getIntent().getStringExtra("KEY_TITLE"))) {//视频
            // The video thumbnail is decoded from the file path in the keyBitmap extra; video_url,
            // once set, makes publishWeibo upload the video and makes the image button refuse
            // pictures.
            Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("keyBitmap"));
            video_url = getIntent().getStringExtra(KeyConstant.KEY_URL);
            videoplayer.thumbImageView.setImageBitmap(bitmap);
            videoplayer.setUp(video_url, 0, "");
            videoplayer.setVisibility(View.VISIBLE);
        } else if ("图片".equals(getIntent().getStringExtra("KEY_TITLE"))) {//图片
            ArrayList<AlbumFile> imgBitmapList = getIntent().getParcelableArrayListExtra(KeyConstant.KEY_IMG_LIST);
            // The adapter is cleared before the passed list is added, so the grid holds only the
            // images handed over in the intent.
            imgListAdapter.clear();
            imgListAdapter.addData(imgBitmapList);
            recyclerView.setVisibility(View.VISIBLE);
        } else if ("话题".equals(getIntent().getStringExtra("KEY_TITLE"))) {//话题
            et_content.setText(WeiBoContentTextUtil.getWeiBoContent(getIntent().getStringExtra(KeyConstant.KEY_CONTENT), this, et_content));
            // Moves the cursor to the end of the prefilled topic text so that typing continues
            // after it.
            et_content.setSelection(et_content.getText().toString().length());
        }
    }


    /**
     * 选择图片
     */
    private void startChoosePic() {
        // Opens the multi-select picker with at most 9 images, 2 columns and a camera entry. The
        // current adapter list is passed as checked, so earlier picks show as selected, and the
        // result replaces the grid contents instead of adding to them.
        Album.image(mContext)
                .multipleChoice()
                .selectCount(9)
                .columnCount(2)
                .camera(true)
                .checkedList(imgListAdapter.getDatas())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // Clearing first keeps images that were unticked in the picker out of the
                        // grid, and so out of the upload.
                        imgListAdapter.clear();
                        imgListAdapter.addData(result);
                    }


                }).start();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {
        // Title and right-button clicks are routed to onClickEvent by the base class; here only
        // the preview card and the image, mention and topic rows are registered.
        findViewById(R.id.ll_reweet).setOnClickListener(this);
        findViewById(R.id.rl_img).setOnClickListener(this);
        findViewById(R.id.rl_aite).setOnClickListener(this);
        findViewById(R.id.rl_huati).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing preview video when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.nav_right_text:
                if (AppApplication.getInstance().checkLogin(this)) {
                    // The URL map is emptied on each publish attempt, so URLs from an earlier
                    // attempt cannot end up in img_url.
                    if (imgsUrlMap == null) {
                        imgsUrlMap = new HashMap<>();
                    }
                    imgsUrlMap.clear();
                    publishWeibo();
                }
                break;
            case R.id.ll_withComment:
                // Tapping the whole row flips the checkbox, so the row acts as a larger touch
                // target for it.
                if (cb_withComment.isChecked()) {
                    cb_withComment.setChecked(false);
                } else {
                    cb_withComment.setChecked(true);
                }
                break;
            case R.id.ll_reweet:
                // Tapping the preview opens the detail screen: for a forwarded post it uses the
                // post's own id, and for an article it uses the id of the nested article.
                if (typeEdit == 2) {
                    WeiboBean weiboBean = (WeiboBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
                    Intent intent = new Intent(this, WeiboDetailActivity.class);
                    intent.putExtra("KEY_ID", weiboBean.getId());
                    startActivity(intent);
                } else if (typeEdit == 1) {
                    WeiboBean weiboBean = (WeiboBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
                    Intent intent = new Intent(this, WeiboDetailActivity.class);
                    intent.putExtra("KEY_ID", weiboBean.getFromArticle().getId());
                    startActivity(intent);
                }
                break;
            case R.id.rl_img:
                // Images and video exclude each other: with a video present only a toast is shown.
                // Forwards (types 1 and 2) can't add images, and every other type opens the
                // picker.
                if (StringUtil.isEmpty(video_url)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    if (typeEdit == 2) {
                        showToast("转发动态不能添加图片哦");
                    } else if (typeEdit == 1) {
                        showToast("转发动态不能添加图片哦");
                    } else {
                        if (typeEdit == 100) {// 分享
                            startChoosePic();
                        } else {
                            startChoosePic();
                        }
                    }
                } else {
                    showToast("已经有视频啦");
                }
                break;
            case R.id.rl_aite://@
                // Results come back through onActivityResult with REQUEST_GET_USER.
                startActivityForResult(new Intent(this, WeiboContactActivity.class), REQUEST_GET_USER);
                break;
            case R.id.rl_huati://#
                // The chosen topic returns through onActivityResult with REQUEST_GET_HUATI and
                // RESULT_OK.
                startActivityForResult(new Intent(this, WeiboTopicChooseListActivity.class), REQUEST_GET_HUATI);
                break;
        }
    }

    /**
     * 发布动态
     */
    private void publishWeibo() {
        // Images take priority over video. Because onClickEvent blocks images when a video exists,
        // at most one kind of media is uploaded. With neither, the post is committed at once.
        if (imgListAdapter != null && imgListAdapter.getDatas().size() > 0) {
            upLoadImgList();// 发布动态
        } else if (!StringUtil.isEmpty(video_url)) {
            upLoadVideo();
        } else {
            commitWeiboIfComment();
        }
    }

    private void commitWeiboIfComment() {
        // When the checkbox is ticked the comment is posted first, and commitWeibo runs only from
        // the comment's success callback.
        if (cb_withComment.isChecked()) {
            commitComment();
        } else {
            commitWeibo();
        }
    }

    /**
     * 提交评论
     */
    private void commitComment() {
        HashMap<String, Object> params = new HashMap<>();
        WeiboBean weiboBean = (WeiboBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if (weiboBean != null) {
            // The comment is attached to the forwarded bean's id, which is the same id commitWeibo
            // later sends as forward_id.
            params.put("id", weiboBean.getId());
        }
        if (typeEdit == 1) {// 转发文章
            String reweet = "//@" + weiboBean.getUser().getName() + " " + weiboBean.getContent();
            // Example: with author "abc" and content "hi", the prefilled "//@abc hi" is removed,
            // so "nice//@abc hi" is sent as "nice".
            params.put("content", et_content.getText().toString().trim().replace(reweet, ""));
        } else if (typeEdit == 2) {// 转发动态
            params.put("content", et_content.getText().toString());
        }
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).commentWeibo(params), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                // Only status 1 continues to commitWeibo; any other status shows nothing and the
                // post is not published.
                if (response.getStatus() == 1) {
                    showToast(response.getMsg());
                    commitWeibo();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 发动态post
     */
    private void commitWeibo() {
        // Builds a comma-joined list in upload order, ending with a trailing comma: for {0:"a",
        // 1:"b"} the result is "a,b,". With no images it stays "".
        String img_url = "";
        for (int i = 0; i < imgsUrlMap.size(); i++) {
            if (imgsUrlMap.containsKey(i)) {
                img_url += imgsUrlMap.get(i) + ",";
            }
        }
        final HashMap<String, Object> params = new HashMap<>();
        params.put("content", et_content.getText().toString().trim());// 所有发表的内容
        params.put("img_url", img_url);
        // upload_videoUrl starts as "" and is filled only after a successful video upload, so
        // posts without video send an empty value.
        params.put("video", upload_videoUrl);
        // group_id is added only when the caller passed a non-empty KEY_ID extra.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("KEY_ID"))) {
            params.put("group_id", getIntent().getStringExtra("KEY_ID"));
        }

        // Both forward types send the bean's own id as forward_id; a share sends share_id,
        // api_name and id from the ShareBean instead.
        if (typeEdit == 1) {// 转发文章
            WeiboBean weiboBean = (WeiboBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
            if (weiboBean != null) {
                params.put("forward_id", weiboBean.getId());
            }
        } else if (typeEdit == 2) {// 转发动态
            WeiboBean weiboBean = (WeiboBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
            if (weiboBean != null) {
                params.put("forward_id", weiboBean.getId());
            }
        } else if (typeEdit == 100) {// 分享到材料圈
            ShareBean shareBean = (ShareBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
            if (shareBean != null) {
                params.put("share_id", shareBean.getShare_id());
                params.put("api_name", shareBean.getApi_name());
                params.put("id", shareBean.getId());
            }
        }
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).publishWeibo(params), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (response.getStatus() == 1) {
                    if (typeEdit == 100) {// 分享
                        // After a share, the activity stays open behind a dialog whose only button
                        // finishes it.
                        setShareStatus(params);
                        new AlertDialog.Builder(WeiboEditActivity.this).setTitle("提示").setMessage("分享成功!").setNegativeButton("返回原页面", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create().show();
                        // Further share handling runs only when the caller set keyShow to true.
                        if (getIntent().getBooleanExtra("keyShow", false)) {
                            getGiftMessage();
                        }
                    } else {// 发动态、转发
                        // A normal post or forward returns RESULT_OK to the caller and posts an
                        // UpdateTrendEvent on RxBus so that subscribers can refresh before this
                        // screen closes.
                        AppApplication.getInstance().clearTempPage();
                        setResult(Activity.RESULT_OK);
                        RxBus.getDefault().post(new UpdateTrendEvent());
                        finish();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 上传小视频
     */
    private void upLoadVideo() {
        if (!StringUtil.isEmpty(video_url)) {
            File file = new File(video_url);
            MultipartBody.Builder builder = new MultipartBody.Builder();

            // The whole file becomes one form part named "file" with the fixed file name
            // "video.mp4" and media type "video/x-mpg", whatever the source file is called.
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("video/x-mpg"), file);

            builder.addFormDataPart("file", "video.mp4", requestFile);
            builder.setType(MultipartBody.FORM);
            MultipartBody multipartBody = builder.build();
            HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFile(multipartBody), new HttpRxCallback<FileBean>(mContext) {
                @Override
                public void onReqSuccess(Response<FileBean> response) {
                    isUploading = false;
                    try {
                        // A missing data object or path throws inside this try, which shows the
                        // red error text instead of committing the post.
                        upload_videoUrl = StringUtil.addPrestrIf(response.getData().getPath());
                        // Committing goes through mHandler's VIDEO_COMPELE case, which calls
                        // commitWeiboIfComment.
                        mHandler.sendEmptyMessage(VIDEO_COMPELE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tv_message.setVisibility(View.VISIBLE);
                        tv_message.setTextColor(Color.parseColor("#ff0000"));
                        tv_message.setText("视频上传出错");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    isUploading = false;
                    tv_message.setVisibility(View.VISIBLE);
                    tv_message.setTextColor(Color.parseColor("#ff0000"));
                    tv_message.setText("视频上传出错");
                }
            });
        }
    }

    /**
     * 批量上传
     */
    private void upLoadImgList() {
        // This stops a second tap from starting another batch while one is running.
        // IMGLIST_COMPELE or a failed batch turns the button back on.
        nav_right_text.setClickable(false);
        if (imgListAdapter != null) {
            if (imgListAdapter.getDatas().size() > 0) {
                // Compressed copies are written to JImageDir, so the batch is built only when that
                // directory is available.
                if (FileUtil.makeDir(JImageDir)) {
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    for (int i = 0; i < imgListAdapter.getDatas().size(); i++) {
                        File pic = new File(imgListAdapter.getDatas().get(i).getPath());
                        // Size is read with FileSizeUtil mode 2. Files above 1024 in that unit are
                        // recompressed to about 60% of their size: a size of 2000 gives a target
                        // of 1200, written to temImage{i}.jpg.
                        double fileS = FileSizeUtil.getFileOrFilesSize(pic.getAbsolutePath(), 2);
                        int fileSize = (int) fileS;
                        if (fileSize > 1024) {
                            BitmapUtils.compressBitmap(pic.getAbsolutePath(), (int) (fileSize * 0.6), JImageDir + File.separator + "temImage" + i + ".jpg");
                            // The compressed copy replaces the original for this part; temp names
                            // are indexed by position, so each batch reuses the same file names.
                            pic = new File(JImageDir + File.separator + "temImage" + i + ".jpg");
                        }
                        RequestBody requestFile =
                                RequestBody.create(MediaType.parse("image/*"), pic);

                        // Every part is named "file" and gets a random UUID file name, so images
                        // with the same source name don't clash in the batch.
                        builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", requestFile);
                    }
                    builder.setType(MultipartBody.FORM);
                    MultipartBody multipartBody = builder.build();
                    HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFiles(multipartBody), new HttpRxCallback<ArrayList<FileBean>>(mContext) {
                        @Override
                        public void onReqSuccess(Response<ArrayList<FileBean>> response) {
                            try {
                                ArrayList<FileBean> imgsList = response.getData();
                                for (int i = 0; i < imgsList.size(); i++) {
                                    // The response's i-th path is stored under key i, so the URL
                                    // order follows the order of the response list.
                                    imgsUrlMap.put(i, StringUtil.addPrestrIf(imgsList.get(i).getPath()));
                                }
                                // The IMGLIST_COMPELE handler case checks the count, turns the
                                // button back on and commits.
                                mHandler.sendEmptyMessage(IMGLIST_COMPELE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                uploadImgSuccess = false;
                                nav_right_text.setClickable(true);
                                showToast("上传图片出错");
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // A failed batch bumps the shared completion counter and makes
                            // publishing possible again; no URLs are stored, so nothing is
                            // committed.
                            upLoadEndTag++;
                            isUploading = false;
                            uploadImgSuccess = false;
                            nav_right_text.setClickable(true);
                            tv_message.setTextColor(Color.parseColor("#ff0000"));
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GET_USER) {//@
            // The contact picker signals a choice with GET_CONTANT_OK (120), not RESULT_OK.
            if (resultCode == WeiboContactActivity.GET_CONTANT_OK) {
                // The contact picker puts the chosen name under KEY_TITLE in the result extras.
                Bundle bundle = data.getExtras();
                String name = bundle.getString("KEY_TITLE");
                // The mention goes in at the cursor, and the whole text is then rendered again by
                // getWeiBoContent. setText moves the cursor, so the selection end taken after the
                // insert is restored: "hi" with the cursor at 2 becomes "hi@abc :" with the cursor
                // at 8.
                et_content.getText().insert(et_content.getSelectionStart(), "@" + name + " :");
                int index = et_content.getSelectionEnd();
                et_content.setText(WeiBoContentTextUtil.getWeiBoContent(et_content.getText().toString(), this, et_content));
                et_content.setSelection(index);
            }
        } else if (requestCode == REQUEST_GET_HUATI) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String name = bundle.getString("KEY_TITLE");
                // Topics are wrapped as "#name#" and follow the same insert, render again and
                // restore-cursor steps as mentions.
                et_content.getText().insert(et_content.getSelectionStart(), "#" + name + "#");
                int index = et_content.getSelectionEnd();
                et_content.setText(WeiBoContentTextUtil.getWeiBoContent(et_content.getText().toString(), this, et_content));
                et_content.setSelection(index);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the emoji panel takes the back press, it is consumed here and the emoji button's
        // icon is reset instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mEmotionMainFragment.isInterceptBackPress()) {
            iv_emoji.setImageResource(R.drawable.compose_emoticonbutton_background);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The emoji and soft keyboards are hidden once the activity is no longer visible.
        mEmotionMainFragment.hideEmotionKeyBoards();
    }


    private void getGiftMessage() {

    }

    private void setShareStatus(Map<String, Object> params) {
    }

    /**
     * 上传图片handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIDEO_COMPELE:
                    commitWeiboIfComment();
                    break;
                case IMGLIST_COMPELE:
                    nav_right_text.setClickable(true);
                    // Continues only if every image got a URL: with 3 images and 3 returned paths
                    // it commits, and with 2 paths it asks the user to upload again.
                    if (imgsUrlMap.size() == imgListAdapter.getDatas().size()) {
                        tv_message.setTextColor(Color.parseColor("#06be6a"));
                        tv_message.setText("图片上传完成!");
                        commitWeiboIfComment();
                    } else {
                        showToast("图片上传出错，请重新上传！");
                    }
                    break;
                case UPLOAD_IMG:
                    try {
                        Bundle bundle = msg.getData();
                        // Uploads the single file whose path is under KEY_URL in the message
                        // bundle, as a one-part form with a random .jpg name.
                        String path = bundle.getString(KeyConstant.KEY_URL);
                        File pic = new File(path);
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        RequestBody requestFile =
                                RequestBody.create(MediaType.parse("image/*"), pic);
                        builder.addFormDataPart("file", UUID.randomUUID().toString() + ".jpg", requestFile);
                        builder.setType(MultipartBody.FORM);
                        MultipartBody multipartBody = builder.build();
                        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).uploadFile(multipartBody), new HttpRxCallback<FileBean>(mContext) {
                            @Override
                            public void onReqSuccess(Response<FileBean> response) {
                                try {
                                    upLoadEndTag++;
                                    // IMGLIST_COMPELE is sent once the counter equals the image
                                    // count. Failures also bump the counter but only the success
                                    // path checks it, so a batch ending in a failure doesn't
                                    // trigger it from here.
                                    if (upLoadEndTag == imgListAdapter.getDatas().size()) {
                                        mHandler.sendEmptyMessage(IMGLIST_COMPELE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    uploadImgSuccess = false;
                                    showToast("上传图片出错");
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                upLoadEndTag++;
                                uploadImgSuccess = false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failing to build the request, for example with no path in the bundle,
                        // stops this image with a red read error.
                        isUploading = false;
                        uploadImgSuccess = false;
                        tv_message.setText("读取图片出错！");
                        tv_message.setTextColor(Color.parseColor("#ff0000"));
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // Returning false from both image-load callbacks lets Glide carry on with its default
        // handling of the result.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }

    /**
     * Upload progress listener whose type picks the image or video UI: what is an image's position
     * in the adapter, and the same index selects its progress bar.
     */
    class FileUpLoadListen implements OnUploadListener {


        public static final int UPLOAD_IMG = 1;
        public static final int UPLOAD_VIDEO = 2;
        private int type;

        public FileUpLoadListen(int type) {
            this.type = type;
        }

        /**
         * Start upload.
         *
         * @param what what load.
         */
        @Override
        public void onStart(int what) {
            if (type == UPLOAD_IMG) {
                if (imgListAdapter != null) {
                    // The first image (what 0) resets the status text. Every started image then
                    // adds " .", so three images show the message followed by three dots.
                    if (what == 0) {
                        tv_message.setVisibility(View.VISIBLE);
                        tv_message.setTextColor(Color.parseColor("#797671"));
                        tv_message.setText("正在上传图片");
                    }
                    // Progress bars are looked up by upload index, so the adapter's progress bar
                    // list must have an entry for each uploaded position.
                    imgListAdapter.getmProgressBarList().get(what).setVisibility(View.VISIBLE);
                    imgListAdapter.getmProgressBarList().get(what).setProgress(0);

                    tv_message.setVisibility(View.VISIBLE);
                    tv_message.setText(tv_message.getText().toString() + " .");
                }
            } else if (type == UPLOAD_VIDEO) {
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setTextColor(Color.parseColor("#797671"));
                tv_message.setText("正在上传视频");
            }
        }

        /**
         * Cancel upload.
         *
         * @param what what load.
         */
        @Override
        public void onCancel(int what) {
            if (type == UPLOAD_IMG) {
                if (imgListAdapter != null) {
                    imgListAdapter.getmProgressBarList().get(what).setVisibility(View.GONE);
                }
            }

        }

        /**
         * Progress upload.
         *
         * @param what     what load.
         * @param progress progress, included in [0, 100].
         */
        @Override
        public void onProgress(int what, int progress) {
            if (type == UPLOAD_IMG) {
                if (imgListAdapter != null) {
                    // Image progress is shown per item on its own bar, while video progress is
                    // shown as a percentage in the status text.
                    imgListAdapter.getmProgressBarList().get(what).setProgress(progress);
                }
            } else if (type == UPLOAD_VIDEO) {
                tv_message.setTextColor(Color.parseColor("#797671"));
                tv_message.setText("正在上传视频 ( " + progress + "% )");
            }
        }

        /**
         * Upload finished, end of the entire queue.
         *
         * @param what what load.
         */
        @Override
        public void onFinish(int what) {
            // Only video shows a finished message here; finished image uploads are reported
            // through mHandler's IMGLIST_COMPELE case.
            if (type == UPLOAD_VIDEO) {
                tv_message.setTextColor(Color.parseColor("#06BE6A"));
                tv_message.setText("上传视频完成!");
            }
        }

        /**
         * An error occurred during the upload.
         *
         * @param what      what load.
         * @param exception error.
         */
        @Override
        public void onError(int what, Exception exception) {
            if (type == UPLOAD_IMG) {
                tv_message.setTextColor(Color.parseColor("#ff0000"));
                // Image numbers are shown starting from 1, so index 0 is reported as image 1.
                tv_message.setText("图片" + (what + 1) + "过大或网络不稳定，请重新上传！");
            } else if (type == UPLOAD_VIDEO) {
                tv_message.setTextColor(Color.parseColor("#FF0000"));
                tv_message.setText("上传视频出错! 请重新上传！");
            }
        }
    }

}
