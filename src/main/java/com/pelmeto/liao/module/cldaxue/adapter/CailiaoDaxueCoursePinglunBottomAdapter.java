/*
 * Renders the course-detail comment block as one vlayout section. The first bind builds a nested
 * vertical list whose header row shows all, good, average and bad review counts, then fetches the
 * first three comments for the course. The response fills both the nested list and the header
 * labels. Tapping a header label opens the all-remarks screen with a category code. The row's two
 * buttons are forwarded to the shared child-click listener instead of being handled here.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCoursePinglunBean;
import com.pelmeto.liao.module.cldaxue.model.CourseApi;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseDetailAllRemarksActivity;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;

import java.util.HashMap;

/**
 * Description：课程详情底部的评论区
 */
public class CailiaoDaxueCoursePinglunBottomAdapter extends BaseDelegateAdapter<Object> implements View.OnClickListener {

    /**
     * Course id, sent as the request's id and, as a string, as the KEY_ID extra on every screen
     * this block opens.
     */
    private int courseId;
    CailiaoDaxueCourseDetailCommentAdapter mAdapter;
    HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private View headerView;
    private TextView tvAllPingjia;
    private TextView tvHaoPing;
    private TextView tvZhongPing;
    private TextView tvChaPing;
    private int haoPingNum;
    private int zhongPingNum;
    private int chaPingNum;
    /**
     * Set after the first bind so later rebinds of the same row reuse the nested list and do not
     * repeat the request; it is never reset, so a fresh load needs a direct loadCommentList call.
     */
    private boolean ifRequestPinglunData;

    /**
     * The header is inflated here, before any bind, so its count labels already exist when
     * onBindHolder attaches the header and when the response fills them.
     */
    public CailiaoDaxueCoursePinglunBottomAdapter(Context context, int viewType, LayoutHelper layoutHelper, int courseId) {
        super(context, layoutHelper);
        this.courseId = courseId;
        mViewType = viewType;
        initHeaderView();
    }

    @Override
    public int getItemViewType(Object bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {
        // Both row buttons pass the row's bean to onChildViewClickLisenter when one is set,
        // leaving the action to whoever owns this adapter.
        holder.setOnClickListener(R.id.llAllRemark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.tvPinglun, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
        //只请求一次数据
        if (!ifRequestPinglunData) {
            // The comment adapter is wrapped so headerView scrolls above the comments inside the
            // same nested list.
            RecyclerView mRecyclerView = holder.itemView.findViewById(R.id.recyclerViewPinglun);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            //初始化评论列表
            mAdapter = new CailiaoDaxueCourseDetailCommentAdapter(mContext);
            mAdapter.setArticleId(courseId + "");
            headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
            headerAndFooterRecyclerViewAdapter.addHeaderView(headerView);
            mRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
            // Runs only after mAdapter and its wrapper exist, because the success callback writes
            // into both.
            loadCommentList();
            ifRequestPinglunData = true;
        }
    }

    /**
     * 初始化顶部View
     * */
    private void initHeaderView() {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_topic_course_detail_pinglun, null);
        tvAllPingjia = headerView.findViewById(R.id.tvAllPingjia);
        tvHaoPing = headerView.findViewById(R.id.tvHaoPing);
        tvZhongPing = headerView.findViewById(R.id.tvZhongPing);
        tvChaPing = headerView.findViewById(R.id.tvChaPing);
        // All four labels share this class's onClick, which tells them apart by view id.
        tvAllPingjia.setOnClickListener(this);
        tvHaoPing.setOnClickListener(this);
        tvZhongPing.setOnClickListener(this);
        tvChaPing.setOnClickListener(this);
    }


    /**
     * Last successful response, assigned inside the request callback.
     */
    private CailiaoDaxueCoursePinglunBean comments;

    /**
     * Fetches page 1 with a page size of 3, so the block shows at most three comments while the
     * header shows the full counts from comment_total. Relies on the first bind having created
     * mAdapter and its wrapper. Errors are ignored, so the list and labels keep their previous
     * content.
     */
    public void loadCommentList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageindex", 1);
        map.put("data_type", 0);
        map.put("id", courseId);
        map.put("pagesize", 3);
        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).getAllComment(map), new HttpRxCallback<CailiaoDaxueCoursePinglunBean>(mContext) {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onReqSuccess(Response<CailiaoDaxueCoursePinglunBean> response) {
                comments = response.getData();
                // Clearing before adding replaces the rows rather than appending, so a repeated
                // call does not duplicate them; the wrapper is notified because it is the adapter
                // the RecyclerView observes.
                mAdapter.clear();
                mAdapter.addData(comments.getComment_list());
                headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();

                haoPingNum = comments.getComment_total().getPraise();
                zhongPingNum = comments.getComment_total().getAverage();
                chaPingNum = comments.getComment_total().getBad_review();
                // The all label is the sum of the three category counts, e.g. 5 good, 2 average
                // and 1 bad give 全部(8).
                int allNum = haoPingNum + zhongPingNum + chaPingNum;
                tvAllPingjia.setText("全部(" + allNum + ")");
                tvHaoPing.setText("好评(" + haoPingNum + ")");
                tvZhongPing.setText("中评(" + zhongPingNum + ")");
                tvChaPing.setText("差评(" + chaPingNum + ")");
            }
        });
    }

    @Override
    public int getLayoutId(int layoutId) {
        return R.layout.item_cailiao_daxue_course_pinglun;
    }


    /**
     * @description 顶部点击事件
     */
    @Override
    public void onClick(View v) {
        // Each label opens the same activity with the course id and a category code in label
        // order: 0 for the all label, 1 for good, 2 for average and 3 for bad; clicks from any
        // other view do nothing.
        Intent intent;
        switch (v.getId()) {
            case R.id.tvAllPingjia:
                intent = new Intent(mContext, CailiaoDaxueCourseDetailAllRemarksActivity.class).putExtra("KEY_ID", courseId + "").putExtra(KeyConstant.CATEGORY, 0);
                mContext.startActivity(intent);
                break;
            case R.id.tvHaoPing:
                intent = new Intent(mContext, CailiaoDaxueCourseDetailAllRemarksActivity.class).putExtra("KEY_ID", courseId + "").putExtra(KeyConstant.CATEGORY, 1);
                mContext.startActivity(intent);
                break;
            case R.id.tvZhongPing:
                intent = new Intent(mContext, CailiaoDaxueCourseDetailAllRemarksActivity.class).putExtra("KEY_ID", courseId + "").putExtra(KeyConstant.CATEGORY, 2);
                mContext.startActivity(intent);
                break;
            case R.id.tvChaPing:
                intent = new Intent(mContext, CailiaoDaxueCourseDetailAllRemarksActivity.class).putExtra("KEY_ID", courseId + "").putExtra(KeyConstant.CATEGORY, 3);
                mContext.startActivity(intent);
                break;
        }
    }
}
