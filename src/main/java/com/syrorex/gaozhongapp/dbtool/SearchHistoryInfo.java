package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Description:搜索历史表
 */
public class SearchHistoryInfo extends BaseModel{
    //搜索编号
    public int id;

    //搜索内容
    public String searchContent;
}
