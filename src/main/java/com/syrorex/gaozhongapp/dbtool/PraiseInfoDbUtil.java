/*
 * Adds, removes and looks up PraiseInfo rows by their praiseType and contentId pair.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class PraiseInfoDbUtil {
    public static void addPraiseInfo(String praiseType,String contentId){
        PraiseInfo praiseInfo = new PraiseInfo();
        praiseInfo.praiseType = praiseType;
        praiseInfo.contentId = contentId;
        // Inserts every time; calling this twice for one pair stores two rows.
        praiseInfo.save();
    }

    public static void deletePraiseInfo(String praiseType,String contentId){
        OperatorGroup operatorGroup = OperatorGroup.clause()
                .and(PraiseInfo_Table.praiseType.eq(praiseType))
                .and(PraiseInfo_Table.contentId.eq(contentId));
        // Only the first matching row is fetched and deleted, so after two adds one delete leaves
        // a row that selectPraiseInfo still finds; a pair with no row does nothing.
        PraiseInfo singlePraiseInfo = SQLite.select().from(PraiseInfo.class)
                .where(operatorGroup).querySingle();
        if (singlePraiseInfo != null){
            singlePraiseInfo.delete();
        }
    }

    public static PraiseInfo selectPraiseInfo(String praiseType,String contentId){
        OperatorGroup operatorGroup = OperatorGroup.clause()
                .and(PraiseInfo_Table.praiseType.eq(praiseType))
                .and(PraiseInfo_Table.contentId.eq(contentId));
        // Returns null when no row matches both values.
        return SQLite.select().from(PraiseInfo.class).where(operatorGroup).querySingle();
    }
}
