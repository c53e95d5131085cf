/*
 * Declares the DBFlow database through the annotation, which takes its name and schema version
 * from the two constants below.
 */
package com.syrorex.gaozhongapp.dbtool;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * NAME：DB库名
 * VERSION：版本号 升级时改变数字
 */
@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {
        //下载使用数据库
        //数据库操作在DownAudioInfoDbUtil中
        public static final String NAME = "DbgzApp2019DB";
        public static final int VERSION = 1;
        }
