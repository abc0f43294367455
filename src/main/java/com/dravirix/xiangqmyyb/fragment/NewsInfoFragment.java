/*
 * Shows a list of news items that is fetched over HTTP once the view is built, and opens a detail
 * screen for the item that is tapped. onCreateView calls initView, which wires a new list and
 * adapter to the ListView and then calls getData. The response callback fills that same list in
 * place and hands it to the adapter, so the list and the adapter stay shared between loading and
 * click handling.
 */
package com.dravirix.xiangqmyyb.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.activity.NewsDetailActivity;
import com.dravirix.xiangqmyyb.adapter.NewsListAdapter;
import com.dravirix.xiangqmyyb.bean.NewsInfo;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoFragment extends Fragment  implements AdapterView.OnItemClickListener {

    /**
     * Kept across view re-creation so the same inflated layout is reused instead of being inflated
     * again.
     */
    private View myView;
    private ListView lv_newsinfo;
    private List<NewsInfo> newsList;
    private NewsListAdapter newsListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(myView == null){
            myView = inflater.inflate(R.layout.fragment_newsinfo, container, false);
        }else{
            // A reused view may still be attached to its previous container, and a view cannot be
            // added to a second parent, so it is detached first.
            ViewParent p = myView.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(myView);
            }
        }
        // Runs on every onCreateView, including when the view is reused, so each call builds a
        // fresh list and adapter and starts a new request.
        initView();
        return myView;
    }

    private void initView() {
        lv_newsinfo = myView.findViewById(R.id.lv_newsinfo);
        newsList = new ArrayList<>();
        newsListAdapter = new NewsListAdapter(getActivity(),newsList);
        lv_newsinfo.setAdapter(newsListAdapter);
        lv_newsinfo.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        //?tid=id
        OkHttpUtils.get(URLDefind.NEWSLIST)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new DialogCallback<String>(getActivity(),String.class,"加载中...") {
                    // Handles the body as a string: it is parsed only when the top-level
                    // statusCode is 200; any other code shows the server's "message" if the
                    // fragment is still attached.
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if(s!=null){
                            JSONObject json = null;
                            try {
                                json = new JSONObject(s);
                                // getInt throws when statusCode is missing or not a number, which
                                // goes to the catch block and its toast rather than the else
                                // branch.
                                if(json.getInt("statusCode")==200){
                                    JSONArray array = json.optJSONArray("list");
                                    // An absent or empty "list" leaves the current items untouched
                                    // instead of clearing the screen.
                                    if(array!=null&& array.length()>0){
                                        newsList.clear();
                                        for(int i=0;i<array.length();i++){
                                            JSONObject obj = array.optJSONObject(i);
                                            // Entries that are not JSON objects are skipped;
                                            // missing fields fall back to optInt's 0 and
                                            // optString's empty string.
                                            if(obj!=null){
                                                NewsInfo newsInfo = new NewsInfo();
                                                newsInfo.setId(obj.optInt("id"));
                                                newsInfo.setName(obj.optString("name"));
                                                newsInfo.setImg(obj.optString("img"));
                                                newsInfo.setCreatetime(obj.optString("createtime"));
                                                newsList.add(newsInfo);
                                            }
                                        }
                                        newsListAdapter.setList(newsList);
                                    }
                                }else if (getActivity() != null) {
                                    Toast.makeText(getActivity(),json.getString("message"),Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The fragment may already be detached when the callback arrives,
                                // and a toast needs a context.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                    @Override
                    public void onCacheResponse(boolean isFromCache, String s, Request request,@Nullable Response response) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position is used directly as an index into newsList, which relies on the adapter
        // showing the items in the same order as the list.
        NewsInfo newsinfo = newsList.get(position);
        if(newsinfo!=null){
            Intent intent = new Intent(getActivity(),NewsDetailActivity.class);
            // Only the numeric id is passed, under the key "id", so the detail screen has to load
            // the rest itself.
            intent.putExtra("id",newsinfo.getId());
            startActivity(intent);
        }
    }
}
