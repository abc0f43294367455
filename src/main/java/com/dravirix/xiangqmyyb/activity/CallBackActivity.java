/*
 * Feedback screen where tapping preset tags in a grid fills the text box with the selected tag
 * names, and a submit button posts the box's text. Each tap flips the tapped tag's selection. It
 * then rebuilds the list of selected tags from the adapter and rewrites the box as those names
 * joined by "/" with ":" appended. A 200 status from the server closes the screen; any other
 * status shows the server's message.
 */
package com.dravirix.xiangqmyyb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.SecondTitle;
import com.dravirix.xiangqmyyb.adapter.TagAdapter;
import com.dravirix.xiangqmyyb.bean.Tag;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.TagData;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.http.model.HttpParams;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;
import com.dravirix.xiangqmyyb.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBackActivity extends BaseActivity implements View.OnClickListener {
	MyGridView gv_tag;
	TagAdapter adapter;
	private EditText et_data;
	private Button btn_subimt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_back);
		SecondTitle title = new SecondTitle(this);
		title.setTitle("设置", null);
		initView();
		addAction();
		initListener();
	}

	private void addAction() {
		adapter = new TagAdapter(this);
		// The grid's tags come from TagData. Their selected state is kept on each Tag object and
		// read back on every tap.
		adapter.setList(TagData.getTags());
		gv_tag.setAdapter(adapter);

	}

	private void initView() {
		gv_tag = findViewById(R.id.gv_tag);
		et_data = findViewById(R.id.et_data);
		btn_subimt = findViewById(R.id.btn_subimt);
	}

	/**
	 * Shared across taps. It is fully rebuilt whenever at least one tag is selected.
	 */
	String tagText = "";
	List<Tag> list = new ArrayList<>();

	private void initListener() {

		btn_subimt.setOnClickListener(this);

		gv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Tag data = adapter.getItem(i);
				// The list is cleared and rebuilt from scratch on every tap, so it follows the
				// adapter's order rather than the order of taps.
				list.clear();
				if (data.isSelect()) {
					data.setSelect(false);
				} else {
					data.setSelect(true);
				}
				for (int j = 0; j < adapter.getList().size(); j++) {
					if (adapter.getList().get(j).isSelect()) {
						list.add(adapter.getList().get(j));
					}
				}

				// With tags A, B, C and taps on C then A, the list is [A, C], so the box reads
				// "A/C:". Deselecting both clears the box.
				if (list.size() > 0) {
					for (int x = 0; x < list.size(); x++) {
						String name = list.get(x).getName();
						if (x == 0) {
							tagText = name;
						} else {
							tagText = tagText + "/" + name;
						}
					}
					// setText replaces the box's whole content, so anything typed after the prefix
					// is lost on the next tap.
					et_data.setText(tagText + ":");
				} else {
					et_data.setText("");
				}
				// Redraws the grid so the toggled tag shows its new selection state.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subimt:
                String content = et_data.getText().toString();
                // Only a truly empty box is rejected. Text made of whitespace, or just a tag
                // prefix like "A:", is still submitted.
                if (content.isEmpty()) {
                    ToastShow("请输入反馈意见");
                } else {
                    coupleBack(content);
                }
                break;
        }

	}

	private void coupleBack(String content) {


        HttpParams params = new HttpParams();
        params.put("textContent", content);
        OkHttpUtils.post(URLDefind.COUPLE_BACK).tag(this).cacheMode(CacheMode.NO_CACHE).params(params).execute(new DialogCallback<String>(this, String.class, null) {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {

					JSONObject json = new JSONObject(s);
					// Success shows a thank-you toast and closes. No result is set for the caller.
					if (json.getInt("statusCode") == 200) {
						ToastShow("您的宝贵意见已提交,我们会尽快处理");
						finish();

					} else {
						ToastShow(json.getString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastShow("网络异常");
				}

            }

            @Override
            public void onCacheResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
            }
        });
	}
}
