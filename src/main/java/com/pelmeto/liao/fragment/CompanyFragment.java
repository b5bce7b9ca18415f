/*
 * Loads the companies of one category from the server and shows them in a list; tapping a company
 * opens CompanyDetailActivity with that company's id. The category id comes from the "category"
 * argument, and no request is sent unless it parses to a number above zero. Request failures and
 * errors appear as a short toast with the server message, but only while the fragment is still
 * attached to an activity.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CompanyDetailActivity;
import com.pelmeto.liao.adapter.CompanyAdapter;
import com.pelmeto.liao.entity.Enterpise;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanyFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * Filled by the request callback through changeDataSource, so it must exist before initData
     * runs.
     */
    private CompanyAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_company_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView listView = (ListView) getView().findViewById(R.id.listview);

        // With these flags, image loading keeps running during a normal scroll and pauses only
        // while the list is flung.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
        listView.setOnScrollListener(listener);

        mAdapter = new CompanyAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Called only after the adapter is set, since the success callback writes into mAdapter.
        initData();

    }

    private void initData() {
        String categoryId = getArguments().getString("category");
        // Integer.valueOf throws NumberFormatException if the "category" argument is missing or is
        // not a decimal integer.
        int id = Integer.valueOf(categoryId);
        // For a category of "0" or "-3" no request is made, and the list stays empty.
        if (id > 0) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("category_id", categoryId);

            VolleyHttpClient client = new VolleyHttpClient(getActivity());
            client.post(NetInterface.COMPANY_URL, params, null, new RequestListener() {

                @Override
                public void onRequestSuccess(BaseResponseEntity response) {
                    Gson gson = new Gson();
                    ArrayList<Enterpise> enterpiseList = gson.fromJson(response.getRows(),
                            new TypeToken<ArrayList<Enterpise>>() {
                            }.getType());
                    mAdapter.changeDataSource(enterpiseList);
                }

                @Override
                public void onRequestFail(int code, String msg) {
                    // The callback can arrive after the fragment is detached, when getActivity
                    // returns null and no context is left for the toast, so it returns early.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequestError(int code, String msg) {
                    // Same detached check as onRequestFail before the toast.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onPreRequest() {

                }
            });
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Enterpise item = (Enterpise) ((Adapter) parent.getAdapter()).getItem(position);
        // A company id of "0" means no company, and the tap does nothing. Any other value, null
        // included, opens the detail screen with the id as the "data" extra.
        if(!"0".equals(item.getCompany_id())){
            Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
            intent.putExtra("data", item.getCompany_id());
            startActivity(intent);
        }
    }

}
