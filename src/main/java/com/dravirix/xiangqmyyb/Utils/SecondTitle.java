/*
 * Looks up a screen's shared title-bar views and makes both left-side controls close the owning
 * activity. The constructor finds the views and then attaches the listeners, so the activity must
 * already have set a content view that contains these ids. Callers then use setTitle to fill in
 * the centre text and either show or hide the right-hand text.
 */
package com.dravirix.xiangqmyyb.Utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravirix.xiangqmyyb.R;

public class SecondTitle {
    private Activity context;
    public TextView tv_right;
    public TextView tv_title;
    public RelativeLayout rl_back;
    public ImageView iv_left;

    public SecondTitle(Activity context) {
        this.context=context;
        initView(context);
        addListener();
    }
    private void addListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            context.finish();
            }
        });
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
    }
    /**
     * A null title leaves the layout's existing text in place. A null right_text hides that view
     * entirely (GONE), so it takes up no space.
     */
    public void setTitle(String title, String right_text) {
        if (title != null) {
            tv_title.setText(title);
        }
        if (right_text != null) {
            tv_right.setText(right_text);
        } else {
            tv_right.setVisibility(View.GONE);
        }

    }

    private void initView(Activity context) {
        iv_left = context.findViewById(R.id.iv_left);
        tv_title = context.findViewById(R.id.tv_title);
        tv_right = context.findViewById(R.id.tv_right);
        rl_back = context.findViewById(R.id.rl_title_left);

    }
}
