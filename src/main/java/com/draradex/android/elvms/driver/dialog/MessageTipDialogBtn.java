/*
 * Shows an icon, a message and one button that closes the dialog; outside taps don't close it.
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
 * 图标、提示文字和一个关闭按钮；无参时提示加注登记已放入待办
 */
@SuppressLint("ValidFragment")
public class MessageTipDialogBtn extends DialogFragment {

    private int icon;
    private String message;
    private String button;

    /**
     * The no-argument form uses the success icon, the message that the fuel registration has been
     * added to the to-do list, and an acknowledge label.
     */
    public MessageTipDialogBtn() {
        this(R.mipmap.icon_success, "已加入待办，请稍后在待办中完成加注登记", "知道了");
    }

    /**
     * The icon is a drawable resource id; message and button are shown as given.
     */
    public MessageTipDialogBtn(int icon, String message, String button) {
        this.icon = icon;
        this.message = message;
        this.button = button;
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
        // No frame with the bottom dialog theme, so only the layout's content is visible.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message_tip_btn, container, false);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        TextView tv_button = (TextView) view.findViewById(R.id.tv_button);
        tv_button.setText(button);
        // The button only dismisses; no result is reported to the caller.
        tv_button.setOnClickListener(new View.OnClickListener() {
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
        // 4/5 of the screen width, e.g. 864px of 1080, with height fitting the content.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps are blocked, so the button or back key must be used.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
