/*
 * Builds the comment tab of one course as a single RecyclerView whose VirtualLayoutManager stacks
 * five sub-adapters in a fixed order: comment entry, ads, group title, contacts title and contact
 * list. initView creates the adapters, some empty and some with one placeholder row. initData then
 * starts the contact and banner requests, and their callbacks bindContactList and bindBanner fill
 * the contact list and the ad section. The course id comes from the fragment arguments and feeds
 * the contact request and both comment intents. An RxBus subscription reloads the comment entry's
 * list when an update event names the all-remarks screen.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.RxBus;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoCourseRemarkAdsAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueCoursePinglunBottomAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueCourseTongxunluTitleAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueCourseTuijianXiaoZuTitleAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.HomeAdapterNight;
import com.pelmeto.liao.module.cldaxue.entity.ContactContainer;
import com.pelmeto.liao.module.common.entity.UpDataPageEvent;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactListView;
import com.pelmeto.liao.module.meeting.entity.AutoBannerBean;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Course comment tab: a stacked list of comment entry, ads, group title, contacts title and
 * contact list. Every request and intent here uses the courseId passed to create() as an argument.
 */
public class CailiaoDaxueCourseRemarkFragment extends BaseFragment implements IBannerView, IContactListView {

    private DelegateAdapter delegateAdapter;
    private CailiaoCourseRemarkAdsAdapter remarkAdsAdapter;
    private CailiaoDaxueCourseTuijianXiaoZuTitleAdapter xiaoZuTitleAdapter;
    private CailiaoDaxueCourseTongxunluTitleAdapter tongxunluTitleAdapter;
    private CailiaoDaxueCoursePinglunBottomAdapter pinglunAdapter;
    private HomeAdapterNight homeAdapterNight;
    private BannerPresenter bannerPresenter;
    private int courseId;
    /**
     * Reads back the id that create() put in the arguments; after the system recreates the
     * fragment, this is the only source of courseId, because the field set directly in create() is
     * then 0.
     */
    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            courseId = getArguments().getInt("id");
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_common_select;
    }

    @Override
    protected void initView() {
        // initRecommentContact later calls getContactList on this presenter, so it has to exist
        // before the requests start.
        mContactPresenter = new ContactPresenter(this,this);
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // With false, vlayout does not share view types across sub-adapters, so rows of the five
        // sections are not recycled into each other.
        delegateAdapter = new DelegateAdapter(layoutManager,false);

        pinglunAdapter = new CailiaoDaxueCoursePinglunBottomAdapter(mContext,1,null,courseId);
        // A single placeholder object makes the comment entry render one row before any comment
        // data exists.
        pinglunAdapter.addData(new Object());
        // Both click targets pass the course id as a String extra under KEY_ID, so the receiving
        // activities read a String rather than an int.
        pinglunAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View v, Object t) {
                if (v.getId()==R.id.llAllRemark){
                    startActivity(new Intent(mContext,CailiaoDaxueCourseDetailAllRemarksActivity.class).putExtra("KEY_ID",courseId+""));
                }else if (v.getId()==R.id.tvPinglun){
                    startActivity(new Intent(mContext,CailiaoDaxueCourseDetailFabuPingjiaActivity.class).putExtra("KEY_ID",courseId+""));

                }
            }
        });
        delegateAdapter.addAdapter(pinglunAdapter);



        // Starts empty; bindBanner adds the ads row only when banners arrive.
        remarkAdsAdapter = new CailiaoCourseRemarkAdsAdapter(mContext,2);
        delegateAdapter.addAdapter(remarkAdsAdapter);


        xiaoZuTitleAdapter = new CailiaoDaxueCourseTuijianXiaoZuTitleAdapter(mContext,3);
        delegateAdapter.addAdapter(xiaoZuTitleAdapter);

        tongxunluTitleAdapter = new CailiaoDaxueCourseTongxunluTitleAdapter(mContext,4);
        // Like the comment entry, the contacts title shows its one row through a placeholder
        // object.
        tongxunluTitleAdapter.addData(new Object());
        delegateAdapter.addAdapter(tongxunluTitleAdapter);

        homeAdapterNight = new HomeAdapterNight(mContext,5);
        delegateAdapter.addAdapter(homeAdapterNight);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {
        // Events are filtered by simple class name, so only updates naming the all-remarks
        // activity reload the comments. They are delivered on the main thread because the handler
        // touches the adapter.
        add(RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent upDataPageEvent) throws Exception {
                if (upDataPageEvent.getmClassName().equals(CailiaoDaxueCourseDetailAllRemarksActivity.class.getSimpleName())){
                    pinglunAdapter.loadCommentList();
                }

            }
        }, AndroidSchedulers.mainThread()));
    }

    @Override
    protected void initData() {

        initRecommentContact();
        loadTopicGroup();
        initGuangGao();
    }

    @Override
    protected void onClickEvent(View v) {

    }


    /**
     * Stores the id in the field for immediate use and also in the arguments, so that
     * initBundleData can restore it if the fragment is recreated.
     */
    public static Fragment create(int courseId){
        Bundle bundle = new Bundle();
        bundle.putInt("id",courseId);
        CailiaoDaxueCourseRemarkFragment fragment = new CailiaoDaxueCourseRemarkFragment();
        fragment.courseId = courseId;
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadTopicGroup() {
    }

    /**
     * Asks for page 1 with a page size of 3, keyed to this course through rec_by_mu_course; the
     * reply arrives in bindContactList.
     */
    private void initRecommentContact() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("rec_by_mu_course",courseId);
        params.put("list_type",3);
        params.put("pagesize",3);
        params.put("pageindex",1);
        mContactPresenter.getContactList(params);
    }

    private ContactPresenter mContactPresenter;
    private void initGuangGao() {
        bannerPresenter = new BannerPresenter(this,this);
        // The reply comes back through bindBanner.
        bannerPresenter.getBanner("37");
    }



    @Override
    public void bindBanner(ArrayList<BannerBean> beanList) {
        // A null list is ignored. Otherwise all banners are merged into one AutoBannerBean, so 3
        // banners become one ads row holding 3 entries, and an empty reply adds no row.
        if (beanList != null) {
            AutoBannerBean bean = new AutoBannerBean();
            for (int i = 0; i < beanList.size(); i++) {
                bean.addBanner(beanList.get(i));
            }

            if (bean.getBanner().size()>0){

               remarkAdsAdapter.addData(bean);
            }

        }
    }

    @Override
    public void bindContactList(ArrayList<ContactGroupBean> groupBeanList) {
        // The whole group list is wrapped in one ContactContainer and passed to changeData.
        homeAdapterNight.changeData(new ContactContainer(groupBeanList));
    }
}
