/*
 * Holds the follow page reply: the followed users, their posts and the followed ids joined into
 * one string.
 */
package com.syrorex.gaozhongapp.ui.entify;

import java.util.List;

/**
 * Community "关注" page (getQzGuanZhuPageDataV2): followed users, their posts and the followed ids ("1,2,3").
 */
public class FollowCommunityFgmtEntify {

    /**
     * One comma-joined String, not a list; a caller splits it on "," to get the ids, e.g. "1,2,3"
     * gives 1, 2 and 3.
     */
    private String userIDs;
    /**
     * Users in the shared follow-list shape; the moreStatus flag is false on each parsed user.
     */
    private List<FollowPeopleEntify> userList;
    private List<FindCommunityEntify.PostListBean> postList;

    public String getUserIDs() {
        return userIDs;
    }

    public void setUserIDs(String userIDs) {
        this.userIDs = userIDs;
    }

    public List<FollowPeopleEntify> getUserList() {
        return userList;
    }

    public void setUserList(List<FollowPeopleEntify> userList) {
        this.userList = userList;
    }

    public List<FindCommunityEntify.PostListBean> getPostList() {
        return postList;
    }

    public void setPostList(List<FindCommunityEntify.PostListBean> postList) {
        this.postList = postList;
    }
}
