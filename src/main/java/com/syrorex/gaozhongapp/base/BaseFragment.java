/*
 * Runs the shared view setup of fragments. onCreateView stores the activity as context, inflates
 * the layout into rootView, asks for the page tag, registers with EventBus, then runs initView and
 * setListener. The loading-dialog calls go to the host activity and do nothing if it is not a
 * BaseActivity.
 */
package com.syrorex.gaozhongapp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrorex.gaozhongapp.network.base.AlertDialogBuilder;
import com.syrorex.gaozhongapp.util.LocalStorage;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有碎片的基类：加载布局到rootView，初始化模板，加载框、确认框和事件总线
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected Context context;
    protected LocalStorage mLocalStorage;
    protected String pageTag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        mLocalStorage = new LocalStorage(context);
        rootView = inflater.inflate(getLayoutId(), container, false);
        setPageTag();
        // EventBus throws on a second register, so the check covers a view recreated while still
        // registered. onDestroyView unregisters, one registration per view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        setListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void setPageTag();

    protected abstract void setListener();

    public void startProgressDialog(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startProgressDialog(msg);
        }
    }

    public void stopProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).stopProgressDialog();
        }
    }

    public AlertDialogBuilder creatDialogBuilder() {
        // context is set only after onCreateView has run.
        return new AlertDialogBuilder(context);
    }
}
