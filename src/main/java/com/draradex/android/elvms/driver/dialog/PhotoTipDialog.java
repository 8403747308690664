/*
 * Shows a frameless, bottom-styled tip dialog that closes only through one of its two buttons.
 * Each button dismisses the dialog and then calls the matching method of the registered action, if
 * one is set. The action is held in a plain field that only the setter fills, so it has to be set
 * on the same instance before a button is pressed.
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
 * 首次加注提示上传里程表照片：去上传，或不传直接提交
 */
public class PhotoTipDialog extends DialogFragment {

    /**
     * Null until setPhotoTipDialogAction is called; while null, either button only closes the
     * dialog.
     */
    private PhotoTipDialogAction photoTipDialogAction;

    public interface PhotoTipDialogAction {
        public void uploadOnClick();

        public void nextUpload();
    }

    public void setPhotoTipDialogAction(PhotoTipDialogAction photoTipDialogAction) {
        this.photoTipDialogAction = photoTipDialogAction;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with commitAllowingStateLoss means showing after the host has saved its state
        // does not throw IllegalStateException, but the dialog may then be missing after a
        // restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
        // 只能点两个按钮之一关闭，调用方靠它们恢复提交按钮
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo_tip, container, false);
        view.findViewById(R.id.tv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The action may be unset; the dialog has already been dismissed either way.
                if (photoTipDialogAction != null) {
                    photoTipDialogAction.uploadOnClick();
                }
            }
        });
        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (photoTipDialogAction != null) {
                    photoTipDialogAction.nextUpload();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The width is set here because the dialog's window exists by now. It is four fifths of
        // the screen width: a 1080-pixel-wide screen gives 864 pixels. The height wraps the
        // content.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
