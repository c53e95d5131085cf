/*
 * Shows a contact page whose only behavior is the back control: initView binds llBack and
 * setListener makes it finish the activity. The theme hook is empty and translucent is set to
 * false.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;

public class ContactUsActivity extends BaseActivity {

    private LinearLayout llBack;

    @Override
    public void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.llBack);
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void setTranslucentFlag() {
        translucent=false;
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Finishing returns to whichever screen opened this one.
                finish();
            }
        });
    }
}
