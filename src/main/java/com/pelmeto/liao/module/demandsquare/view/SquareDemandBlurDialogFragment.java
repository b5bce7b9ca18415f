/*
 * A blurred dialog anchored to the bottom of the screen that shows demand types in a three-column
 * grid. Choosing a type starts the demand write screen for it. The caller must pass the type list
 * through setData before the view is created, because onCreateView hands that list straight to the
 * adapter. Picking a type starts SquareDemandWriteActivity with the type's id and tag plus the
 * whole list, then dismisses the dialog. The close icon dismisses it without a choice.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.demandsquare.adapter.SquareDemandTypeAdapter;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;

public class SquareDemandBlurDialogFragment extends BlurDialogFragment implements View.OnClickListener {
    /**
     * The type list supplied by setData. It is read when the view is built, and again when an item
     * is picked, where it is forwarded to the write screen.
     */
    private ArrayList<SortItem> sortItems;
    private RecyclerView recyclerView;
    private ImageView iv_close;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no frame, the dialog window's look comes only from blurDialogTheme and the sizing
        // in onStart.
        setStyle(STYLE_NO_FRAME, R.style.blurDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_demand_publish, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        iv_close.setOnClickListener(this);
        SquareDemandTypeAdapter typeAdapter = new SquareDemandTypeAdapter(getActivity());
        typeAdapter.addData(sortItems);
        recyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o) {
                // The listener is registered without a type argument, so the item is cast back to
                // SortItem.
                SortItem data = (SortItem) o;
                //进入需求详情写
                Bundle bundle = new Bundle();
                // The full list travels as a Serializable extra under hangye, next to the chosen
                // id and tag.
                bundle.putSerializable("hangye", sortItems);
                getActivity().startActivity(new Intent(getActivity(), SquareDemandWriteActivity.class)
                        .putExtra("KEY_ID", data.getId())
                        .putExtra("tag", data.getTag())
                        .putExtras(bundle));
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null, for example when the fragment is not shown as a dialog. When
        // a dialog exists, its window is stretched to full width, wrapped in height, pinned to the
        // bottom and given a transparent background.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected int getBlurRadius() {
        // The blur strength that BlurDialogFragment applies to the content behind the dialog.
        return 30;
    }

    public void setData(ArrayList<SortItem> sortItems) {
        this.sortItems = sortItems;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close
                ) {
            dismiss();
        }
    }
}
