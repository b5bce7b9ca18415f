/*
 * Lets a user publish either a plain post or an event to the group passed in the launching Intent,
 * chosen by the "type" extra (7 for a post, 17 for an event, post by default). initTitle keeps the
 * Intent in data and initView reads the group and type from it, so initTitle has to run first. In
 * event mode the address row opens WriteAddressActivity, whose result fills mAddress, and the date
 * row opens a lazily built DatePickerDialog that writes the chosen day into mDateTv. The submit
 * button validates the form, posts it with VolleyHttpClient and finishes on success; an event also
 * returns the built GroupArticle to the caller.
 */
package com.pelmeto.liao.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.entity.GroupArticle;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 圈子新动态、活动发布
 * 
 */
public class PublicInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value of the "type" extra that selects event mode, where the address and deadline rows are
     * shown and clickable.
     */
    public static final int TYPE_PUBLIC_ACTIVITY = 17; //发布活动
    /**
     * Value of the "type" extra for a plain post; also used when the extra is absent.
     */
    public static final int TYPE_PUBLIC_POST = 7; //发布新帖子

    private EditText mTitleEt;
    private TextView mAddressTv, mDateTv;
    private EditText mContentEt;

    private View mAddressView, mDateView;

    /**
     * The launching Intent, kept by initTitle for the title text and read again by initView for
     * the group and type extras.
     */
    private Intent data;

    /**
     * Request code for WriteAddressActivity; onActivityResult only reacts to results carrying this
     * code.
     */
    private final int LOCATION_REQUESTCODE = 0x07;

    private CommunityGroupItem mGroup;

    /**
     * Built on first use and then reused, so later openings keep the previous selection and the
     * bounds computed the first time.
     */
    private DatePickerDialog mDatePickerDialog;

    private int mType; //默认为发布新帖

    /**
     * Event handed back to the caller as the "data" extra after a successful event submission.
     */
    private GroupArticle mGroupActivity;
    /**
     * Set only from WriteAddressActivity's result; submitActivity refuses to send while it is
     * blank.
     */
    private String mAddress;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // Stored in a field because initView reads the group and type extras from it, which only
        // works if initTitle has already run.
        data = getIntent();
        TextView title = (TextView) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.title_c_textview, null);
        title.setText(data.getStringExtra("title"));
        title.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back,
                null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

            @Override
            public void onRightClick(View v) {
                // 右边的操作
            }

            @Override
            public void onLeftClick(View v) {
                PublicInfoActivity.this.onBackPressed();
            }
        });
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_public_info);
        initView();
        //获取小组实例
        mGroup = (CommunityGroupItem) data.getSerializableExtra("data");
        // A value other than 7 or 17 matches neither branch, leaving both optional rows visible
        // without listeners and making the submit button do nothing.
        mType = data.getIntExtra("type", TYPE_PUBLIC_POST);

        /*如果是发布新帖，则将活动地址和活动日期隐藏*/
        if(mType == TYPE_PUBLIC_POST) {
            // Post mode hides both event rows together with their separator lines.
            mAddressView.setVisibility(View.GONE);
            mDateView.setVisibility(View.GONE);
            findViewById(R.id.public_line_1).setVisibility(View.GONE);
            findViewById(R.id.public_line_2).setVisibility(View.GONE);
        } else if(mType == TYPE_PUBLIC_ACTIVITY) {
            // Only event mode wires these rows, so the date and address cases in onClick can only
            // be reached there.
            mAddressView.setOnClickListener(this);
            mDateView.setOnClickListener(this);
        }
    }

    private void initView() {
        mTitleEt = (EditText) findViewById(R.id.public_title_et);
        mAddressView = findViewById(R.id.public_address_linear);//活动地址控件
        mDateView = findViewById(R.id.public_time_linear); //活动日期控件
        mContentEt = (EditText) findViewById(R.id.public_content_et);

        mAddressTv = (TextView) findViewById(R.id.public_address_tv);
        mDateTv = (TextView) findViewById(R.id.public_date_tv);

        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit_btn:
            if(mType == TYPE_PUBLIC_POST) submitPost();
            else if(mType == TYPE_PUBLIC_ACTIVITY) submitActivity();
            break;
        case R.id.public_time_linear: //活动日期
            startDatePickerDialog();
            break;
        case R.id.public_address_linear: //活动地址
            startAddressActivity();
            break;
        }
    }

    /**
     * 选择发布活动的日期
     */
    private void startDatePickerDialog() {
        if (mDatePickerDialog == null) {
            initDatePickerDialog();
        }
        mDatePickerDialog.show();
    }
    
    /**
     * 初始化DatePickerDialog
     */
    private void initDatePickerDialog() {
        
        // 当前日期的一年半后---报名截止日期的上限
        Calendar maxCalendar = Calendar.getInstance();
        // The upper bound is one year and then six more months ahead, eighteen months from the
        // current moment.
        maxCalendar.add(Calendar.YEAR, 1);
        maxCalendar.add(Calendar.MONTH, 6);//最大一年半
        Calendar todayCalendar = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date();
        todayCalendar.setTime(myDate);

        int year = todayCalendar.get(Calendar.YEAR);
        int month = todayCalendar.get(Calendar.MONTH);
        int day = todayCalendar.get(Calendar.DAY_OF_MONTH);

        // The listener is null, so the date is taken only when the custom positive button set
        // below is pressed.
        mDatePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, null, year, month, day);
        mDatePickerDialog.setCancelable(true);
        mDatePickerDialog.setCanceledOnTouchOutside(true);

        //设置最小日期和最大日期
        mDatePickerDialog.getDatePicker().setMinDate(new GregorianCalendar(year, month, day).getTimeInMillis());
        // The minimum set just above is midnight of today, so the current day stays selectable;
        // the maximum is the eighteen-month bound.
        mDatePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());

        //点击完成
        mDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = mDatePickerDialog.getDatePicker();
                int year = datePicker.getYear();
                // DatePicker months are zero-based, so index 0 is written as 1; nothing is
                // zero-padded, e.g. month index 2 and day 5 give year-3-5.
                int month = datePicker.getMonth() + 1;
                int day = datePicker.getDayOfMonth();

                //设置报名截止日期
                mDateTv.setText(year + "-" + month + "-" + day);
            }
        });
        
        //点击取消
        mDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            // The negative button only closes the dialog and leaves mDateTv as it was.
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
    }

    private void startAddressActivity() {
        Intent intent = new Intent(PublicInfoActivity.this, WriteAddressActivity.class);
        // The chosen address comes back through onActivityResult under LOCATION_REQUESTCODE.
        startActivityForResult(intent, LOCATION_REQUESTCODE);
    }

    /**
     * 发布活动
     */
    private void submitActivity() {

        // Checks run in the order title, content, address, date; the first blank one shows its
        // toast and nothing is sent.
        final String title = mTitleEt.getText().toString();
        String content = mContentEt.getText().toString();
        String groupId = mGroup.getId();
        String userId = app.user.getId();
        String date = mDateTv.getText().toString();

        if (StringUtil.isBlank(title)) {
            showToast("请输入活动主题");
            return;
        }
        if (StringUtil.isBlank(content)) {
            showToast("请输入活动内容");
            return;
        }
        if (StringUtil.isBlank(mAddress)) {
            showToast("请输入活动地址");
            return;
        }
        if (StringUtil.isBlank(date)) {
            showToast("请输入报名截止时间");
            return;
        }

        // Local copy of the event for the caller, filled with the title, deadline, address,
        // creator and group, and a total of "0".
        mGroupActivity = new GroupArticle();
        mGroupActivity.setTitle(title);
        // The picked day becomes a deadline at the last second of that day, e.g. year-3-5
        // 23:59:59; the request below sends the same string.
        mGroupActivity.setTime(date + " 23:59:59");
        mGroupActivity.setAddress(mAddress);
        mGroupActivity.setTotal("0");
        mGroupActivity.setCreator_id(userId);
        mGroupActivity.setGroup_id(groupId);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("content", content);
        params.put("creator_id", userId);
        params.put("group_id", groupId);
        params.put("time", date + " 23:59:59");
        params.put("address", mAddress);

        VolleyHttpClient client = new VolleyHttpClient(this);
        client.post(NetInterface.PUBLIC_GROUP_ACTIVITY_URL, params, "正在提交中", new RequestListener()
        {

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                Toast.makeText(getApplicationContext(), "活动发布成功", Toast.LENGTH_SHORT).show(); //活动发布成功
                Intent data = new Intent();
                data.putExtra("data", mGroupActivity);
                // Returns the event to the starting activity with RESULT_OK before closing.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onRequestFail(int responseCode, String response) {
                // Failure and error callbacks only show the message, so the form stays filled and
                // can be submitted again.
                showToast(response); //提交失败
            }

            @Override
            public void onRequestError(int errorCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onPreRequest() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results leave the previous address in place.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
            case LOCATION_REQUESTCODE:
                if(data != null) {
                    // The two address parts are joined with no separator, e.g. parts "A" and "B"
                    // become "AB".
                    mAddress = data.getStringExtra("addr1") + data.getStringExtra("addr2");
                    mAddressTv.setText(mAddress);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发布新帖
     */
    private void submitPost() {
        // Post mode needs only title and content; no time or address is sent.
        final String title = mTitleEt.getText().toString();
        String content = mContentEt.getText().toString();
        String groupId = mGroup.getId();
        String userId = app.user.getId();

        if (StringUtil.isBlank(title)) {
            showToast("请输入帖子主题");
            return;
        }
        if (StringUtil.isBlank(content)) {
            showToast("请输入帖子内容");
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("content", content);
        params.put("creator_id", userId);
        params.put("group_id", groupId);

        VolleyHttpClient client = new VolleyHttpClient(this);
        client.post(NetInterface.PUBLIC_GROUP_POST_URL, params, "正在提交中", new RequestListener()
        {

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                Toast.makeText(getApplicationContext(), "帖子发布成功", Toast.LENGTH_SHORT).show(); //帖子发布成功
                // Unlike an event, a post finishes without setting a result for the caller.
                finish();
            }

            @Override
            public void onRequestFail(int responseCode, String response) {
                showToast(response); //提交失败
            }

            @Override
            public void onRequestError(int errorCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onPreRequest() {
            }
        });
    }
    
}
