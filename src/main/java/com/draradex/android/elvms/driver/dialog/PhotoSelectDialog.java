/*
 * A dialog fixed to the bottom of the screen that asks for a photo source: camera, album or
 * cancel. Both source buttons share SourceClick, which dismisses and then reports 1 for camera or
 * 0 for album. Cancel only dismisses, with no callback.
 */
package com.draradex.android.elvms.driver.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;

/**
 * 底部选择照片来源：拍照(1)、相册(0)或取消
 */
@SuppressLint("ValidFragment")
public class PhotoSelectDialog extends DialogFragment {

    /**
     * May stay null, in which case picking a source just closes the dialog.
     */
    private PhotoSelectDialogAction photoSelectDialogAction;
    private String title;

    public interface PhotoSelectDialogAction {
        /**
         * @param type 1拍照，0相册
         */
        public void photoSource(int type);
    }

    public PhotoSelectDialog(String title) {
        this.title = title;
    }

    public void setPhotoSelectDialogAction(PhotoSelectDialogAction photoSelectDialogAction) {
        this.photoSelectDialogAction = photoSelectDialogAction;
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
        View view = inflater.inflate(R.layout.dialog_photo_select, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        // The type codes match the interface: 1 for the camera button, 0 for the album button.
        view.findViewById(R.id.tv_camera).setOnClickListener(new SourceClick(1));
        view.findViewById(R.id.tv_album).setOnClickListener(new SourceClick(0));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Inner class, so each instance can reach dismiss and the listener of its dialog.
     */
    private class SourceClick implements View.OnClickListener {
        private final int type;

        SourceClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Dismissed before the callback, so the dialog is already closing when the caller
            // reacts.
            dismiss();
            if (photoSelectDialogAction != null) {
                photoSelectDialogAction.photoSource(type);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full screen width, pinned to the bottom edge.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }
}
