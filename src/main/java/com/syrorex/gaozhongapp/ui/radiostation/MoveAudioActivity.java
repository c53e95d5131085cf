/*
 * Moves audio entries into another listening-list album, either from a list of albums or into a
 * new album named in a popup. The Intent extra "type" (default 1) picks the mode: 1 moves every
 * audio of the source album, any other value moves one audio. The extra "json" holds that source
 * item. initData parses it, resolves the source album into beanAlbum and loads the shared
 * listAlbum into the adapter. Tapping a row, or confirming the popup, calls moveAlbum or
 * moveAudio, which retag the audios and stamp the target album. They may delete the source album,
 * and then they finish the screen.
 */
package com.syrorex.gaozhongapp.ui.radiostation;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.ListenListAlbum;
import com.syrorex.gaozhongapp.dbtool.ListenListDbHelper;
import com.syrorex.gaozhongapp.dbtool.ListenListShow;
import com.syrorex.gaozhongapp.dbtool.ListenListShow_Table;
import com.syrorex.gaozhongapp.network.JsonTools;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MoveAudioActivity extends BaseActivity {

    private LinearLayout moveaudioBtBack;
    private TextView moveaudioBtCancel;
    private RecyclerView moveaudioRv;
    private BaseQuickAdapter<ListenListAlbum, BaseViewHolder> adapter;
    private List<ListenListAlbum> listAlbum = new ArrayList<>();
    /**
     * Set only in audio mode (type != 1); moveAudio writes to it, so it must not run in album
     * mode.
     */
    private ListenListShow beanAudio;
    /**
     * Source album in both modes: parsed from the JSON in album mode, looked up from the audio
     * otherwise.
     */
    private ListenListAlbum beanAlbum;
    private int type;   //1表示移动专辑，其他表示移动音频
    /**
     * Created on first showNewPop and then reused, together with contentView, for later shows.
     */
    private PopupWindow popuWindow;
    private View contentView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_moveaudio;
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        moveaudioBtBack = (LinearLayout) findViewById(R.id.moveaudio_bt_back);
        moveaudioBtCancel = (TextView) findViewById(R.id.moveaudio_bt_cancel);
        moveaudioRv = (RecyclerView) findViewById(R.id.moveaudio_rv);
        // initRecyclerView must run first, because initData calls replaceData on the adapter it
        // creates.
        initRecyclerView();
        initData();
    }

    //初始化数据
    private void initData() {
        type = getIntent().getIntExtra("type",1);
        String  json = getIntent().getStringExtra("json");
        // In album mode the JSON is the album itself; otherwise it is an audio, and its album is
        // fetched from the database.
        if (type==1){
            beanAlbum = JsonTools.parseObject(json, ListenListAlbum.class);
        }else {
            beanAudio = JsonTools.parseObject(json, ListenListShow.class);
            beanAlbum= ListenListDbHelper.getAlbumByAudio(beanAudio);
        }
        // beanAlbum must be non-null here; a null list from the helper becomes an empty one so
        // replaceData still gets a list.
        listAlbum= ListenListDbHelper.getAlbumByAudioWithoutId(beanAlbum.id);
        if (listAlbum==null){
            listAlbum=new ArrayList<>();
        }
        adapter.replaceData(listAlbum);
    }

    private void initRecyclerView(){
        moveaudioRv.setLayoutManager(new LinearLayoutManager(this));
        moveaudioRv.setNestedScrollingEnabled(false);
        moveaudioRv.setHasFixedSize(true);
        moveaudioRv.setFocusable(false);
        // The header row holds the button that opens the create-album popup; it sits above the
        // album rows.
        View headerView = getLayoutInflater().inflate(R.layout.headerview_moveaudio, null);
        LinearLayout btn = (LinearLayout) headerView.findViewById(R.id.bt);
        btn.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                showNewPop();
            }
        });
         adapter = new BaseQuickAdapter<ListenListAlbum, BaseViewHolder>(R.layout.item_listening_list) {
            @Override
            protected void convert(BaseViewHolder holder, ListenListAlbum listenItem) {
                ImageView imageView = holder.getView(R.id.ivListeningList);
                TextView showCount = holder.getView(R.id.tvShowCount);
                TextView tvUpdateTime = holder.getView(R.id.tvUpdateTime);
                TextView tvShowName = holder.getView(R.id.tvShowName);
                // Albums of type 8 get the "like" icon; every other type gets the user-added icon.
                if (listenItem.type == 8) {
                    imageView.setImageResource(R.drawable.like_listening_list);
                } else {
                    imageView.setImageResource(R.drawable.user_add_listening_list);
                }
                // Pads the audio count to at least three digits, e.g. 7 becomes "007", while 1234
                // stays "1234".
                DecimalFormat decimalFormat = new DecimalFormat("000");
                // Queried from the database on each bind; the same list feeds the count, the
                // latest title and the number column.
                List<ListenListShow> listenItems = ListenListDbHelper.getAudioListByAlbum(listenItem);
                if (listenItems != null && listenItems.size() > 0) {
                    showCount.setText("共 " + listenItems.size() + " 节");
                } else {
                    showCount.setText("共 0 节");
                }

                // A null or empty update time shows "-" instead of a formatted countdown.
                if ("".equals(listenItem.upDateTime) || listenItem.upDateTime == null) {
                    tvUpdateTime.setText("-");
                } else {
                    tvUpdateTime.setText(DateUtil.getCountDownDateLong(listenItem.upDateTime));
                }
                if (listenItems != null && listenItems.size() > 0) {
                    // Shows the title of the last audio in the list, or "无节目" when the album has
                    // none.
                    tvShowName.setText(listenItems.get(listenItems.size() - 1).title);
                } else {
                    tvShowName.setText("无节目");
                }

                holder
                        .setText(R.id.tvName, listenItem.name)
                        .setText(R.id.tvNumber, decimalFormat.format(listenItems.size()))
                        .setGone(R.id.itvMore, false)
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View view) {
                                // The tapped row becomes the move target; type decides whether the
                                // whole source album or the single audio moves.
                                if (type==1){
                                    moveAlbum(listenItem);
                                }else {
                                    moveAudio(listenItem);
                                }
                            }
                        });
            }
        };
        // The header is attached before setAdapter; listAlbum is still empty here until initData
        // fills it.
        adapter.setHeaderView(headerView);
        moveaudioRv.setAdapter(adapter);
        adapter.replaceData(listAlbum);
    }

    private void showNewPop() {

        if (popuWindow == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.ppw_mystation_add_listenlist, null);
            popuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A background drawable plus setOutsideTouchable lets a tap outside the popup dismiss it;
        // focusable lets the EditText take input.
        ColorDrawable dw = new ColorDrawable(0000000000);
        popuWindow.setBackgroundDrawable(dw);
        // Dims the activity window to 70% opacity while the popup is up; the dismiss listener
        // below restores it to 1.0.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        getWindow().setAttributes(layoutParams);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        popuWindow.showAtLocation((View) moveaudioBtBack.getParent(), Gravity.CENTER, 0, 0);
        popuWindow.update();
        //添加popupwin消失事件
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        final EditText etCreateAlbumName = (EditText) contentView.findViewById(R.id.etCreateAlbumName);
        final TextView tvCannel = (TextView) contentView.findViewById(R.id.tvCannel);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tvConfirm);
         // The listeners are set again on every show, replacing the previous ones on the reused
         // views.
         tvCannel.setOnClickListener(new OnNoFastClickListener() {
             @Override
             protected void onNoDoubleClick(View view) {
                 popuWindow.dismiss();
             }
         });
        tvConfirm.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                String albumName = etCreateAlbumName.getText().toString().trim();
                // The name is trimmed first, so a name of spaces only counts as empty and only
                // shows a toast.
                if ("".equals(albumName)) {
                    ToastTool.normal("请输入专辑名称");
                } else {
                   // creatAlbum can throw. A message of "专辑名称重复" shows that toast; any other
                   // exception is swallowed, and the popup stays open.
                   try {
                       if (type==1){
                           moveAlbum(ListenListDbHelper.creatAlbum(albumName));
                       }else {
                           moveAudio(ListenListDbHelper.creatAlbum(albumName));
                       }
                       popuWindow.dismiss();
                       finish();
                   }catch (Exception e){
                       if ("专辑名称重复".equals(e.getMessage())){
                           ToastTool.normal("专辑名称重复");
                       }
                   }

                }
            }
        });
    }
    private void  moveAudio(ListenListAlbum albumMove){
        // An audio belongs to an album through its type and typeName fields, so copying the
        // target's values moves it.
        this.beanAudio.type=albumMove.type;
        this.beanAudio.typeName=albumMove.name;
        beanAudio.update();
        // A source album with mainType 101 is deleted once the move leaves it with no audios.
        if (beanAlbum.mainType==101){
            List<ListenListShow> audios = ListenListDbHelper.getAudioListByAlbum(beanAlbum);
            if (audios==null||audios.size()==0){
                beanAlbum.delete();
            }
        }
        // The target's upDateTime is stored as the decimal string of the current epoch
        // milliseconds.
        albumMove.upDateTime = System.currentTimeMillis() + "";
        albumMove.update();
        finish();
    }

    private void moveAlbum(ListenListAlbum albumMove) {
        // Selects every audio whose type and typeName match the source album, the same membership
        // rule moveAudio uses.
        OperatorGroup where = OperatorGroup.clause()
                .and(ListenListShow_Table.type.eq(beanAlbum.type))
                .and(ListenListShow_Table.typeName.eq(beanAlbum.name));
       List<ListenListShow> audios = SQLite.select().from(ListenListShow.class).where(where).queryList() ;
        for (ListenListShow audio : audios) {
            audio.type=albumMove.type;
            audio.typeName=albumMove.name;
            audio.update();
        }
        // With mainType 101 the source album is deleted unconditionally, since all of its audios
        // were just moved out.
        if (beanAlbum.mainType==101){
             beanAlbum.delete();
        }
        albumMove.upDateTime = System.currentTimeMillis() + "";
        albumMove.update();
        finish();
    }

    @Override
    protected void setTranslucentFlag() {
         translucent=false;
    }

    @Override
    protected void setListener() {
        // Back and cancel both close the screen without moving anything.
        moveaudioBtBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        moveaudioBtCancel.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void changeThemeShow() {

    }
}
