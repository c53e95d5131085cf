/*
 * Holds one topic and two post lists; both lists use the shared community post shape, so the same
 * binding code fits either.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

/**
 * Topic page (getTopicDtlInfo): the topic, its posts and its recommended (精品) posts.
 */
public class CommunityTalkDetailsEntify {

    /**
     * The topic header, with the same fields as any TalkEntify.
     */
    private TalkEntify topicInfo;
    private List<FindCommunityEntify.PostListBean> postList;
    /**
     * Recommended posts, kept apart from postList; the underscore name is kept as it stands.
     */
    private List<FindCommunityEntify.PostListBean> postList_TuiJian;

    public TalkEntify getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TalkEntify topicInfo) {
        this.topicInfo = topicInfo;
    }

    public List<FindCommunityEntify.PostListBean> getPostList() {
        return postList;
    }

    public void setPostList(List<FindCommunityEntify.PostListBean> postList) {
        this.postList = postList;
    }

    public List<FindCommunityEntify.PostListBean> getPostList_TuiJian() {
        return postList_TuiJian;
    }

    public void setPostList_TuiJian(List<FindCommunityEntify.PostListBean> postList_TuiJian) {
        this.postList_TuiJian = postList_TuiJian;
    }
}
