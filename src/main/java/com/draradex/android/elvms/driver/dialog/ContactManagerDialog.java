/*
 * A dialog that shows the service phone number from the global init data and closes on its confirm
 * button.
 */
package com.draradex.android.elvms.driver.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.interfaceclass.initappdata.InitAppDataRsp;
import com.draradex.android.elvms.driver.util.GlobalData;

/**
 * 忘记密码：请管理员重置，显示客服电话
 */
public class ContactManagerDialog extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show run after the activity has saved its state without
        // throwing; the dialog is then not kept if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, with the bottom dialog theme, so the layout supplies all the visible chrome.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contact_manager, container, false);
        InitAppDataRsp data = GlobalData.getInstance().getInitData();
        // When the init data has not loaded or has no number, the layout's own text stays.
        if (data != null && data.getServiceNumber() != null) {
            ((TextView) view.findViewById(R.id.tv_servicenumber)).setText("联系电话：" + data.getServiceNumber());
        }
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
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
        // Runs once the dialog exists: 4/5 of the screen width, e.g. 864px of 1080, with height
        // fitting the content.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
