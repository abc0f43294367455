/*
 * Edits the signed-in customer's profile held in GloData's shared CustomerDTO. addAction fills the
 * form from that DTO, turning stored numeric codes back into labels through the TagData lists and
 * the two-level region list. The job, income and credit-card pickers and the city chooser each
 * write the choice at once into an activity field and into the shared DTO. The save button copies
 * the typed text into the DTO, validates the DTO, fills zero activity fields from it and posts
 * everything through saveData. On success the server's copy replaces the global DTO, is stored in
 * shared preferences and triggers a reload of MyFragment. Because edits reach the shared DTO
 * before the server answers, a rejected save leaves them in memory.
 */
package com.dravirix.xiangqmyyb.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.ChooseCity;
import com.dravirix.xiangqmyyb.Utils.ChooseCityInterface;
import com.dravirix.xiangqmyyb.Utils.SharedPreferencesUtil;
import com.dravirix.xiangqmyyb.adapter.UserAdapter;
import com.dravirix.xiangqmyyb.bean.CustomerDTO;
import com.dravirix.xiangqmyyb.bean.GloData;
import com.dravirix.xiangqmyyb.bean.Province;
import com.dravirix.xiangqmyyb.bean.UserData;
import com.dravirix.xiangqmyyb.cache.CacheMode;
import com.dravirix.xiangqmyyb.callback.DialogCallback;
import com.dravirix.xiangqmyyb.constant.TagData;
import com.dravirix.xiangqmyyb.constant.URLDefind;
import com.dravirix.xiangqmyyb.fragment.MyFragment;
import com.dravirix.xiangqmyyb.http.model.HttpParams;
import com.dravirix.xiangqmyyb.http.utils.OkHttpUtils;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoNewActivity extends BaseActivity implements View.OnClickListener{

    // 上班族，个体户，企业主，自由职业，学生
    String[] job = new String[]{"请选择","上班族","个体户","企业主","自由职业"
            ,"学生"};
    //2000元/月以下，2000-5000元/月，5000-8000元/月，8000-10000元/月，10000-15000元/月，15000-20000元/月，>20000元
    String[] sr = new String[]{"请选择","2000元/月以下","2000-5000元/月","5000-8000元/月","8000-10000元/月","10000-15000元/月"
            ,"15000-20000元/月"
            ,"20000元/月以上"
    };
    //是否有信用卡
    String[] xyk = new String[]{"请选择","有","无"};
    /**
     * Province and city names preselected when the city chooser opens; addAction replaces them
     * when the customer already has a city, and a confirmed choice replaces them again.
     */
    String[] oldCityArray = {"北京市","北京市"};
    /**
     * Province and city codes passed to the chooser alongside oldCityArray, and replaced by
     * addAction when a stored city is found.
     */
    String[] oldCodeArray = {"1","1"};
    private ImageView iv_left;
    private EditText et_mobile;
    private EditText et_id_card;
    private TextView tv_job;
    private TextView tv_income;
    private TextView tv_xyk;
    private TextView tv_city;
    private Button btn_save;
    private TextView tv_title;
    private EditText et_name;
    /**
     * The four codes below are 0 until something is picked on this screen; the save handler then
     * copies the stored DTO value in before posting.
     */
    int cityid = 0;//所在地区
    int profession = 0;//职业
    int incomeType = 0;//收入金额
    int xxyk = 0;//是否有信用卡
    private PopupWindow mPopupWindow;
    /**
     * mView, userAdapter and lv_data are rebuilt by every showDialog call, so they always belong
     * to the most recent picker.
     */
    private View mView;
    private UserAdapter userAdapter;
    private ListView lv_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_new);
        initView();

        addAction();

    }

    private void addAction() {
        // Concatenating with "" turns whatever getMobile returns into text for the field.
        et_mobile.setText(GloData.getCustomerDTO().getMobile()+"");
        // getSelfCard and getName are dereferenced without a null check, so the DTO must hold
        // non-null strings here or the screen throws while opening.
        if (GloData.getCustomerDTO().getSelfCard().length()>0){
            et_id_card.setText(GloData.getCustomerDTO().getSelfCard()+"");
        }
        if (GloData.getCustomerDTO().getName().length()>0){
            et_name.setText(GloData.getCustomerDTO().getName());
        }
        if (GloData.getCustomerDTO().getSelfCard().length()>0){
            et_id_card.setText(GloData.getCustomerDTO().getSelfCard());
        }
        // A code of 0 means nothing stored, and the label from the layout is kept. Otherwise every
        // entry is scanned and the one whose position equals the code supplies the text; stored
        // profession 3 shows the label of the item with position 3, and if several match, the last
        // one wins.
        if (GloData.getCustomerDTO().getProfession()!=0){
            for (int i = 0;i<TagData.getUserJob().size();i++){
                if (GloData.getCustomerDTO().getProfession()==TagData.getUserJob().get(i).getPosition()){
                    tv_job.setText(TagData.getUserJob().get(i).getText());
                }
            }
        }
        if (GloData.getCustomerDTO().getIncomeType()!=0){
            for (int i = 0;i<TagData.getUserSr().size();i++){
                if (GloData.getCustomerDTO().getIncomeType()==TagData.getUserSr().get(i).getPosition()){
                    tv_income.setText(TagData.getUserSr().get(i).getText());
                }
            }
        }
        if (GloData.getCustomerDTO().isHaveCreditCard()!=0){
            for (int i = 0;i<TagData.getUserXyk().size();i++){
                if (GloData.getCustomerDTO().isHaveCreditCard()==TagData.getUserXyk().get(i).getPosition()){
                    tv_xyk.setText(TagData.getUserXyk().get(i).getText());
                }
            }
        }
        // The region list has provinces with child cities. The stored id is compared as a string
        // with each child value, so cityId 110 matches a child whose value is "110". A match also
        // seeds the chooser arrays with that province and city.
        if (GloData.getCustomerDTO().getCityId()!=0){
            for (int i = 0;i<GloData.getList().size();i++){
                for (int j = 0;j<GloData.getList().get(i).child.size();j++){
                    if (GloData.getList().get(i).child.get(j).value.equals(GloData.getCustomerDTO().getCityId()+"")){
                        Log.v("code1",GloData.getList().get(i).child.get(j).value+"==========");
                        tv_city.setText(GloData.getList().get(i).name+GloData.getList().get(i).child.get(j).name);
                        oldCityArray = new String[]{GloData.getList().get(i).name,GloData.getList().get(i).child.get(j).name};
                        oldCodeArray = new String[]{GloData.getList().get(i).value,GloData.getList().get(i).child.get(j).value};
                    }
                }
            }
        }


    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的资料");
        iv_left = findViewById(R.id.iv_left);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_id_card = findViewById(R.id.et_id_card);
        tv_job = findViewById(R.id.tv_job);//职业身份
        tv_income = findViewById(R.id.tv_income);//收入金额
        tv_xyk = findViewById(R.id.tv_xyk);//是否有信用卡
        tv_city = findViewById(R.id.tv_city);//所在城市
        tv_city.setOnClickListener(this);
        tv_job.setOnClickListener(this);
        tv_income.setOnClickListener(this);
        tv_xyk.setOnClickListener(this);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Typed text is written into the shared DTO first, and the checks below read the
                // DTO, so it keeps these values even when a check stops the save.
                String name = et_name.getText().toString();
                GloData.getCustomerDTO().setName(name);
                String mobile = et_mobile.getText().toString().trim();
                GloData.getCustomerDTO().setMobile(mobile);
                String ID_card = et_id_card.getText().toString().trim();
                GloData.getCustomerDTO().setSelfCard(ID_card);
                if (GloData.getCustomerDTO().getName()==null||GloData.getCustomerDTO().getName().isEmpty()) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getText().toString() always yields a String, so name and mobile come straight
                // from the fields.
                if (name==null){
                    name = GloData.getCustomerDTO().getName();
                }
                if (GloData.getCustomerDTO().getMobile()==null||GloData.getCustomerDTO().getMobile().isEmpty()) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mobile==null){
                    mobile = GloData.getCustomerDTO().getMobile();
                }
                // The pickers set the DTO immediately, so a profession stored earlier or picked
                // just now both pass this check.
                if (GloData.getCustomerDTO().getProfession()==0) {
                    Toast.makeText(this, "请选择职业身份", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When nothing was picked on this screen the field is still 0, so the stored value
                // is copied in to keep it in the post; the cast narrows the DTO value to int.
                if (profession==0){
                    profession = (int) GloData.getCustomerDTO().getProfession();
                }
                if (GloData.getCustomerDTO().getIncomeType()==0) {
                    Toast.makeText(this, "请选择收入金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (incomeType==0){
                    incomeType = (int) GloData.getCustomerDTO().getIncomeType();
                }
                if (GloData.getCustomerDTO().getCityId()==0) {
                    Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Credit-card status is not validated, so with nothing stored or picked xxyk stays
                // 0 and is sent as "0".
                if (xxyk==0){
                    xxyk = (int) GloData.getCustomerDTO().isHaveCreditCard();
                }
                // cityId was checked non-zero above, so this copy always gives saveData a real
                // city unless the narrowing cast changes it.
                if (cityid==0){
                    cityid = (int) GloData.getCustomerDTO().getCityId();
                }

                // The ID card text is sent as typed, with no check, and may be empty.
                saveData(name,mobile,ID_card);
                break;
            case R.id.tv_job:
                // The second argument picks which field a selection fills: 1 is profession, 2 is
                // income and 3 is credit card; the same codes drive the switch in showDialog.
                showDialog(TagData.getUserJob(),1);
                break;
            case R.id.tv_income:
                showDialog(TagData.getUserSr(),2);
                break;
            case R.id.tv_xyk:
                showDialog(TagData.getUserXyk(),3);
                break;
            case R.id.tv_city:
                ChooseCity chooseCity = new ChooseCity();
                chooseCity.createDialog(UserInfoNewActivity.this, oldCityArray, oldCodeArray, new ChooseCityInterface() {
                    @Override
                    public void sure(String[] newCityArray, String[] newCodeArray) {
                        Log.v("code",Long.parseLong(newCodeArray[1]) + "==========");
                        if (newCityArray != null && newCodeArray != null) {
                            // The second code is the city-level id, stored as a long in the DTO
                            // and as an int in cityid. The label joins province and city names
                            // without a separator.
                            GloData.getCustomerDTO().setCityId(Long.parseLong(newCodeArray[1]));
                            cityid = Integer.parseInt(newCodeArray[1]);
                            tv_city.setText(newCityArray[0] + newCityArray[1]);
                            // Only the names are kept for reopening the chooser, and oldCodeArray
                            // keeps its earlier codes.
                            oldCityArray = new String[]{newCityArray[0],newCityArray[1]};
                        }
                    }
                });
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    public void closePop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    public void showPopuWindow(View parent, List<UserData> list, final int type) {

        if (mPopupWindow == null) {
            userAdapter.setList(list);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            mPopupWindow = new PopupWindow(mView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
            lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final UserData userData = userAdapter.getItem(position);
                    switch (type) {
                        case 1:
                            profession = userData.getPosition();
                            GloData.getCustomerDTO().setProfession(profession);
                            tv_job.setText(userData.getText());
                            break;
                        case 2:
                            incomeType = userData.getPosition();
                            GloData.getCustomerDTO().setIncomeType(incomeType);
                            tv_income.setText(userData.getText());
                            break;
                        case 3:
                            xxyk = userData.getPosition();
                            GloData.getCustomerDTO().setHaveCreditCard(xxyk);
                            tv_xyk.setText(userData.getText());
                            break;
                    }

                    closePop();
                }
            });


        }
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失
        // 点击Pop 外部消失
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mPopupWindow.setBackgroundDrawable(dw);
        setBackgroundAlpha(0.5f);

        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_user_info_new, null);

        mPopupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Builds a fresh bottom-aligned dialog on every call, replacing mView, lv_data and userAdapter
     * with new instances filled from the given list. The dialog is as wide as the default display,
     * and a tap outside it cancels it without changing anything.
     */
    public void showDialog(List<UserData> list,final int type){
        final Dialog dialog = new Dialog(this, R.style.mask_dialog);
        dialog.setCanceledOnTouchOutside(true);//外部触摸，自动消失

        mView = getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
        lv_data = mView.findViewById(R.id.lv_data);
        userAdapter = new UserAdapter(UserInfoNewActivity.this);
        lv_data.setAdapter(userAdapter);
        userAdapter.setList(list);

        dialog.setContentView(mView, new RelativeLayout.LayoutParams
                (getWindowManager().getDefaultDisplay().getWidth(), RelativeLayout.LayoutParams.MATCH_PARENT));
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's position becomes the stored code and its text becomes the
                // label, so picking the item with position 2 under type 2 sets incomeType to 2 and
                // writes 2 into the DTO before any save.
                final UserData userData = userAdapter.getItem(position);
                dialog.dismiss();
                switch (type) {
                    case 1:
                        profession = userData.getPosition();
                        GloData.getCustomerDTO().setProfession(profession);
                        tv_job.setText(userData.getText());
                        break;
                    case 2:
                        incomeType = userData.getPosition();
                        GloData.getCustomerDTO().setIncomeType(incomeType);
                        tv_income.setText(userData.getText());
                        break;
                    case 3:
                        xxyk = userData.getPosition();
                        GloData.getCustomerDTO().setHaveCreditCard(xxyk);
                        tv_xyk.setText(userData.getText());
                        break;
                }
            }
        });
        dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
        dialog.show();

    }

    /**
     * Sends every value as a form string. The int codes are turned into text with + "", so an
     * unset credit-card status goes out as "0". NO_CACHE is set as the request's cache mode.
     */
    private void saveData(final String name, final String mobile, String id_card) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("name",name);
        httpParams.put("mobile",mobile);
        httpParams.put("selfCard",id_card);
        httpParams.put("profession",profession + "");
        httpParams.put("incomeType",incomeType + "");
        httpParams.put("haveCreditCard",xxyk + "");
        httpParams.put("cityId",cityid + "");
        OkHttpUtils.post(URLDefind.EDIT).tag(this).params(httpParams)
                .cacheMode(CacheMode.NO_CACHE).execute(new DialogCallback<String>(this, String.class, null) {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt throws JSONException when statusCode is absent, which ends in the
                    // network toast below.
                    int statusCode = jsonObject.getInt("statusCode");
                    Gson gson = new Gson();
                    if (statusCode == 200) {
                        // On success "data" holds the server's customer JSON; Gson turns it into a
                        // CustomerDTO that replaces the global one, so the saved copy, not the
                        // form, becomes the shared state.
                        String data = jsonObject.getString("data");
                        Type type = new TypeToken<CustomerDTO>() {
                        }.getType();
                        CustomerDTO customerDTO = gson.fromJson(data, type);
                        GloData.setCustomerDTO(customerDTO);
                        // Both entries go into the preference file "custormer": the whole DTO as
                        // JSON under key "custormer" and the name alone under key "name".
                        SharedPreferencesUtil.putString(UserInfoNewActivity.this, "custormer","custormer",gson.toJson(customerDTO));
                        SharedPreferencesUtil.putString(UserInfoNewActivity.this, "custormer","name",customerDTO.getName());
                        // Relies on the static MyFragment.myFragment instance being set, so that
                        // the profile page shows the saved data when this screen closes.
                        MyFragment.myFragment.loadData();
                        Toast.makeText(UserInfoNewActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                        // The screen closes only on success; on a non-200 reply it stays open with
                        // the server message, and the edits stay in the shared DTO.
                        finish();
                    }else {
                        String message = jsonObject.getString("message");
                        Toast.makeText(UserInfoNewActivity.this, message, Toast.LENGTH_SHORT).show();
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
                // Failures are left entirely to DialogCallback's default handling; nothing on this
                // screen is reset.
                super.onError(isFromCache, call, response, e);

            }
        });
    }
}
