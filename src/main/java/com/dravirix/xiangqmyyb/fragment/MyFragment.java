package com.dravirix.xiangqmyyb.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.AppManager;
import com.dravirix.xiangqmyyb.Utils.SharedPreferencesUtil;
import com.dravirix.xiangqmyyb.activity.CallBackActivity;
import com.dravirix.xiangqmyyb.activity.LoginActivity;
import com.dravirix.xiangqmyyb.activity.MyMsgActivity;
import com.dravirix.xiangqmyyb.activity.UserInfoNewActivity;
import com.dravirix.xiangqmyyb.bean.CustomerDTO;
import com.dravirix.xiangqmyyb.bean.GloData;

import java.util.List;

/**
 * Tab screen that shows the stored customer name and mobile. The static myFragment is reassigned
 * on each view creation, so it always points at the last instance that built a view.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    LinearLayout ll_msg,ll_look,ll_bak;
    View myView;
    LinearLayout ll_my_login;
    FrameLayout fl_my;
    TextView tv_name,tv_tel;
    ImageView iv_head,iv_unread;
    public static MyFragment myFragment;
    LinearLayout ll_exit;
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.head1) // resource or drawable
            .showImageOnFail(R.drawable.head1)       // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .delayBeforeLoading(0)
            .resetViewBeforeLoading(true)
            .displayer(new FadeInBitmapDisplayer(1000))
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused. On reuse it must first be detached from its old
        // parent, or adding it to the new container throws IllegalStateException because the child
        // already has a parent.
        if(myView == null){
            myView = inflater.inflate(R.layout.fragment_my, container, false);
        }else{
            ViewParent p = myView.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(myView);
            }
        }
        myFragment = this;
        // Runs even when the view is reused, so the widgets are looked up again and the listeners
        // and text are reapplied.
        initView(myView);
        initListener();
        loadData();
        return myView;
    }

    /**
     * Reads from the "custormer" preferences. A missing key shows as empty text. initView must run
     * first, because tv_name and tv_tel are null until then.
     */
    public void loadData() {
        String mobile = SharedPreferencesUtil.getString(getActivity(),"custormer","mobile","");
        String name = SharedPreferencesUtil.getString(getActivity(),"custormer","name","");
        tv_name.setText(name);
        tv_tel.setText(mobile);

    }

    private void initListener(){
        ll_msg.setOnClickListener(this);
        ll_look.setOnClickListener(this);
        ll_bak.setOnClickListener(this);
        fl_my.setOnClickListener(this);
        ll_my_login.setOnClickListener(this);
        ll_exit.setOnClickListener(this);
    }

    private void initView(View myView) {
        ll_msg = myView.findViewById(R.id.ll_msg);
        ll_look = myView.findViewById(R.id.ll_look);
        ll_bak = myView.findViewById(R.id.ll_bak);
        fl_my = myView.findViewById(R.id.fl_my);
        ll_my_login = myView.findViewById(R.id.ll_my_login);
        tv_name = myView.findViewById(R.id.tv_name);
        tv_tel = myView.findViewById(R.id.tv_tel);
        iv_head = myView.findViewById(R.id.iv_head);
        iv_unread = myView.findViewById(R.id.iv_unread);
        // The field ll_exit is bound to R.id.ll_logout, and onClick matches on that id.
        ll_exit = myView.findViewById(R.id.ll_logout);
    }

    /**
     * true shows the unread marker. false removes it from the layout entirely (GONE, not
     * INVISIBLE). Needs initView to have run so iv_unread is bound.
     */
    public void setUnRead(boolean isLook) {
        if(isLook==true){
            iv_unread.setVisibility(View.VISIBLE);
        }else{
            iv_unread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // ll_look and fl_my also use this listener but have no case here, so clicks on them do
        // nothing.
        switch(view.getId()){
          case R.id.ll_msg:
              Intent msg_intent = new Intent(getActivity(), MyMsgActivity.class);
              startActivity(msg_intent);
          break;
          case R.id.ll_my_login:
              // A uid below 1 counts as logged out; it defaults to 0 when absent.
              if (SharedPreferencesUtil.getInt(getActivity(),"custormer","uid",0) < 1) {
                  startActivity(new Intent(getActivity(), LoginActivity.class));
              } else {
                  // Restores the customer from its stored JSON only when the global is unset, so
                  // UserInfoNewActivity finds it filled in.
                  if (GloData.getCustomerDTO() == null) {
                      String custormer = SharedPreferencesUtil.getString(getActivity(),"custormer","custormer","");
                      GloData.setCustomerDTO(new Gson().fromJson(custormer, CustomerDTO.class));
                  }
                  startActivity(new Intent(getActivity(), UserInfoNewActivity.class));
              }
          break;
          case R.id.ll_bak:
              Intent set_intent = new Intent(getActivity(), CallBackActivity.class);
              startActivity(set_intent);
          break;
          case R.id.ll_logout:
              // Any non-zero type selects the logout wording and the logout action.
              ShowCacheDialog(1);
          break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled. It expects a "photos" extra holding a serializable list
        // of strings.
        switch (requestCode){
            case 0:
                if(data!=null){
                    List<String> imgList = (List<String>) data.getExtras().getSerializable("photos");
                    String img = imgList.get(0);
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * type 0 shows the cache-clearing text, and confirming only closes the dialog. Any other type
     * shows the logout text, and confirming ends the session.
     */
    public void ShowCacheDialog(final int type) {
        final Dialog dialog = new Dialog(getActivity(), R.style.RcDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_cache, null);
        Button cancel = view.findViewById(R.id.cancel);
        Button sure = view.findViewById(R.id.sure);
        TextView tv_out = view.findViewById(R.id.tv_out);
        TextView tv_data_out = view.findViewById(R.id.tv_data_out);
        if(type==0){
            tv_out.setText("清理缓存");
            tv_data_out.setText("根据缓存文件的大小，清理时间从几秒到几分钟不等，请耐心等待");
        }else {
            tv_out.setText("退出登录");
            tv_data_out.setText("退出当前账号不会删除任何数据，\n下次登录依然可以使用本账号。");
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the global customer and the stored customer, uid and token, so later uid
                // checks, such as isLogin, see a logged-out user.
                if(type!=0){
                    //清除数据
                    GloData.setCustomerDTO(null);
                    SharedPreferencesUtil.putString(getActivity(),"custormer","custormer","");
                    SharedPreferencesUtil.putInt(getActivity(),"custormer","uid",0);
                    SharedPreferencesUtil.putString(getActivity(),"custormer","token","");
                    // The app's activities are exited before LoginActivity is started. The
                    // "isexit" extra marks this launch as coming from logout.
                    AppManager.getAppManager().AppExit(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isexit","isexit");
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }


}
