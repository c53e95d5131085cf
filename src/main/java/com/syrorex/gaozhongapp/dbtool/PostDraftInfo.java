/*
 * A DBFlow row model for one saved post draft, holding its topic, title, content and creation date
 * as text.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PostDraftInfo extends BaseModel {
    public int postDraftId;

    public String topicId;

    public String topicName;

    public String postTitle;

    public String postContent;

    public String createDate;
}
