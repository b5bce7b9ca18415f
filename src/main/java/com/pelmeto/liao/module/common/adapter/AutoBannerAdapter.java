/*
 * Feeds banner items to a view pager. Each page loads its image with Glide, and a tap routes
 * through RouterUtil using the tapped BannerBean. Both constructors register the adapter as its
 * own item click listener. When built with img2 set, it loads the second image URL and also
 * reports each tap, tagged with its group id, before routing.
 */
package com.pelmeto.liao.module.common.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.swipeview.BaseViewPagerAdapter;

import java.util.HashMap;
import java.util.List;

public class AutoBannerAdapter extends BaseViewPagerAdapter<BannerBean> implements BaseViewPagerAdapter
    .OnAutoViewPagerItemClickListener<BannerBean>{

    /**
     * Chooses img_url2 over img_url and turns on tap reporting. Only the four-argument constructor
     * can set it, and that constructor also sets groupId, so a report always carries whatever
     * group id the caller passed.
     */
    private boolean img2;
    private String groupId;

    public AutoBannerAdapter(Context context, List<BannerBean> list) {
        super(context, list);
        setListener(this);
    }

    public AutoBannerAdapter(Context context, List<BannerBean> list,boolean img2,String groupId) {
        super(context, list);
        setListener(this);
        this.img2 = img2;
        this.groupId = groupId;
    }

    @Override
    public void loadImage(ImageView imageView, int position, BannerBean bean) {
        if(img2){
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getImg_url2())).into(imageView);
        }else{
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getImg_url())).into(imageView);
        }
    }

    @Override
    public void onItemClick(int position, BannerBean bannerBean) {
        if(img2){
            reportAction(bannerBean);
        }
        RouterUtil.getInstance().doPageRouter(mContext,bannerBean);
    }

    private void reportAction(BannerBean bean) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("group_id",groupId);
        params.put("ad_id",bean.getId());
        // The report is sent asynchronously and its result is ignored, so routing in onItemClick
        // does not wait for it and goes ahead even if it fails.
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).reportAction(params), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onError(int errorCode, String message) {
            }

            @Override
            public void onReqSuccess(Response<Object> response) {
            }
        });
    }

}
