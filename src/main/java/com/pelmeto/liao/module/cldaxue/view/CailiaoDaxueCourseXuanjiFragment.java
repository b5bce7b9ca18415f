/*
 * Builds the episode tab of a course and drives playback through RxBus. Four sub-adapters are
 * stacked: latest-learned title, episode list, materials title and materials row. The fragment
 * loads no course data itself. The host calls setCourseId and setCourseDetailBean once the view
 * exists, which fills the adapters with the bean's latest-learned entry, video list and purchase
 * state. Tapping an episode checks purchase and free play, then posts the video on RxBus, records
 * the play through CoursePresenter.jiluUserBehavior and highlights it. A PlayCourseVideoEvent
 * received on RxBus records and highlights in the same way but posts nothing.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.RxBus;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueCourseXuanjiAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueCourseXuanjiZiliaoAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueCourselXuanjiTitleAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueCourselXuanjiZiliaoTitleAdapter;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseDetailBean;
import com.pelmeto.liao.module.cldaxue.entity.PlayCourseVideoEvent;
import com.pelmeto.liao.module.cldaxue.entity.QiyehaoKefuBean;
import com.pelmeto.liao.module.cldaxue.presenter.CoursePresenter;
import com.pelmeto.liao.module.cldaxue.view.iface.IXuanjiView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.HashMap;

public class CailiaoDaxueCourseXuanjiFragment extends BaseFragment implements IXuanjiView {


    private DelegateAdapter delegateAdapter;
    private CailiaoDaxueCourseXuanjiAdapter xuanjiAdapter;
    private CailiaoDaxueCourselXuanjiTitleAdapter xuanjiTitleAdapter;
    private CailiaoDaxueCourselXuanjiZiliaoTitleAdapter ziliaoTitleAdapter;

    private CailiaoDaxueCourseXuanjiZiliaoAdapter ziliaoAdapter;
    private SmartRefreshLayout smartRefresh;
    private int courseId;
    /**
     * This field is assigned only in setCourseDetailBean. The click handlers read getHasBuy from
     * it, so it must be set before the user taps anything.
     */
    private CailiaoDaxueCourseDetailBean courseDetailBean;
    private CoursePresenter coursePresenter;

    @Override
    protected void initBundleData() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_cailiao_university;
    }

    @Override
    protected void initView() {
        coursePresenter = new CoursePresenter(this,this);
        smartRefresh = mView.findViewById(R.id.smartRefresh);
        // Only pull-to-refresh is switched off; nothing on this tab reloads from a pull.
        smartRefresh.setEnableRefresh(false);
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager,false);


        xuanjiTitleAdapter = new CailiaoDaxueCourselXuanjiTitleAdapter(mContext,1);
        // Searches the episode list for the video whose id equals the latest-learned entry's id
        // and plays it. If no episode matches, the tap does nothing.
        xuanjiTitleAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueCourseDetailBean.LatestLearn>() {
            @Override
            public void onItemClick(View v, CailiaoDaxueCourseDetailBean.LatestLearn latestLearn) {
                for (CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo video : xuanjiAdapter.getDatas()) {
                    if (video.getId()==latestLearn.getId()){
                        playCourseMedia(video);
                    }
                }
            }
        });
        delegateAdapter.addAdapter(xuanjiTitleAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(2);
        xuanjiAdapter = new CailiaoDaxueCourseXuanjiAdapter(mContext,2,linearLayoutHelper);
        xuanjiAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo>() {
            @Override
            public void onItemClick(View v, CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo video) {
                playCourseMedia(video);
            }
        });
        delegateAdapter.addAdapter(xuanjiAdapter);

        ziliaoTitleAdapter = new CailiaoDaxueCourselXuanjiZiliaoTitleAdapter(mContext,3);
        ziliaoTitleAdapter.addData(new Object());
        ziliaoTitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View v, Object t) {
                // The tap is handled only after the login check passes. With hasBuy 1, the
                // attachment list goes to the attachments screen as a Serializable extra under
                // KEY_BEAN; otherwise a toast asks the user to buy the course first.
                if (v.getId()==R.id.llDownloadCourseData&& AppApplication.getInstance().checkLogin(mContext)){
                    if (courseDetailBean.getHasBuy()==1){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(KeyConstant.KEY_BEAN,(Serializable)courseDetailBean.getAttach_list());
                        startActivity(new Intent(mContext,CailiaoDaxueFujianActivity.class).putExtras(bundle));
                    }else {
                        showToast("请先购买该课程");
                    }
                }
            }
        });
        delegateAdapter.addAdapter(ziliaoTitleAdapter);


        ziliaoAdapter = new CailiaoDaxueCourseXuanjiZiliaoAdapter(mContext,4,null);
        // One empty-string placeholder lets the materials row render. A tap on tvBuy posts that
        // String onto RxBus for whatever subscribes to String events.
        ziliaoAdapter.addData("");
        ziliaoAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<String>() {
            @Override
            public void onChildViewClick(View v, String data) {
                if (v.getId()==R.id.tvBuy){
                    RxBus.getDefault().post(data);
                }
            }
        });
        delegateAdapter.addAdapter(ziliaoAdapter);


        recyclerView.setAdapter(delegateAdapter);
    }

    private void playCourseMedia(CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo video) {

        // hasBuy 0 means not bought, and then only videos with free_play 1 play. For example,
        // hasBuy 0 with free_play 0 shows the toast, while hasBuy 1 plays any video.
        int hasBuy = courseDetailBean.getHasBuy();
        if (hasBuy==0){
            if (video.getFree_play()==1){  //是否可以试听
                play(video);
            }else {
                showToast("购买后才可以播放");
            }
        }else {
         play(video);
        }
    }

    /**
     * Posts the video object for RxBus subscribers of that type and records the play. It then
     * clears every episode's selection and selects only those with a matching id, so the previous
     * highlight disappears. notifyDataSetChanged redraws the whole episode list.
     */
    private void play(CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo video) {
        RxBus.getDefault().post(video);
        jiluBofang(video.getId());
        for (CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo episode : xuanjiAdapter.getDatas()) {
            episode.setSelected(false);
            if (episode.getId()== video.getId()){
                episode.setSelected(true);
            }
        }
        xuanjiAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        bindUpdateXuanjiState();
    }

    private void bindUpdateXuanjiState() {
        // Subscribed in initData, this keeps highlighting and play records in step when a play
        // event arrives from outside this tab. It does not post the video again.
        add(RxBus.getDefault().register(PlayCourseVideoEvent.class, new Consumer<PlayCourseVideoEvent>() {
            @Override
            public void accept(PlayCourseVideoEvent event) throws Exception {

                jiluBofang(event.getId());

                for (CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo video : xuanjiAdapter.getDatas()) {
                    video.setSelected(false);
                    if (video.getId() == event.getId()){
                        video.setSelected(true);
                    }
                }
                xuanjiAdapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * courseId is read only by jiluBofang and stays 0 until this is called.
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Must run after initView, since it writes into adapters created there, and with a non-null
     * bean.
     */
    public void setCourseDetailBean(CailiaoDaxueCourseDetailBean courseDetailBean) {
        this.courseDetailBean = courseDetailBean;
        xuanjiTitleAdapter.changeData(this.courseDetailBean.getLatested_learn());
        xuanjiAdapter.changeData(this.courseDetailBean.getCourse_video_list());
        xuanjiAdapter.setHasBuy(this.courseDetailBean.getHasBuy());
        ziliaoTitleAdapter.setHasBuy(this.courseDetailBean.getHasBuy());
        ziliaoAdapter.setDetailBean(this.courseDetailBean);
    }

    @Override
    public void getCourseDetail(CailiaoDaxueCourseDetailBean bean) {

    }

    public static Fragment create(int courseId){
        return new CailiaoDaxueCourseXuanjiFragment();
    }

    @Override
    public void jiluUserBehavior(String s) {

    }

    @Override
    public void getKefuInfo(QiyehaoKefuBean bean) {

    }

    /**
     * Sends course id, video id and type 1 to jiluUserBehavior. The matching IXuanjiView callback
     * in this class is empty, so the reply is ignored.
     */
    private void jiluBofang(int videoId){
        HashMap<String,Object> params = new HashMap<>();
        params.put("id",courseId);
        params.put("video_id",videoId);
        params.put("type",1);
        coursePresenter.jiluUserBehavior(params);
    }
}
