/*
 * Builds the home screen from one server request: a rotating image banner, a grid of quick-apply
 * functions and a list of notices. onCreateView reuses a cached root view and wires the banner and
 * notice click handlers. loadList then fetches the home data and passes each parsed array to
 * setBanner, setFunc or the notice adapter. Banner and notice taps open a web-view screen with the
 * item id. A function tap opens the function detail screen for a result, and an OK result switches
 * the host activity to its order screen.
 */
package com.dravirix.xiangqmyyb.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.GlideImageLoader;
import com.dravirix.xiangqmyyb.activity.FuncDetailActivity;
import com.dravirix.xiangqmyyb.activity.HomeActivity;
import com.dravirix.xiangqmyyb.activity.TextWebViewActivity;
import com.dravirix.xiangqmyyb.adapter.FuncListAdapter;
import com.dravirix.xiangqmyyb.adapter.ImgsAdapter;
import com.dravirix.xiangqmyyb.bean.FuncInfo;
import com.dravirix.xiangqmyyb.bean.Imgs;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;
import com.dravirix.xiangqmyyb.view.MyGridView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends Fragment {

    /**
     * Root view inflated once and reused across onCreateView calls.
     */
    private View myView;
    private Banner banner;
    private MyGridView gridView;
    private ListView noticeListView;
    /**
     * Shared with noticeAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<Imgs> noticeList;
    /**
     * Replaced by a new list on each load that has function items; read by setFunc and by the grid
     * click handler.
     */
    private List<FuncInfo> funcList;
    private ImgsAdapter noticeAdapter;
    /**
     * Replaced by a new list on each load that has banner items; its order matches the image URLs
     * handed to the banner, which the click handler relies on.
     */
    private List<Imgs> bannerList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so a reused view is removed from its old container
        // before it is returned again.
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_home, container, false);
        } else {
            ViewParent viewParent = myView.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(myView);
            }
        }
        // Both calls run on each onCreateView, so the listeners are set again and the home data is
        // refetched every time the view is created.
        init(myView);
        loadList();
        return myView;
    }

    private void init(final View myView) {
        banner = myView.findViewById(R.id.banner);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is treated as one-based: position 1 maps to bannerList index
                // 0, the first image passed to setImages.
                Imgs imgs = bannerList.get(position - 1);
                if(imgs != null){
                    Intent intent = new Intent(getActivity(), TextWebViewActivity.class);
                    intent.putExtra("id",imgs.getId());
                    startActivity(intent);
                }
            }
        });
        gridView = myView.findViewById(R.id.gv_home_pro);
        noticeListView = myView.findViewById(R.id.lv_home_notice);
        noticeList = new ArrayList<>();
        noticeAdapter = new ImgsAdapter(getActivity(), noticeList);
        noticeListView.setAdapter(noticeAdapter);
        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Position i indexes noticeList directly because the adapter was built on that
                // same list.
                Imgs info = noticeList.get(i);
                if(info != null){
                    Intent intent = new Intent(getActivity(),TextWebViewActivity.class);
                    intent.putExtra("id",info.getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 从网络端请求 bannerList、funcList 和 noticeList 数据
     */
    private void loadList() {
        // The cache callback below is empty, so the screen is updated only from onResponse.
        OkHttpUtils.get(URLDefind.HOMEINFO).tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new DialogCallback<String>(getActivity(), String.class, "加载中...") {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (s != null) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(s);
                                // A missing statusCode throws JSONException and ends in the
                                // network-error toast. Any code other than 200 shows the server's
                                // message instead and skips all three sections.
                                if (jsonObject.getInt("statusCode") == 200) {
                                    /**
                                     * 解析bannerList数据
                                     */
                                    JSONArray bannerArray = jsonObject.optJSONArray("banners");
                                    // Each section is applied only when its array is present and
                                    // non-empty; otherwise the banner, grid or notices from an
                                    // earlier load stay as they were.
                                    if (bannerArray != null && bannerArray.length() > 0) {
                                        bannerList = new ArrayList<>();
                                        for (int i = 0; i < bannerArray.length(); i++) {
                                            // Entries that are not objects are skipped; a missing
                                            // id becomes 0 and a missing img becomes an empty
                                            // string.
                                            JSONObject object = bannerArray.optJSONObject(i);
                                            if (object != null) {
                                                Imgs imgs = new Imgs();
                                                imgs.setId(object.optInt("id"));
                                                imgs.setImg(object.optString("img"));
                                                bannerList.add(imgs);
                                            }
                                        }
                                        // Called only after bannerList is fully built, because
                                        // setBanner reads it to build the URL list.
                                        setBanner();
                                    }

                                    /**
                                     * 解析 funcList 数据
                                     */
                                    JSONArray funcArray = jsonObject.optJSONArray("funclist");
                                    if(funcArray != null && funcArray.length() > 0){
                                        funcList = new ArrayList<>();
                                        for (int i = 0; i < funcArray.length(); i++){
                                            JSONObject object = funcArray.optJSONObject(i);
                                            if(object != null){
                                                FuncInfo funcInfo = new FuncInfo();
                                                funcInfo.setId(object.optInt("id"));
                                                funcInfo.setName(object.optString("name"));
                                                funcInfo.setIcon(object.optString("icon"));
                                                funcList.add(funcInfo);
                                            }
                                        }
                                        // setFunc builds a new adapter over the new funcList on
                                        // each call.
                                        setFunc();
                                    }

                                    /**
                                     * 解析noticeList数据
                                     */
                                    JSONArray noticeArray = jsonObject.optJSONArray("notices");
                                    if (noticeArray != null && noticeArray.length() > 0) {
                                        // Cleared in place rather than replaced, because
                                        // noticeAdapter holds this same list.
                                        noticeList.clear();
                                        for (int i = 0; i < noticeArray.length(); i++) {
                                            JSONObject object = noticeArray.optJSONObject(i);
                                            if (object != null) {
                                                Imgs imgs = new Imgs();
                                                imgs.setId(object.optInt("id"));
                                                imgs.setImg(object.optString("img"));
                                                noticeList.add(imgs);
                                            }
                                        }
                                        noticeAdapter.setList(noticeList);
                                        // Resized after the adapter has the new rows, since the
                                        // height is measured from the adapter's current item
                                        // views.
                                        setListViewHeight(noticeListView);
                                    }
                                } else if (getActivity() != null) {
                                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                    }
                });
    }

    /**
     * 设置Banner
     */
    private void setBanner() {
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        List<String> urls = new ArrayList<>();
        // The URLs follow bannerList order, so image n on the banner is bannerList entry n.
        for (Imgs img:bannerList) {
            urls.add(img.getImg());
        }
        banner.setImages(urls);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);

        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * 设置快捷申请
     */
    private void setFunc(){
        // A new adapter and click listener replace any earlier ones on each successful load.
        FuncListAdapter adapter = new FuncListAdapter(getActivity(),funcList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes funcList because the adapter was built on it; the id extra
                // tells the detail screen which function to show.
                FuncInfo info = funcList.get(position);
                Intent intent = new Intent(getActivity(),FuncDetailActivity.class);
                intent.putExtra("id",info.getId());
                // Request code 0 is not checked in onActivityResult, so any RESULT_OK that comes
                // back triggers the switch.
                startActivityForResult(intent,0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK switches screens; the cast requires the host activity to
        // be a HomeActivity, or it throws ClassCastException.
        if(Activity.RESULT_OK == resultCode){
            ((HomeActivity) getActivity()).toOrderFragment();
        }
    }

    /**
     * listview 设置高度
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter, the list height is left unchanged.
        if (listAdapter != null) {
            // Sums the measured height of every row, then adds the dividers between rows, so the
            // list is sized to show all rows at once without scrolling on its own.
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目
                // Each row view is built new, with no convertView, and measured with measure(0,
                // 0), meaning unspecified width and height, so it reports its natural height.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between rows, hence the count minus one: three rows of 100 px with
            // 2 px dividers give 300 + 2 × 2 = 304 px.
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }
}
