/*
 * Shows one community board: a list header holds the board's info, a follow toggle, a sub-category
 * grid and featured-post links, and below it is a paged post list that loads more on scroll. The
 * intent extras are read before super.onCreate runs, so they are already set when the title and
 * view hooks use them. initView fires four independent requests, and each callback fills only its
 * own views. postsPager and currentSelectId drive paging. Picking a category, or returning
 * RESULT_OK under request code 9907, resets the page to 1, clears the list and fetches again.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CircleImageView;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.LoadMoreListView;
import com.talvalia.until.LLog;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.SecondCategoryEntity;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.views.MeasuredGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 社区板块文章列表
 */
public class CommunityPartDetailActivity extends BaseActivity implements LoadMoreListView.LoadMoreListener {

    /**
     * Board id from the intent: sent as parent_id for categories, as id for board info and
     * featured posts, and passed on to the new-post screen.
     */
    String id;

    String part_name;
    /**
     * Only passed through to the create-post screen; this class never reads it otherwise.
     */
    String channel_id;

    TextView title;

    /**
     * These header widgets are looked up in initView from the list header layout, not from the
     * activity layout, and are filled by getPartInfo.
     */
    private CircleImageView headShow;
    private TextView name;
    private TextView guangZhuBtn;
    private TextView shuJuTv;
    private TextView desc_tv;
    private LinearLayout bestPostsLl;
    private ImageView hotMarkIv;
    private ImageView bestMarkIv;
    private TextView titleTv;


    /**
     * Post list; its header is the inflated header layout, and scrolling to the end calls
     * loadMore.
     */
    private LoadMoreListView partPostsPrlv;
    /**
     * Sub-category grid inside the header; it is made visible only when the server returns at
     * least one category.
     */
    MeasuredGridView grid_category;

    PostsAdapter postsAdapter;
    private CatagoryAdapter  catagoryAdapter;
    /**
     * Starts as an empty list in initView and is replaced by the parsed list on success; both the
     * grid adapter and its click handler index into this field, and the selected category is kept
     * as the isSelect flag on its entry.
     */
    private ArrayList<SecondCategoryEntity> catagarys;

    /**
     * Next 1-based page to request. It is advanced only after a response with at least one row, so
     * after an empty page the next loadMore asks for the same page again. postsRows is the page
     * size sent as "rows".
     */
    int postsPager=1;
    int postsRows=10;

    /**
     * Id whose posts are listed: the board id at first, then the id of any tapped category.
     * loadMore and the result refresh both reuse it.
     */
    private String currentSelectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        currentSelectId = id;
        part_name = getIntent().getStringExtra("part_name");
        channel_id = getIntent().getStringExtra("channel_id");

