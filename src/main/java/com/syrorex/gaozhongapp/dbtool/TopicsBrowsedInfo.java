/*
 * Plain row model for a browsed topic, holding a row id plus the topic's time, fans, color, ID,
 * image and name.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Description:浏览过的话题
 */
public class TopicsBrowsedInfo extends BaseModel{
    //浏览编号
    public int id;

    public String createTime;
    public int fans;
    public String topicColor;
    public int topicID;
    public String topicImg;
    public String topicName;


}
