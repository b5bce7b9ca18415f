/*
 * Shows one company's comments in a list and lets a logged-in user start a chat with a comment's
 * author. The host must be CompanyDetailActivity. The fragment first uses whatever comment list
 * the host already holds, and fetches from the server only when that list is null, pushing the
 * parsed result into the same adapter. Tapping a row checks the logged-in user kept on App, shows
 * a toast on the user's own comment, and otherwise opens ChatActivity; with no logged-in user it
 * opens LoginActivity instead.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CompanyDetailActivity;
import com.pelmeto.liao.activity.LoginActivity;
import com.pelmeto.liao.adapter.CompanyCommentAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CompanyComment;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanyCommentFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * Created in onActivityCreated before any fetch starts, because the request callback writes
     * its result into this adapter.
     */
    private CompanyCommentAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if this fragment is placed in any other activity.
        CompanyDetailActivity activity = (CompanyDetailActivity) getActivity();
        // May be null when the host has no comment list yet, for example before
        // CompanyHomeFragment's own comment request has stored one through setCompanyCommentList.
        ArrayList<CompanyComment> commentList = activity.getCompanyCommentList();
        mAdapter = new CompanyCommentAdapter(getActivity(), commentList);

        ListView listView = (ListView) getView().findViewById(R.id.fragment_listview);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // Only null triggers a fetch; an empty but non-null list is shown as it is, with no
        // request.
        if (commentList == null) {
            initCompanyComment();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = App.getInstance().user;
        // A user counts as logged in only when the object exists and its id is not blank.
        if (null != user && !StringUtil.isBlank(user.getId())) {
            CompanyComment comment = (CompanyComment) ((Adapter) parent.getAdapter()).getItem(position);
            if (comment != null) {
                // Ids are compared ignoring case, so "AB1" and "ab1" are treated as the same
                // author and no chat is opened.
                if (user.getId().equalsIgnoreCase(comment.getMsg_user_id())) {
                    showToast("别自言自语啦~");
                } else {

                    // The chat recipient is built from the comment's own fields, because the
                    // comment holds no User object to pass on.
                    User toUser = new User();
                    toUser.setNickName(comment.getUser_nick());
                    toUser.setUserCode(comment.getEasemob_code());
                    toUser.setHeadShow(comment.getPhoto());
                    toUser.setId(comment.getMsg_user_id());

                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatType", 1);//用户
                    intent.putExtra("userId", comment.getMsg_user_id());// 会话点id
                    intent.putExtra("from_user", user);//用户
                    intent.putExtra("to_user", toUser);
                    startActivity(intent);
                }
            }
        } else {
            // With no logged-in user, login is started for a result with request code 9996.
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 9996);
        }
    }

    /**
     * Posts company_id, parses the response rows as a JSON array of CompanyComment and swaps that
     * list into the adapter. Failures and errors are ignored, so the list keeps whatever it was
     * constructed with.
     */
    private void initCompanyComment() {
        // Needs a "data" string argument that holds the company id.
        String companyId = getArguments().getString("data");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("company_id", companyId);

        VolleyHttpClient client = new VolleyHttpClient(getActivity());
        client.post(NetInterface.COMPANY_COMMENT_URL, params, null, new RequestListener() {

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                Gson gson = new Gson();
                ArrayList<CompanyComment> commentList = gson.fromJson(response.getRows(),
                        new TypeToken<ArrayList<CompanyComment>>() {
                        }.getType());
                mAdapter.changeDataSource(commentList);
            }

            @Override
            public void onRequestFail(int code, String msg) {
            }

            @Override
            public void onRequestError(int code, String msg) {
            }

            @Override
            public void onPreRequest() {
            }

        });
    }


}