        // super.onCreate comes after the extras are stored so the fields are not still null while
        // the base setup runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText(part_name);
        title.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);

        View right = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_rl_image, null);
        ImageView iv = (ImageView) right.findViewById(R.id.title_icon);
        iv.setImageResource(R.mipmap.ic_fa_bu_xuan_shang);
        titleBar.setRightView(right);

        // Back calls the superclass onBackPressed directly. The right icon opens the create-post
        // screen, or the login screen if no user id is set.
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                CommunityPartDetailActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                // A null user id is treated as logged out: show a toast, open login and stop
                // without opening the editor.
                if (app.user.getId() == null) {
                    showToast("您未登录,请先登录");
                    Intent intent = new Intent(CommunityPartDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(CommunityPartDetailActivity.this, CommunityCreateNewPostsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("part_name", part_name);
                intent.putExtra("channel_id", channel_id);
                // Request code 9907 is shared with the post-detail screen, so a RESULT_OK from
                // either reloads the post list in onActivityResult.
                startActivityForResult(intent, 9907);
            }
        });

        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }



    @Override
    protected void initView(RelativeLayout mContentView) {

        setMyContentView(R.layout.activity_community_part_detail);
        catagarys = new ArrayList<>();
        partPostsPrlv = (LoadMoreListView) findViewById(R.id.part_posts_prlv);

        View header = getLayoutInflater().inflate(R.layout.header_part_posts_prlv, null, false);
        // The header is added as non-selectable; it occupies list position 0, so every post
        // position reported by the list is one higher than its data index.
        partPostsPrlv.addHeaderView(header, null, false);

          headShow = (CircleImageView) header.findViewById(R.id.head_show);
          name = (TextView) header.findViewById(R.id.name);
          guangZhuBtn = (TextView) header.findViewById(R.id.guang_zhu_btn);
          shuJuTv = (TextView) header.findViewById(R.id.shu_ju_tv);
          desc_tv = (TextView) header.findViewById(R.id.desc_tv);
          grid_category = (MeasuredGridView) header.findViewById(R.id.grid_category);


          bestPostsLl = (LinearLayout) header.findViewById(R.id.best_posts_ll);
          hotMarkIv = (ImageView) header.findViewById(R.id.hot_mark_iv);
          bestMarkIv = (ImageView) header.findViewById(R.id.best_mark_iv);
          titleTv = (TextView) header.findViewById(R.id.title_tv);


        postsAdapter = new PostsAdapter();
        partPostsPrlv.setAdapter(postsAdapter);
        // The adapter doubles as the item click listener, so clicks resolve against the same data
        // list it displays.
        partPostsPrlv.setOnItemClickListener(postsAdapter);

        partPostsPrlv.setOnLoadMoreListener(this);



        // These four calls do not depend on one another; each callback writes to different views,
        // except that the post list is also refilled by category clicks.
        getPartInfo();//获取板块信息

        getArticleCategory();//获取板块下分类

        getBestPostsList();//获取精华帖子列表

        getPostsList(currentSelectId);//获取板块帖子列表



    }


    /**
     *  获取版块下分类
     *
     */
    private void getArticleCategory() {

        // Sends the board id as parent_id. On status 1 with rows, the JSON array is parsed by Gson
        // into SecondCategoryEntity objects and a fresh adapter is bound. A non-1 status shows the
        // server's desc in a dialog, and a JSON error is only printed.
        doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "articleCategory_getSecondCategoryList.action",
                new String[]{"parent_id", "sessionid"}, new String[]{id, app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {

                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    if (status == 1) {
                        JSONArray jsonArray =jo.getJSONArray("rows");

                        // With no rows the grid is hidden and catagarys keeps whatever it held
                        // before.
                        if (jsonArray.length() > 0) {//显示并给予数据
                            grid_category.setVisibility(View.VISIBLE);


                            // The field is reassigned to the new list; the adapter created next
                            // reads the field on every call, so it sees this list.
                            catagarys = new Gson().fromJson(jsonArray.toString(),new TypeToken<List<SecondCategoryEntity>>() {}.getType());
                            catagoryAdapter = new CatagoryAdapter();
                            grid_category.setAdapter(catagoryAdapter);
                            grid_category.setOnItemClickListener(catagoryAdapter);
                            catagoryAdapter.notifyDataSetChanged();
                        }else {//不显示
                            grid_category.setVisibility(View.GONE);
                        }
                    } else {
                        showTipDialog(jo.getString("desc"), -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }


    /**
     * Adapter and click handler for the category grid, both backed by the outer catagarys list;
     * getItemId returns 0 for every item because only positions are used.
     */
    private class CatagoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        @Override
        public int getCount() {
            return catagarys.size();
        }

        @Override
        public Object getItem(int i) {
            return catagarys.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Standard holder reuse: inflate and tag once, then take the holder from the tag of
            // recycled views.
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(CommunityPartDetailActivity.this).inflate(R.layout.row_catagory_view, null);
                holder.name=(TextView) view.findViewById(R.id.tv_catagory_name);
                  view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            SecondCategoryEntity entity =catagarys.get(i);

            holder.name.setText(entity.getTitle());

            // A selected category shows brown text and every other one gray, so the brown one
            // marks the category being listed.
            if (entity.isSelect()){
                holder.name.setTextColor(getResources().getColor(R.color.text_brown));
            }else {
                holder.name.setTextColor(getResources().getColor(R.color.text_gray));
            }

            return view;
        }

        /**
         * The grid has no header, so i indexes catagarys directly. The loop leaves exactly one
         * entry selected: with four categories and a tap on index 2, only entry 2 becomes true.
         * The post list is then reset and reloaded for that category.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            SecondCategoryEntity entity =catagarys.get(i);
            for (int j=0;j<catagarys.size();j++){
                SecondCategoryEntity category =catagarys.get(j);
                if(j==i){
                    category.setIsSelect(true);
                }else {
                    category.setIsSelect(false);
                }
            }

            notifyDataSetChanged();

            // The page has to be reset to 1 before getPostsList, because that method reads
            // postsPager when it builds the request. Clearing the shared list first keeps posts
            // from the previous selection from staying in front of the new page.
            postsPager=1;
            postsAdapter.getData().clear();
            postsAdapter.notifyDataSetChanged();
            currentSelectId = entity.getId();
            getPostsList(currentSelectId);


        }

        public final class Holder {
            TextView name;
         }
    }



    /**
     * 获取版块信息
     */
    private void getPartInfo() {
        // Also sends user_id so the response can say whether this user follows the board. The
        // follow button's look and its click action are both rebuilt on every success.
        doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "articleCategory_getInfosById.action",
                new String[]{"id", "user_id", "sessionid"}, new String[]{ id, app.user.getId(), app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    if (status == 1) {
                        JSONObject infos = jo.getJSONObject("infos");

                        app.IMAGE_LOADER.displayImage(infos.getString("img_url"),headShow);
                        name.setText(infos.getString("title"));

                        // Builds one line of three counts (total, featured, today's posts); each
                        // number is wrapped in a font tag colored text_turbo, and Html.fromHtml
                        // turns it into styled text.
                        shuJuTv.setText(Html.fromHtml("总共 <font color='"+getResources().getColor(R.color.text_turbo)+"'>"+infos.getString("total_article_counts")+"</font>&nbsp &nbsp 精华 <font color='"+getResources().getColor(R.color.text_turbo)+"'>"+infos.getString("jh_article_counts")+"</font>&nbsp &nbsp 今日发帖: <font color='"+getResources().getColor(R.color.text_turbo)+"'>"+infos.getString("curdate_article_counts")+"</font>"));

                        desc_tv.setText(infos.getString("content"));

                        // A missing col_id defaults to -1. Any value below 1 means not followed:
                        // col_id 0 shows a gold "+关注", and col_id 5 shows a selected, white "已关注".
                        int col_id = infos.optInt("col_id", -1);
                        if (col_id<1){
                            guangZhuBtn.setSelected(false);
                            guangZhuBtn.setTextColor(getResources().getColor(R.color.text_gold));
                            guangZhuBtn.setText("+关注");
                        }else {
                            guangZhuBtn.setSelected(true);
                            guangZhuBtn.setTextColor(getResources().getColor(R.color.text_white));
                            guangZhuBtn.setText("已关注");
                        }

                        // Copied into finals so the click listener below can capture the board id
                        // and title from this response.
                        final String shequ_id = infos.getString("id");
                        final String shequ_name = infos.getString("title");


                        // The button's selected state, set just above, decides the action:
                        // selected means unfollow (false), not selected means follow (true). A
                        // null user id sends the user to login instead.
                        guangZhuBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (app.user.getId() == null) {
                                    showToast("请登录");
                                    Intent intent = new Intent(CommunityPartDetailActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }else {
                                    if (guangZhuBtn.isSelected()){//选中了 ,点击取消
                                        doCollectSheQu(shequ_id,false);
                                    }else {//没有选中,点击选中
                                        doCollectSheQu(shequ_id,true);
                                    }
                                }

                            }
                        });





                    } else {
                        showTipDialog(jo.getString("desc"), -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }


    /**
     *
     * 关注或者取消关注
     * @param shequ_id 社区id
     * @param isacllectNo true 关注.false 不关注=取消
     "self_user_id"   自己的id
     "shequ_id"  社区id  !
     "type"   类型  ! 1添加，2删除
     */
    private void doCollectSheQu(final String shequ_id, final boolean isacllectNo) {
        // Converts the boolean into the type code the server expects.
        String type="";
        if (isacllectNo){
            type ="1";
        }else {
            type="2";
        }

        doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "aCollectSheQu_collectOrNo.action",
                new String[]{"self_user_id", "shequ_id","type","sessionid"}, new String[]{app.user.getId(), shequ_id,type,app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    if (status == 1) {

                        if (isacllectNo){
                            showToast("收藏成功");
                        }else {
                            showToast("取消收藏成功");
                        }
                        // RESULT_OK tells the screen that opened this one that the follow state
                        // changed. getPartInfo then reloads the server's state, which repaints the
                        // button and counts instead of flipping them locally.
                        setResult(RESULT_OK);
                        getPartInfo();//重新获取


                    } else {
                        showTipDialog(jo.getString("desc"), -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }

    /**
     获取本版块中的精华帖子列表
     参数: id 版块id
     sessionid
     */

    private void getBestPostsList() {

        // Sends the board id. On success all existing rows are removed before new ones are added,
        // so a repeated call does not duplicate links. An empty rows array leaves the container
        // empty.
        doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "article_getRecomListByParentId.action",
                new String[]{"id", "sessionid"}, new String[]{id, app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    if (status == 1) {
                        bestPostsLl.removeAllViews();

                        JSONArray rows = jo.getJSONArray("rows");
                        for (int i = 0; i <rows.length() ; i++) {
                            JSONObject item = rows.getJSONObject(i);


                            View child = LayoutInflater.from(CommunityPartDetailActivity.this).inflate(R.layout.item_best_posts_ll, null);

                            TextView title_tv = (TextView) child.findViewById(R.id.title_tv);
                            title_tv.setText(item.getString("title"));
                            // This local final id shadows the board id field, so the click opens
                            // the featured post's own id.
                            final String id = item.getString("id");

                            child.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(CommunityPartDetailActivity.this, CommunityPostsDetailActivity.class);
                                    intent.putExtra("id",id);
                                    startActivity(intent);
                                }
                            });

                            bestPostsLl.addView(child);

                        }

                    } else {
                        showTipDialog(jo.getString("desc"), -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));

    }

    /**
     * 获取帖子列表
     *
     * id  板块id
     * page
     * rows
     */
    private void getPostsList(String selectId){

        // selectId is either the part id or a selected category id, depending on currentSelectId.
        doHttpRequest(new NetWorkTask(1, "", NetInterface.host + "article_getListByParentId.action",
                new String[]{"id", "page","rows","sessionid"}, new String[]{selectId, postsPager+"",postsRows+"",app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                try {
                    JSONObject jo = new JSONObject(rawRes);
                    int status = jo.getInt("status");
                    if (status == 1) {

                        JSONArray rows = jo.getJSONArray("rows");
                        // An empty page appends nothing and leaves postsPager unchanged.
                        if (rows.length() > 0) {
                            ArrayList<JSONObject> data = new ArrayList<JSONObject>();
                            for (int i = 0; i < rows.length(); i++) {
                                data.add(rows.getJSONObject(i));
                            }

                            // Rows are appended, not replaced, so the list grows by one page per
                            // successful call; the counter advances only after the rows are added.
                            postsAdapter.addData(data);
                            postsAdapter.notifyDataSetChanged();
                            postsPager++;
                        }

                    } else {
                        showTipDialog(jo.getString("desc"), -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }

    /**
     * Fetches the next page for whichever board or category is currently selected.
     */
    @Override
    public void loadMore() {
        getPostsList(currentSelectId);

    }


    /**
     * Holds post rows as raw JSONObjects. getData returns the live list, which the category click
     * and onActivityResult clear in place before reloading.
     */
    class PostsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
       ArrayList<JSONObject> data = new ArrayList<JSONObject>();


       public void setData(ArrayList<JSONObject> data) {
           this.data = data;
       }

       public void addData(ArrayList<JSONObject> data) {
           this.data.addAll(data);
       }

       public ArrayList<JSONObject> getData() {
           return data;
       }

       @Override
       public int getCount() {
           return data.size();
       }

       @Override
       public Object getItem(int position) {
           return data.get(position);
       }

       @Override
       public long getItemId(int position) {
           // Uses the position as the id; onItemClick reads the data itself instead of this value.
           return position;
       }

       @Override
       public View getView(int position, View convertView, ViewGroup parent) {


           ViewHolder viewHolder=null;
           if (convertView == null) {
               viewHolder = new ViewHolder();
               convertView = LayoutInflater.from(CommunityPartDetailActivity.this).inflate(R.layout.item_hot_posts_prlv, null, false);
               viewHolder.hotMarkIv = (ImageView) convertView.findViewById(R.id.hot_mark_iv);
               viewHolder.bestMarkIv = (ImageView) convertView.findViewById(R.id.best_mark_iv);
               viewHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);

               viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
               viewHolder.postsOwnerAndTime = (TextView) convertView.findViewById(R.id.posts_owner_and_time);

               viewHolder.seeCountLl = (LinearLayout) convertView.findViewById(R.id.see_count_ll);
               viewHolder.seeCountTv = (TextView) convertView.findViewById(R.id.see_count_tv);
               viewHolder.commitCountLl = (LinearLayout) convertView.findViewById(R.id.commit_count_ll);
               viewHolder.commitCountTv = (TextView) convertView.findViewById(R.id.commit_count_tv);
               viewHolder.pic_fl = (FrameLayout) convertView.findViewById(R.id.pic_fl);
               viewHolder.postsIv = (ImageView) convertView.findViewById(R.id.posts_iv);
               viewHolder.pic_count_tv = (TextView) convertView.findViewById(R.id.pic_count_tv);

               convertView.setTag(viewHolder);

           }else {
               viewHolder = (ViewHolder) convertView.getTag();

           }

        JSONObject item = (JSONObject) getItem(position);
           try {

               // optInt defaults to 0, so a missing is_red or is_hot flag hides that mark, and
               // only a value of exactly 1 shows it.
               if (item.optInt("is_red",0)==1){
                   viewHolder.bestMarkIv.setVisibility(View.VISIBLE);

               }else {
                   viewHolder.bestMarkIv.setVisibility(View.GONE);

               }

               if (item.optInt("is_hot",0)==1){
                   viewHolder.hotMarkIv.setVisibility(View.VISIBLE);
               }else {
                   viewHolder.hotMarkIv.setVisibility(View.GONE);
               }

               // getString throws on a missing key. The catch only prints, so the fields after the
               // failing one keep whatever a recycled row last showed.
               viewHolder.titleTv.setText(item.getString("title"));

               viewHolder.desc.setText(item.getString("zhaiyao"));

               viewHolder.postsOwnerAndTime.setText(item.getString("nick_name") + " " + item.getString("update_time_range"));

               viewHolder.seeCountTv.setText(item.getString("click"));

               viewHolder.commitCountTv.setText(item.getString("comment_counts"));

               String img_url = item.getString("img_url");

               // An empty or null img_url hides the whole picture frame. pic_counts is read only
               // when there is an image, and a count below 1 hides the badge.
               if (TextUtils.isEmpty(img_url)){
                   viewHolder.pic_fl.setVisibility(View.GONE);
               }else {
                   viewHolder.pic_fl.setVisibility(View.VISIBLE);
                   app.IMAGE_LOADER.displayImage(img_url,viewHolder.postsIv);


                   int pic_count = item.getInt("pic_counts");
                   if (pic_count<1){
                       viewHolder.pic_count_tv.setVisibility(View.GONE);
                   }else {
                       viewHolder.pic_count_tv.setVisibility(View.VISIBLE);
                       viewHolder.pic_count_tv.setText(pic_count+"");

                   }

               }

           } catch (JSONException e) {
               e.printStackTrace();
           }
           return convertView;
       }

       @Override
       public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Shifts past the header at list position 0: the first post, reported as 1, becomes data
        // index 0.
        i--;//header view的原因,顺延 从0开始
           JSONObject item = null;
           try {
               item = (JSONObject) getItem(i);

               Intent intent = new Intent(CommunityPartDetailActivity.this, CommunityPostsDetailActivity.class);
               intent.putExtra("id",item.getString("id"));
               intent.putExtra("channel_id",item.getString("channel_id"));
               // Uses the same 9907 code as the create-post screen, so a RESULT_OK from the detail
               // screen also reloads the list.
               startActivityForResult(intent, 9907);
           } catch (JSONException e) {
               e.printStackTrace();
           }

       }

       /**
        * Caches the row's child views so a recycled row skips the findViewById lookups.
        */
       class ViewHolder {
           ImageView hotMarkIv;
           ImageView bestMarkIv;
           TextView titleTv;
           TextView desc;
           TextView postsOwnerAndTime;
           LinearLayout seeCountLl;
           TextView seeCountTv;
           LinearLayout commitCountLl;
           TextView commitCountTv;
           FrameLayout pic_fl;
           ImageView postsIv;
           TextView pic_count_tv;


       }
   }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LLog.e("tag","onActivityResult~~~~~  "+postsPager);
        // Only RESULT_OK with code 9907 triggers a reload: page back to 1, list cleared and
        // redrawn, then page 1 of the current selection fetched. Any other result leaves the list
        // as it was.
        if (resultCode==RESULT_OK&&requestCode==9907) {
            LLog.e("tag","getPostsList  "+postsPager);
            postsPager=1;
            postsAdapter.getData().clear();
            postsAdapter.notifyDataSetChanged();
            getPostsList(currentSelectId);

        }
    }
}
