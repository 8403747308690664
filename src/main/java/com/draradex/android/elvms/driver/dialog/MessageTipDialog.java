/*
 * Shows an icon and a message, and closes on a tap on its content or outside it.
 */
package com.draradex.android.elvms.driver.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;

/**
 * 图标加提示文字，点一下关闭
 */
@SuppressLint("ValidFragment")
public class MessageTipDialog extends DialogFragment {

    private String message;
    /**
     * A drawable resource id, passed straight to setImageResource.
     */
    private int icon;

    public MessageTipDialog(String message, int icon) {
        this.message = message;
        this.icon = icon;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show run after state is saved without throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message_tip, container, false);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        // The listener sits on the root view, so a tap anywhere in the content closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 3/5 of the screen width, narrower than the other dialogs, e.g. 648px of 1080.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 3 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps also close it, matching the tap-to-close content.
        getDialog().setCanceledOnTouchOutside(true);
    }
}
