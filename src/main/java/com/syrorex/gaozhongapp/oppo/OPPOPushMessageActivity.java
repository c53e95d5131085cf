/*
 * Activity opened from a push notification that copies every extra of the launching intent into a
 * string map, picks the type, url and innerUrl values out of it and logs the map, without acting
 * on them.
 */
package com.syrorex.gaozhongapp.oppo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OPPOPushMessageActivity extends AppCompatActivity {

    public String type = "";//类型
    public String url = "";//链接
    public String innerUrl = "";//内链

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getIntent().getExtras() != null) {
            Bundle extras = this.getIntent().getExtras();
            //从extras中取出自定义参数判断
            Set<String> set = extras.keySet();
            Map<String, String> hm = new HashMap<>();
            if (set != null) {
                for (String key : set) {
                    // getString gives null for a value that is not a String, so such keys stay in
                    // the map with a null value.
                    String value = extras.getString(key);
                    hm.put(key, value);
                }
            }
            Log.e("NPL", "hm的值是：" + hm.toString());
            // Each field keeps its empty-string default when the extras lack its key.
            if (hm.size() > 0) {
                if (set.contains("type")) {
                    type = hm.get("type");
                }
                if (set.contains("url")) {
                    url = hm.get("url");
                }
                if (set.contains("innerUrl")) {
                    innerUrl = hm.get("innerUrl");
                }
            }

            Logger.e("" + JSON.toJSONString(hm));
        }
    }
}
