/*
 * A progress dialog shown while a request runs; outside taps don't close it. Repeated show calls
 * while it is attached are ignored, and dismiss works even after the activity has saved its state.
 */
package com.draradex.android.elvms.driver.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draradex.android.elvms.driver.R;

/**
 * 请求进行中的加载框
 */
public class LoadingDialog extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        // 已显示(或正要显示)时再次show不重复添加
        if (getFragmentManager() != null) {
            return;
        }
        // Reached only when the fragment is not attached, so one instance can be shown again after
        // a dismiss.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // 请求结果可能在界面已保存状态后才到
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame with the bottom dialog theme, so only the layout's content is visible.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Outside taps are blocked; cancelable keeps its default, so the back key can still close
        // it.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
