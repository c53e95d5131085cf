/*
 * Lists the post drafts saved in the local database and lets the user reopen one in PostActivity,
 * delete one, or delete them all. initView builds the adapter once, and onResume reloads every
 * draft from the database each time the screen comes to the front. The postDraftInfos list is
 * shared by initData, the adapter and deleteAll. Each deletion re-runs initData, so the list and
 * the count in the title always come from a fresh query.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.dbtool.PostDraftInfo;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.main.PostActivity;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class DraftActivity extends BaseActivity {

    private RecyclerView rvDraft;// 草稿列表
    private LinearLayout llBack;// 返回键
    private TextView tvPostDraftTitle;// 我的草稿标题栏
    private LinearLayout llDeleteAll;// 一键清除
    /**
     * This single list is shared by initData, the adapter and deleteAll; the shown code only
     * clears and refills it and never assigns a new one.
     */
    private List<PostDraftInfo> postDraftInfos = new ArrayList<>();// 草稿列表数据集合
    private BaseQuickAdapter<PostDraftInfo, BaseViewHolder> rvDraftAdapter;// 草稿列表适配器

    /**
     * 设置布局界面
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_draft;
    }

    /**
     * 初始化控件，一般findViewById、初始化数据都是在这里进行
     *
     * @param savedInstanceState 保存数据
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        rvDraft = (RecyclerView) findViewById(R.id.rvDraft);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tvPostDraftTitle = (TextView) findViewById(R.id.tvPostDraftTitle);
        llDeleteAll = (LinearLayout) findViewById(R.id.llDeleteAll);
        // This must run before initData, because initData calls replaceData on the adapter created
        // here.
        initRecycleView();// 初始化草稿列表
    }

    /**
     * 页面回到前台调用
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes drafts saved or deleted in PostActivity show up when the
        // user comes back.
        initData();
    }

    private void initData() {
        // The list is cleared first so a reload never duplicates rows that are already in it.
        postDraftInfos.clear();
        // Reads every saved draft, with no filter and no ordering clause.
        List<PostDraftInfo> postDraftInfo = SQLite.select().from(PostDraftInfo.class).queryList();
        if (postDraftInfo != null && postDraftInfo.size() > 0) {
            postDraftInfos.addAll(postDraftInfo);
            tvPostDraftTitle.setText("我的草稿 ( " + postDraftInfos.size() + " )");
            rvDraftAdapter.replaceData(postDraftInfos);
        } else {
            // With no rows the title shows 0, and the adapter still gets the now-empty list, so
            // the last deleted draft disappears from view.
            tvPostDraftTitle.setText("我的草稿 ( " + 0 + " )");
            rvDraftAdapter.replaceData(postDraftInfos);
        }
    }

    /**
     * 初始化草稿列表
     */
    private void initRecycleView() {
        rvDraft.setLayoutManager(new LinearLayoutManager(DraftActivity.this));
        rvDraftAdapter = new BaseQuickAdapter<PostDraftInfo, BaseViewHolder>(R.layout.item_darft_activity) {
            @Override
            protected void convert(BaseViewHolder helper, final PostDraftInfo item) {
                TextView tvPostTitle = helper.getView(R.id.tvPostTitle);
                // Rows are recycled, so a blank title must be set explicitly or the previous row's
                // title would stay visible.
                if (item.postTitle != null && !"".equals(item.postTitle)) {
                    tvPostTitle.setText(item.postTitle);
                } else {
                    tvPostTitle.setText("");
                }
                helper.setText(R.id.tvCreateTime, item.createDate)// 创建日期
                        .setText(R.id.tvTopicType, item.topicName)// 帖子分类
                        .setOnClickListener(R.id.llClearItem, new View.OnClickListener() {// 删除草稿
                            @Override
                            public void onClick(View v) {
                                // Removes the row from the database, then reloads everything so
                                // both the list and the count are refreshed.
                                item.delete();
                                initData();
                            }
                        })
                        .setOnClickListener(R.id.llItemClick, new OnNoFastClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                Intent intent = new Intent(DraftActivity.this, PostActivity.class);
                                // The flag and the draft's id tell PostActivity which draft to
                                // open; these key strings must match the ones PostActivity reads.
                                intent.putExtra("fromDarft", true);
                                intent.putExtra("postDraftId", item.postDraftId);
                                startActivity(intent);
                            }
                        });
            }
        };
        rvDraft.setAdapter(rvDraftAdapter);
        // Binds the still-empty list here; onResume fills it.
        rvDraftAdapter.replaceData(postDraftInfos);
    }

    /**
     * 是否沉浸式状态栏
     */
    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    /**
     * 点击事件
     */
    @Override
    protected void setListener() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAll();
            }
        });
    }

    // 一键清除草稿
    private void deleteAll() {
        if (postDraftInfos != null && postDraftInfos.size() > 0) {
            // Deletes only the drafts loaded by the last initData, one row at a time, then
            // reloads; if the list is empty, a short no-drafts toast is shown instead.
            for (int i = 0; i < postDraftInfos.size(); i++) {
                postDraftInfos.get(i).delete();
            }
            initData();
        } else {
            ToastTool.normal("暂无草稿");
        }
    }

    /**
     * 子类实现此方法对主题进行变更，一般setTheme操作需要在setContentView前调用<br>
     * 所以独立成方法给子类实现
     */
    @Override
    protected void changeThemeShow() {

    }
}
