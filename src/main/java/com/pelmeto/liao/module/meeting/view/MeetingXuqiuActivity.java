/*
 * Builds a five-question meeting needs questionnaire as MeetingXuqiuBean items, each holding
 * XChildBean options, and shows them through a vlayout DelegateAdapter. When the confirm view is
 * clicked, the checked options of each question are joined into a comma-separated string, and the
 * strings are sent through MeetingHomePresenter.submitQuestionaire. initData needs the adapter
 * that initView creates, so initView has to run first. The submit step picks each request key by
 * list position, so the order in which questions are added decides which answer goes under which
 * key. On success, bindSubmitMeetingQuestionaire clears stored pages and opens the ticket order
 * screen or the sign-up feedback screen, chosen by the KEY_TYPE extra.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.meeting.adapter.MeetingXuqiuNewAdapter;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.JoinMeetingBean;
import com.pelmeto.liao.module.meeting.entity.MeetingTelBean;
import com.pelmeto.liao.module.meeting.entity.MeetingXuqiuBean;
import com.pelmeto.liao.module.meeting.entity.XChildBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingHomePresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingSignUpNewView;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类注释:需求问卷
 */

public class MeetingXuqiuActivity extends BaseActivity implements IMeetingSignUpNewView {
    /**
     * Built with this activity as its IMeetingSignUpNewView, so the submit result comes back
     * through bindSubmitMeetingQuestionaire below.
     */
    private MeetingHomePresenter meetingHomePresenter;
    /**
     * The submit handler reads the checked flags and typed content back from this adapter's
     * getDatas(), so what it holds on those beans is exactly what gets sent.
     */
    private MeetingXuqiuNewAdapter mAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_meeting_xuqiu_new);
    }

    @Override
    protected void initView() {
        setTitleText("会议需求问卷");
        KeyboardUtils.initInputLayout(mContext, findViewById(R.id.rootLl));
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        //初始化vlayout
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // 设置回收复用池大小（如viewType）
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Only view type 0 gets room for 20 recycled holders; other view types keep the pool's
        // default limit.
        viewPool.setMaxRecycledViews(0, 20);

        // Passing true lets sub-adapters that report the same item type share view holders; here
        // there is only one sub-adapter.
        final DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The white background and 10dp top and bottom margins apply to the whole block of
        // questions, not to each item.
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        linearLayoutHelper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        linearLayoutHelper.setMarginBottom(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new MeetingXuqiuNewAdapter(mContext, linearLayoutHelper);
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
        meetingHomePresenter = new MeetingHomePresenter(MeetingXuqiuActivity.this, this);
    }

    @Override
    protected void initData() {
        // Question 1 is multi-select, and none of its options carries the input flag, so its
        // answer is only option titles.
        MeetingXuqiuBean meetingXuqiuBean = new MeetingXuqiuBean();
        meetingXuqiuBean.setTitle("1、您是从什么途径了解本次论坛信息?");
        meetingXuqiuBean.setSingle(false);
        ArrayList<XChildBean> xChildBeans = new ArrayList<>();
        xChildBeans.add(new XChildBean("示例平台微信订阅号", false));
        xChildBeans.add(new XChildBean("好友朋友圈", false));
        xChildBeans.add(new XChildBean("微信群", false));
        xChildBeans.add(new XChildBean("示例平台APP", false));
        xChildBeans.add(new XChildBean("示例平台官方网站", false));
        xChildBeans.add(new XChildBean("好友推荐", false));
        xChildBeans.add(new XChildBean("行业媒体", false));
        xChildBeans.add(new XChildBean("协议/联盟", false));
        xChildBeans.add(new XChildBean("其他", false));
        meetingXuqiuBean.setList(xChildBeans);

        MeetingXuqiuBean meetingXuqiuBean2 = new MeetingXuqiuBean();
        meetingXuqiuBean2.setTitle("2、您参加活动主要考虑因素是什么？");
        meetingXuqiuBean2.setSingle(false);
        ArrayList<XChildBean> xChildBeans2 = new ArrayList<>();
        xChildBeans2.add(new XChildBean("会议的内容（把握行业趋势）", false));
        xChildBeans2.add(new XChildBean("会议的专业性（有针对性）", false));
        xChildBeans2.add(new XChildBean("到会的嘉宾分量", false));
        xChildBeans2.add(new XChildBean("会议的费用", false));
        xChildBeans2.add(new XChildBean("会议的地点", false));
        xChildBeans2.add(new XChildBean("会议的影响力（利于市场营销）", false));
        xChildBeans2.add(new XChildBean("会议的配套活动", false));
        meetingXuqiuBean2.setList(xChildBeans2);

        MeetingXuqiuBean meetingXuqiuBean3 = new MeetingXuqiuBean();
        meetingXuqiuBean3.setTitle("3、您为什么参加本次活动？");
        meetingXuqiuBean3.setSingle(false);
        ArrayList<XChildBean> xChildBeans3 = new ArrayList<>();
        xChildBeans3.add(new XChildBean("了解行业发展方向", false));
        xChildBeans3.add(new XChildBean("了解新工艺、新技术", false));
        xChildBeans3.add(new XChildBean("寻求专家解决生产中遇到的问题", false));
        xChildBeans3.add(new XChildBean("发掘可合作的客户", false));
        xChildBeans3.add(new XChildBean("与客户见面，维系感情", false));
        xChildBeans3.add(new XChildBean("寻找供应商", false));
        xChildBeans3.add(new XChildBean("寻找采购商", false));
        xChildBeans3.add(new XChildBean("寻求合作", false));
        xChildBeans3.add(new XChildBean("推广新产品、新技术", false));
        // The only option in question 3 with the input flag; when checked it is sent as
        // "title:content", e.g. "其他（可手动填写）:找代理".
        xChildBeans3.add(new XChildBean("其他（可手动填写）", true));
        meetingXuqiuBean3.setList(xChildBeans3);

        MeetingXuqiuBean meetingXuqiuBean4 = new MeetingXuqiuBean();
        meetingXuqiuBean4.setTitle("4、您是第几次参加示例主办方主办活动?");
        // Single choice is only a flag for the adapter; the submit code does not enforce it and
        // joins whatever options are checked.
        meetingXuqiuBean4.setSingle(true);
        ArrayList<XChildBean> xChildBeans4 = new ArrayList<>();
        xChildBeans4.add(new XChildBean("第一次", false));
        xChildBeans4.add(new XChildBean("第二次", false));
        xChildBeans4.add(new XChildBean("第三次", false));
        xChildBeans4.add(new XChildBean("超过三次", false));
        meetingXuqiuBean4.setList(xChildBeans4);

        MeetingXuqiuBean meetingXuqiuBean5 = new MeetingXuqiuBean();
        meetingXuqiuBean5.setTitle("5、您本次参会的主要需求是什么？（方便会议期间给您做对接服务）");
        meetingXuqiuBean5.setSingle(true);
        ArrayList<XChildBean> xChildBeans5 = new ArrayList<>();
        // This is a single pre-checked input item with a null title. Because it is always checked,
        // question 5 always sends an answer. With no title, only the typed content is sent.
        xChildBeans5.add(new XChildBean(null, true).setChecked(true));
        meetingXuqiuBean5.setList(xChildBeans5);


        // The add order fixes positions 0 to 4, which onClickEvent maps to how_to_know,
        // join_factor, why_join, join_times and advice.
        mAdapter.addDataOnly(meetingXuqiuBean);
        mAdapter.addDataOnly(meetingXuqiuBean2);
        mAdapter.addDataOnly(meetingXuqiuBean3);
        mAdapter.addDataOnly(meetingXuqiuBean4);
        mAdapter.addData(meetingXuqiuBean5);

    }

    @Override
    protected void initEvent() {
        // Only the confirm view is registered, so onClickEvent handles only comfirmTv.
        findViewById(R.id.comfirmTv).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.comfirmTv:
                HashMap<String, Object> hashMap = new HashMap<>();
                // The activity id comes from the KEY_ID extra, and the same extra is forwarded to
                // the next screen after a successful submit.
                hashMap.put("activity_id", getIntent().getStringExtra("KEY_ID"));
                for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                    // If no option of a question is checked, answer stays empty and an empty
                    // string is sent for that key.
                    String answer = "";
                    ArrayList<XChildBean> list = mAdapter.getDatas().get(i).getList();
                    for (XChildBean xChildBean : list) {
                        if (xChildBean.isChecked()) {
                            if (!xChildBean.isHasInput()) {
                                // A plain option adds its title and a comma; checking 微信群 and 好友推荐
                                // gives "微信群,好友推荐," before the trim below.
                                answer += xChildBean.getTitle() + ",";
                            } else {
                                // A null title adds only the typed content. Question 5's lone item
                                // is always checked, so if nothing was typed its answer is just
                                // ",", which the trim then reduces to "".
                                answer += (xChildBean.getTitle() == null ? "" : xChildBean.getTitle() + ":")
                                        + StringUtil.nullStrToEmpty(xChildBean.getContent()) + ",";
                            }
                        }
                    }
                    // Removes only the final trailing comma, e.g. "a,b," becomes "a,b"; commas
                    // inside typed content are kept.
                    if (!StringUtil.isEmpty(answer) && answer.endsWith(",")) {
                        answer = answer.substring(0, answer.length() - 1);
                    }
                    // Keys depend only on position, so a sixth question would be left out of the
                    // request, and with fewer than five questions the later keys would be absent.
                    if (i == 0) {
                        hashMap.put("how_to_know", StringUtil.nullStrToEmpty(answer));
                    } else if (i == 1) {
                        hashMap.put("join_factor", StringUtil.nullStrToEmpty(answer));
                    } else if (i == 2) {
                        hashMap.put("why_join", StringUtil.nullStrToEmpty(answer));
                    } else if (i == 3) {
                        hashMap.put("join_times", StringUtil.nullStrToEmpty(answer));
                    } else if (i == 4) {
                        hashMap.put("advice", StringUtil.nullStrToEmpty(answer));
                    }
                    // Logs each question title with its final answer at error level.
                    Logger.e(mAdapter.getDatas().get(i).getTitle() + "===>" + StringUtil.nullStrToEmpty(answer));
                }
                //提交问卷
                meetingHomePresenter.submitQuestionaire(hashMap);
                break;
        }
    }

    /**
     * These sign-up callbacks are not used on this screen and stay empty; only
     * bindSubmitMeetingQuestionaire acts.
     */
    @Override
    public void bindSignUpMeeting(ArrayList<InvestmentMeeting> investmentMeetings) {

    }

    @Override
    public void bindMeetingSignUpQiyeType(ArrayList<SortItem> sortItems) {

    }

    @Override
    public void bindJoinMeeting(JoinMeetingBean joinMeetingBean) {

    }

    @Override
    public void bindMeetingSignUpTelephone(MeetingTelBean meetingTelBean) {

    }

    @Override
    public void bindSubmitMeetingQuestionaire() {
        //清空页面
        AppApplication.getInstance().clearTempPage();
        // KEY_TYPE 1 leads to the ticket order detail and forwards both KEY_BEAN and KEY_ID. Any
        // other value, including the default 0 when the extra is missing, leads to the sign-up
        // feedback screen with KEY_ID only.
        if (getIntent().getIntExtra("KEY_TYPE", 0) == 1) {
            startActivity(new Intent(mContext, TicketOrderDetailNewActivity.class)
                    .putExtra(KeyConstant.KEY_BEAN, getIntent().getSerializableExtra(KeyConstant.KEY_BEAN))
                    .putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")));
        } else {
            startActivity(new Intent(mContext, SignUpFeedbackNewActivity.class).putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")));
        }
        // Closing the questionnaire keeps Back from returning to an already submitted form.
        finish();
    }
}
