/*
 * Shows the user's IM conversation list, and first makes sure the IM SDK has a logged-in user.
 * initView checks the SDK's current login user. When it is empty, the activity reads the stored
 * login JSON, logs in through TUIKit with a generated signature and pushes its own profile, then
 * continues. On either path, initData requests the peers' profiles and then hands off to
 * initDataNext. initDataNext sets up the default conversation layout, the tap and long-press
 * handlers and the player indicator. The indicator reads the app-wide playlist state in App and is
 * refreshed by PlayerEvent messages and theme changes.
 */
package com.syrorex.gaozhongapp.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.App;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.eventbus.PlayerEvent;
import com.syrorex.gaozhongapp.player.PlayerActivity;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.im.ChatActivity;
import com.syrorex.gaozhongapp.ui.imsignature.GenerateTestUserSig;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class MessageActivity extends BaseActivity {
    /**
     * The kit's conversation list view; the title bar found inside it is hidden once the list is
     * set up.
     */
    private ConversationLayout conversationLayout;
    private TitleBarLayout titleBarLayout;

    /**
     * Static icon and animated GIF for the player bar; when the playlist has entries, exactly one
     * of the two is made visible.
     */
    private IconTextView itvPlayStatus;
    private GifImageView givPlayStatus;

    private LinearLayout llBack;
    private LinearLayout llPlayer;

    @Override
    protected int getLayoutId() {return R.layout.activity_message;}

    @Override
    public void initView(Bundle savedInstanceState) {
        conversationLayout =  findViewById(R.id.conversation_layout);
        titleBarLayout = conversationLayout.findViewById(R.id.conversation_title);

        itvPlayStatus = findViewById(R.id.itvPlayStatus);
        givPlayStatus = findViewById(R.id.givPlayStatus);

        llBack = findViewById(R.id.llBack);
        llPlayer = findViewById(R.id.llPlayer);

        // A non-empty login user means an IM session already exists, so login and the profile
        // update are skipped.
        if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())){
            initData();
        }else {
            // The stored "loginData" JSON supplies the user ID for login and the name and avatar
            // for the profile update below; the default is an empty string.
            LoginEntify loginEntify = JSON.parseObject(mLocalStorage.getString("loginData",""),LoginEntify.class);
            String userID = loginEntify.getUserID();
            TUIKit.login(userID, GenerateTestUserSig.genTestUserSig(userID), new IUIKitCallBack() {
                @Override
                public void onError(String module, final int errCode, final String errMsg) {
                    // The error is reported through runOnUiThread so the log entry and the toast
                    // run on the UI thread.
                    MessageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("IMLOGIN===>","登录失败, errCode = " + errCode + ", errInfo = " + errMsg);
                            Toast.makeText(MessageActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onSuccess(Object data) {
                    // Profile fields use the SDK's profile tag keys. The image is set only when
                    // the stored avatar is non-empty, the nickname is always set, and the self
                    // signature is cleared to an empty string.
                    Map<String, Object> profileParam = new HashMap<>();
                    if (!TextUtils.isEmpty(loginEntify.getAvatar())){
                        profileParam.put("Tag_Profile_IM_Image", "http://img.example"+loginEntify.getAvatar());
                    }
                    profileParam.put("Tag_Profile_IM_Nick", loginEntify.getUserName());
                    profileParam.put("Tag_Profile_IM_SelfSignature", "");
                    profileParam.put("Tag_Profile_IM_Location", "sz");
                    // Both outcomes call initData, so a failed profile update still lets the
                    // conversation list load.
                    TIMFriendshipManager.getInstance().modifySelfProfile(profileParam, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            Log.e("TAG===>",i+"设置失败"+s);
                            initData();
                        }

                        @Override
                        public void onSuccess() {
                            Log.e("TAG===>","设置成功");
                            initData();
                        }
                    });
                }

            });
        }
    }

    private void initData() {
        // Collects the peer ID of each conversation and requests their profiles. A null or empty
        // list skips the request.
        List<TIMConversation> timConversationList = TIMManager.getInstance().getConversationList();
        if (timConversationList != null && timConversationList.size() > 0){
            List<String> list = new ArrayList<>();
            for (int i = 0; i < timConversationList.size(); i++) {
                list.add(timConversationList.get(i).getPeer());
            }
            // The returned profiles are only logged. The list is built after the request finishes,
            // whether it succeeds or fails.
            TIMFriendshipManager.getInstance().getUsersProfile(list, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int i, String s) {
                    initDataNext();
                }

                @Override
                public void onSuccess(List<TIMUserProfile> result) {
                    Log.e("TAG====>", JSON.toJSONString(result));
                    initDataNext();
                }
            });
        }else {
            initDataNext();
        }
    }

    private void initDataNext() {
        // The kit's own title bar is hidden. The back and player controls here come from llBack
        // and llPlayer, which are wired in setListener.
        conversationLayout.initDefault();
        titleBarLayout.setVisibility(View.GONE);
        // A tap opens the chat for that conversation, and a long press asks before deleting it.
        conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                startChatActivity(messageInfo);
            }
        });

        conversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener(){
            @Override
            public void OnItemLongClick(View view, final int position, final ConversationInfo messageInfo) {
                deleteConversationItem(position,messageInfo);
            }
        });

        //更新播放UI
        upDatePlayStatusUi();
    }

    /**
     * Confirmation dialog whose left button deletes the item and whose right button only closes
     * the dialog. Because it is cancelable, back also dismisses it without deleting.
     */
    private void deleteConversationItem(final int position, final ConversationInfo messageInfo){
        creatDialogBuilder()
                .setDialog_message("确认删除？")
                .setDialog_Left("确定")
                .setDialog_Right("取消")
                .setCancelable(true)
                .setLeftlistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position and item captured from the long press that opened this
                        // dialog.
                        conversationLayout.deleteConversation(position, messageInfo);
                    }
                })
                .builder()
                .show();
    }

    //更新播放UI
    private void upDatePlayStatusUi() {
        // Does nothing when the playlist is null or empty, so both views keep whatever visibility
        // they already have. Otherwise it reads the entry at App.nowPlayPosition: playType 1 shows
        // the GIF and any other value shows the static icon.
        if (App.nowSongInfoEntifies != null && App.nowSongInfoEntifies.size() > 0){
            if (App.nowSongInfoEntifies.get(App.nowPlayPosition).getPlayType() == 1){
                itvPlayStatus.setVisibility(View.GONE);
                givPlayStatus.setVisibility(View.VISIBLE);
                // themeType defaults to true, which picks the blue GIF; false picks the pink one.
                if (mLocalStorage.getBoolean("themeType",true)){
                    givPlayStatus.setImageResource(R.drawable.show_player_blue);
                }else {
                    givPlayStatus.setImageResource(R.drawable.show_player_pink);
                }
            }else {
                itvPlayStatus.setVisibility(View.VISIBLE);
                givPlayStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * eventbus
     * @param playerEvent 来自player
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void playerEvent(PlayerEvent playerEvent) {
        // Only the "updateUi" message is handled; any other message is ignored. ThreadMode.MAIN
        // delivers the event on the main thread, so the views can be touched directly.
        String msg = playerEvent.getMsg();
        if ("updateUi".equals(msg)) {
            upDatePlayStatusUi();
        }
    }

    @Override
    protected void setTranslucentFlag() {
        // Sets the inherited translucent flag to false for this screen.
        translucent = false;
    }

    @Override
    protected void changeThemeShow() {
        // A theme change redraws the indicator so that the GIF colour matches the new themeType
        // value.
        upDatePlayStatusUi();
    }

    @Override
    protected void setListener() {
        // Back closes this activity, and the player bar opens PlayerActivity; both go through
        // OnNoFastClickListener's onNoDoubleClick.
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        llPlayer.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(MessageActivity.this,PlayerActivity.class);
                startActivity(intent);
            }
        });
    }

    private void startChatActivity(ConversationInfo conversationInfo) {
        // The chat is always opened as a one-to-one (C2C) conversation, using the item's ID and
        // title and with pinning off.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        chatInfo.setTopChat(false);

        Intent intent = new Intent(this, ChatActivity.class);
        // The ChatInfo travels to ChatActivity under the key "chatInfo".
        intent.putExtra("chatInfo",chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
