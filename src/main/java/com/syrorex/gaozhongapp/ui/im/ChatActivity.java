/*
 * Shows a one-to-one chat screen: initView finds the ChatLayout, applies its default setup and
 * binds it to the ChatInfo passed in the intent, and setListener makes the title bar's left button
 * close the screen.
 */
package com.syrorex.gaozhongapp.ui.im;

import android.os.Bundle;
import android.view.View;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * 单聊界面，由intent的"chatInfo"指定聊天对象
 */
public class ChatActivity extends BaseActivity {
    private ChatLayout chatLayout;

    @Override
    protected int getLayoutId() {return R.layout.activity_chat;}

    @Override
    public void initView(Bundle savedInstanceState) {
        chatLayout = findViewById(R.id.chat_layout);
        chatLayout.initDefault();
        // If the extra is missing, the cast yields null and that null is what reaches setChatInfo.
        chatLayout.setChatInfo((ChatInfo) getIntent().getSerializableExtra("chatInfo"));
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Override
    protected void setListener() {
        chatLayout.getTitleBar().setOnLeftClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
}
