/*
 * Lists sign-in privilege rewards, each with an icon, title, needed count and an exchange button
 * whose label and enabled state follow the reward's status. Unlike the other adapters here, it
 * creates holders itself in onCreateViewHolder and binds them in onBindViewHolder. A tap sends the
 * reward id to the adapter's own SignPresenter.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.IBaseView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.module.mine.entity.SignEntity;
import com.pelmeto.liao.module.mine.presenter.SignPresenter;
import com.trello.rxlifecycle3.LifecycleProvider;

public class SignPrivilegeAdapter extends RecycleBaseAdapter<SignEntity.SignPrize> {
    /**
     * One presenter is made per adapter instance and is built from the passed context. That
     * context must implement both IBaseView and LifecycleProvider, or the casts in the constructor
     * throw ClassCastException.
     */
    private SignPresenter signPresenter;
    public SignPrivilegeAdapter(Context context) {
        super(context);
        signPresenter = new SignPresenter((IBaseView) context,(LifecycleProvider) context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderRecycleBase(mInflater.inflate(R.layout.item_sign_privilege, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderRecycleBase viewHolderRecycleBase = (ViewHolderRecycleBase) holder;
        // Stores the bound position on the holder before any view is filled.
        viewHolderRecycleBase.setmPosition(position);
        viewHolderRecycleBase.setImage(R.id.iv_icon,getDatas().get(position).getImg_url())
                .setText(R.id.tv_title,getDatas().get(position).getTitle())
                .setText(R.id.tv_score,getDatas().get(position).getNeed_count()+"");
        // Status 0 (locked) and status 2 (claimed) both disable the button. Only status 1 enables
        // it, with the exchange label.
        if(getDatas().get(position).getStatus()==0){ //未解锁
            viewHolderRecycleBase.setText(R.id.tv_task,"未解锁");
            viewHolderRecycleBase.getView(R.id.tv_task).setEnabled(false);
        }else if (getDatas().get(position).getStatus()==1){ //未领取
            viewHolderRecycleBase.setText(R.id.tv_task,"马上兑");
            viewHolderRecycleBase.getView(R.id.tv_task).setEnabled(true);
        }else if (getDatas().get(position).getStatus()==2){ //已领取
            viewHolderRecycleBase.setText(R.id.tv_task,"已领取");
            viewHolderRecycleBase.getView(R.id.tv_task).setEnabled(false);
        }

        // A disabled view does not deliver taps, so exchangeSignPrize is reached only from status
        // 1 rows. The id is looked up by the bound position at the moment of the tap.
        viewHolderRecycleBase.getView(R.id.tv_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signPresenter.exchangeSignPrize(getDatas().get(position).getId());
            }
        });
    }
}
