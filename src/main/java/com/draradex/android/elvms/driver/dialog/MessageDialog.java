/*
 * A confirm dialog built from a title, content, an optional tip and one or two buttons. A null
 * cancel text hides the cancel button and makes the dialog non-cancelable, so only confirm can
 * act. Neither button dismisses the dialog itself; each only calls the callback, which must close
 * it. When cancelable, back or an outside tap reaches cancelOnClick through onCancel.
 */
package com.draradex.android.elvms.driver.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;

/**
 * 标题、内容、提示和确定/取消按钮的对话框；没有取消按钮时只能点确定关闭(强制更新)
 */
@SuppressLint("ValidFragment")
public class MessageDialog extends DialogFragment {

    private MessageDialogAction messageDialogAction;
    private String title;
    private String content;
    private String tip;
    private String confirmText;
    private String cancelText;

    public interface MessageDialogAction {
        public void confirmOnClick();

        public void cancelOnClick();
    }

    /**
     * The title and content are shown as given; a null confirm text leaves the confirm button
     * blank.
     */
    public MessageDialog(String title, String content, String tip, String confirmText, String cancelText) {
        this.title = title;
        this.content = content;
        this.tip = tip;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public void setMessageDialogAction(MessageDialogAction messageDialogAction) {
        this.messageDialogAction = messageDialogAction;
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
        // Non-cancelable turns off back and outside taps, so onCancel never fires when there is no
        // cancel button.
        setCancelable(cancelText != null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_tip.setText(tip);
        // Only a null tip hides the line; an empty string still shows an empty line.
        tv_tip.setVisibility(tip == null ? View.GONE : View.VISIBLE);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setText(confirmText);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no action set, tapping confirm does nothing and the dialog stays open.
                if (messageDialogAction != null) {
                    messageDialogAction.confirmOnClick();
                }
            }
        });
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        if (cancelText == null) {
            // Without a cancel text the button is hidden and given no listener.
            tv_cancel.setVisibility(View.GONE);
        } else {
            tv_cancel.setText(cancelText);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (messageDialogAction != null) {
                        messageDialogAction.cancelOnClick();
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 4/5 of the screen width once the dialog exists, e.g. 864px of 1080.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 返回键或点外面关掉(可取消时)等同于点取消
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Called after super.onCancel, with the same callback as the cancel button.
        if (messageDialogAction != null) {
            messageDialogAction.cancelOnClick();
        }
    }
}
