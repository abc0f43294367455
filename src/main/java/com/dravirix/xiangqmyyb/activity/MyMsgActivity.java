/*
 * Shows the messages screen: it inflates its layout and sets the title bar to 我的消息, passing null
 * as the second title argument.
 */
package com.dravirix.xiangqmyyb.activity;

import android.os.Bundle;

import com.dravirix.xiangqmyyb.R;
import com.dravirix.xiangqmyyb.Utils.SecondTitle;

// 我的消息
public class MyMsgActivity extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg_adapter);

        SecondTitle title = new SecondTitle(this);
        title.setTitle("我的消息", null);
    }
}
