/*
 * Shows a list of SortItem rows and lets the user pick one row or several, depending on the type
 * extra. initData fills the adapter from a fixed pair of rows, from a serialized list in the
 * extras, or from a presenter request, and getMeetingLeixing can append more rows later. The
 * activity and its inner adapter share mPosition, arrListPosition and the intent. In single mode a
 * row tap returns that row at once. In multi mode taps toggle positions in arrListPosition, and
 * the confirm button joins the chosen titles into one comma-separated value.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.meeting.entity.TipsBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingHomePresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingSubmitView;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;

/**
 * Picks one or several SortItem rows and returns the choice through setResult with RESULT_CANCELED.
 * It reads the extras requestCode, position, positionList, title and type.
 */
public class ItemListActivity extends BaseActivity implements IMeetingSubmitView {

    private ListView mListView;
    private TextView tv_comfirm;
    /**
     * Multi-select positions: seeded from the caller, toggled by row taps and sent back on
     * confirm. The null guard in initView means it is never null afterwards.
     */
    private ArrayList<Integer> arrListPosition;
    /**
     * Preselected row in single mode. The default of -1 matches no row, so no check mark is drawn.
     */
    private int mPosition;
    /**
     * Taken from the extras, not from the activity result machinery. It decides where initData
     * gets rows and how getMeetingLeixing and onClickEvent treat them.
     */
    private int requestCode;
    private ItemAdapter mAdapter;

