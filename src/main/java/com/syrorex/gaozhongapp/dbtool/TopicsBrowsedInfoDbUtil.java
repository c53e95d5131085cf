/*
 * Reads every stored browsed-topic row with DBFlow and copies it into TalkEntify objects for use
 * outside the database layer. Only the six topic fields are carried over; the row's own `id` is
 * dropped. The query sets no order or limit, so callers receive all rows in whatever order SQLite
 * returns them.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.syrorex.gaozhongapp.ui.entify.TalkEntify;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:浏览过的话题工具类
 */
public class TopicsBrowsedInfoDbUtil {

    /**
     * Builds a new list on each call; with no stored rows it returns an empty list rather than
     * null.
     */
    public  static List<TalkEntify> selectAllTopics(){
        List<TalkEntify> topics = new ArrayList<>();

        // select() with no columns selects all of them; queryList runs synchronously on the
        // calling thread.
        List<TopicsBrowsedInfo> topicsBrowsedInfo = SQLite.select()
                .from(TopicsBrowsedInfo.class)
                .queryList();

        // The null check and the size check keep an empty or missing result from entering the
        // loop, which leaves topics empty.
        if(topicsBrowsedInfo!=null&&topicsBrowsedInfo.size()>0){
            for (int i =0;i<topicsBrowsedInfo.size();i++){
                // A fresh TalkEntify per row, filled field by field with setters; topicID keeps
                // the stored topic's ID, not the row id.
                TalkEntify el = new TalkEntify();
                el.setCreateTime(topicsBrowsedInfo.get(i).createTime);
                el.setFans(topicsBrowsedInfo.get(i).fans);
                el.setTopicColor(topicsBrowsedInfo.get(i).topicColor);
                el.setTopicID(topicsBrowsedInfo.get(i).topicID);
                el.setTopicImg(topicsBrowsedInfo.get(i).topicImg);
                el.setTopicName(topicsBrowsedInfo.get(i).topicName);

                topics.add(el);
            }
        }
        return topics;
    }
}
