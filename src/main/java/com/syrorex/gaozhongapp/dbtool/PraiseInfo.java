/*
 * A DBFlow row model recording one praise as a pair of type and content id.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PraiseInfo extends BaseModel {
    public int praiseId;

    public String praiseType;

    public String contentId;
}