    private String url;
    private MeetingHomePresenter homePresenter;
    /**
     * When non-null, getMeetingLeixing puts it in front of incoming rows for every request code
     * except 123.
     */
    SortItem allExperience;
    /**
     * Compared with the type extra; any value other than select_multi, or a missing extra, means
     * single selection.
     */
    private final int select_single = 0;
    private final int select_multi = 1;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_item_list);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        requestCode = intent.getIntExtra("requestCode", -1);
        mPosition = intent.getIntExtra("position", -1);
        // Without this default, the contains checks and the confirm loop would each need their own
        // null handling.
        arrListPosition = intent.getIntegerArrayListExtra("positionList");
        if (arrListPosition == null) {
            arrListPosition = new ArrayList<>();
        }
        setTitleText(intent.getStringExtra("title"));
        mListView = findViewById(R.id.mListView);
        tv_comfirm = findViewById(R.id.tv_comfirm);
        // The confirm button is needed only in multi mode, because in single mode a tap already
        // ends the screen.
        if (getIntent().getIntExtra("type", select_single) == select_multi) {
            tv_comfirm.setVisibility(View.VISIBLE);
        }
        // Starts with no backing list, so getData returns null until the first addData.
        mAdapter = new ItemAdapter(this);
        mListView.setAdapter(mAdapter);
        homePresenter = new MeetingHomePresenter(ItemListActivity.this, this);
    }

    @Override
    protected void initEvent() {
        tv_comfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only these request codes fill the list; all others leave it empty
        if (requestCode == 115) {
            SortItem employedItem = new SortItem("在职","在职");
            SortItem availableItem = new SortItem("离职-随时上岗","离职-随时上岗");
            ArrayList<SortItem> items = new ArrayList<>();
            items.add(employedItem);
            items.add(availableItem);
            mAdapter.addData(items);
        } else if (requestCode == 121) {
            // Unchecked cast of the serialized extra; it is null when the extra is missing, and
            // then the list stays empty.
            ArrayList<SortItem> categories = (ArrayList<SortItem>) getIntent().getSerializableExtra("bean");
            if (categories != null) {
                mAdapter.addData(categories);
            }
        } else if (requestCode == 122) {
            loadDatas();
        }
    }

    private void loadDatas() {
        // The presenter was built with this activity as its view, so any rows it returns reach the
        // list through a view callback, not through this method.
        homePresenter.getMeetingFenlei();
    }


    @Override
    public void getMeetingLeixing(ArrayList<SortItem> list) {

        if (requestCode == 123) {
            mAdapter.addData(list);
        } else {
            if (allExperience != null) {
                list.add(0,allExperience);
            }
            mAdapter.addData(list);
        }
    }

    @Override
    public void bindSubmitMeeting(String result) {

    }

    @Override
    public void bindUploadFile(FileBean fileBean) {

    }

    @Override
    public void bindWinxinTishi(TipsBean bean) {

    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == R.id.tv_comfirm) {
            ArrayList<SortItem> data = mAdapter.getData();
            if (data == null) {
                // No rows have arrived yet: close without a result, so the caller keeps its choice.
                finish();
                return;
            }
            String value = "";
            // Positions are used as indices into the current rows, in tap order, not row order.
            // With titles A, B and C, tapping 2 then 0 builds "C,A,".
            for (int i : arrListPosition) {
                if (requestCode == 123) {
                    value += data.get(i).getTitle() + ",";
                } else {
                    value += data.get(i).getTitle() + ",";
                }

            }
            // The guard keeps substring(0, -1) from throwing when nothing was selected; an empty
            // value is then returned as is.
            if (!StringUtil.isEmpty(value) && value.length() > 0) {
                value = value.substring(0, value.length() - 1);//去掉最后一个","
            }
            Intent intent = new Intent();
            // The same list object goes back, so the caller can pass it in again as positionList
            // to restore the checks.
            intent.putExtra("positionList", arrListPosition);
            intent.putExtra("value", value);
            setResult(RESULT_CANCELED, intent);
            finish();

        }
    }


    /**
     * Caches one row's views; it is stored as the row view's tag so recycled views skip
     * findViewById.
     */
    class ViewHodler {
        TextView tv_item;
        ImageView iv_check;
    }

    /**
     * Non-static inner class, so it reads the activity's intent, mPosition and arrListPosition
     * directly rather than holding its own selection.
     */
    class ItemAdapter extends BaseAdapter {
        private ArrayList<SortItem> itemList;
        private LayoutInflater mInflater;

        public ItemAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public ItemAdapter(Context context, ArrayList<SortItem> itemList) {
            this.mInflater = LayoutInflater.from(context);
            this.itemList = itemList;
        }

        /**
         * Creates the backing list on first use. onClickEvent relies on getData staying null until
         * this has run once.
         */
        public void addData(ArrayList<SortItem> itemList) {
            if (this.itemList == null) {
                this.itemList = new ArrayList<SortItem>();
            }
            this.itemList.addAll(itemList);
            notifyDataSetChanged();
        }

        /**
         * Check icon of the row drawn as preselected in single mode; a tap on another row hides
         * it.
         */
        private View currentView;

        public ArrayList<SortItem> getData() {
            return itemList;
        }

        public int getCount() {

            return itemList == null ? 0 : itemList.size();
        }


        public Object getItem(int position) {
            return itemList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ViewHodler holder = new ViewHodler();
                convertView = mInflater.inflate(R.layout.item_itemview, null);
                holder.tv_item = convertView.findViewById(R.id.tv_item);
                holder.iv_check = convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            }
            ViewHodler holder = (ViewHodler) convertView.getTag();
            // Reset first, because a recycled view still shows the previous row's check state.
            holder.iv_check.setVisibility(View.INVISIBLE);
            if (getIntent().getIntExtra("type", select_single) == select_multi) {
                // The int position is boxed, so contains compares Integer values.
                if (arrListPosition != null && arrListPosition.contains(position)) {
                    holder.iv_check.setVisibility(View.VISIBLE);
                }
            } else {
                if (mPosition == position) {
                    holder.iv_check.setVisibility(View.VISIBLE);
                    this.currentView = holder.iv_check;
                }
            }
            // The row shows getItem, while single selection returns this shown text and confirm
            // returns getTitle.
            holder.tv_item.setText(itemList.get(position).getItem());
            // A new listener is set on each bind so that its captured position matches the row a
            // recycled view shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (getIntent().getIntExtra("type", select_single) == select_multi) {//多選
                        if (arrListPosition != null && arrListPosition.contains(position)) {
                            v.findViewById(R.id.iv_check).setVisibility(View.INVISIBLE);
                            // The cast makes remove(Object) run instead of remove(int index): for
                            // position 3 it removes the value 3, not whatever sits at index 3.
                            arrListPosition.remove((Integer) position);
                        } else {
                            v.findViewById(R.id.iv_check).setVisibility(View.VISIBLE);
                            arrListPosition.add(position);
                        }
                    } else {
                        // In single mode the old mark is hidden and the tapped row is marked, then
                        // the row's position and shown text are returned and the screen closes.
                        if (currentView != null) {
                            currentView.setVisibility(View.INVISIBLE);
                        }
                        ViewHodler tag = (ViewHodler) v.getTag();
                        tag.iv_check.setVisibility(View.VISIBLE);
                        Intent intent = new Intent();
                        intent.putExtra("position", position);
                        intent.putExtra("value", tag.tv_item.getText().toString());
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }

                }
            });
            return convertView;
        }
    }
}
