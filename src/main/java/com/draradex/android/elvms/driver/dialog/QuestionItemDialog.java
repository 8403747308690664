/*
 * Shows the given questions as check boxes in a bottom-styled dialog, lets the user keep at most
 * one checked, and passes the checked question to a QuestionDialogAction when submit is tapped.
 * The question list arrives through the constructor. onCreateView builds one row per entry, and
 * every row's listener shares cbItems so that checking one box clears the others. The chosen entry
 * waits in selectedItem until submit reads it. onActivityCreated sizes the window to full width
 * and makes Back also finish the host when it is a StartActivity.
 */
package com.draradex.android.elvms.driver.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.activity.StartActivity;
import com.draradex.android.elvms.driver.interfaceclass.detail.DetailRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint warning is suppressed because the class takes its question list through a non-default
 * constructor.
 */
@SuppressLint("ValidFragment")
public class QuestionItemDialog extends DialogFragment {
    /**
     * dialog实现的接口
     */
    private QuestionDialogAction questionDialogAction;
    /**
     * 数据源
     */
    private List<DetailRsp.Questions> list = new ArrayList<>();

    /**
     * Holds the last question whose box was checked; it stays null until one is checked, and
     * submit delivers nothing while it is null.
     */
    private DetailRsp.Questions selectedItem;

    /**
     * Holds one check box per question, in list order; the check listener walks this list to clear
     * every other box.
     */
    private List<CheckBox> cbItems = new ArrayList<>();

    public interface QuestionDialogAction {
        /**
         * 答案点击
         */
        public void selected(Object item);
    }

    public QuestionItemDialog(List<DetailRsp.Questions> list) {
        this.list = list;
    }

    /**
     * 设置dialog接口
     *
     * @param questionDialogAction
     */
    public void setQuestionDialogAction(QuestionDialogAction questionDialogAction) {
        this.questionDialogAction = questionDialogAction;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with state loss allowed, so showing after the host's state has been saved does
        // not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the standard dialog frame and the given theme styles the window.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_questionitem, null);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        final LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        // Clears any views left in the container before one row is added per question.
        ll_item.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final DetailRsp.Questions question = list.get(i);
            final LinearLayout item_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.radiobutton, null);
            final CheckBox checkBox = (CheckBox) item_layout.findViewById(R.id.ck_select);
            cbItems.add(checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking fires this listener with false, which is ignored, so only
                    // checking a box changes the selection.
                    if (isChecked) {
                        // The loop also clears the tapped box itself, so it is checked again
                        // afterwards; with three questions, checking the second leaves only the
                        // second checked and stores it.
                        for (int j = 0; j < cbItems.size(); j++) {
                            cbItems.get(j).setChecked(false);
                        }
                        checkBox.setChecked(true);
                        selectedItem = question;
                    }
                }
            });
            TextView textView = (TextView) item_layout.findViewById(R.id.tv_title);
            textView.setText(question.getReason());
            ll_item.addView(item_layout);
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does nothing at all unless a callback has been set.
                if (questionDialogAction != null) {
                    if (selectedItem != null)
                        Log.e("selected=", selectedItem.getReason() + ",===" + selectedItem.getType());
                    // The dialog is dismissed before the callback runs, and it is dismissed even
                    // when nothing was selected.
                    dismiss();
                    if (selectedItem != null)
                        questionDialogAction.selected(selectedItem);
                }
            }
        });
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, and only when a callback has been set; no
                // selection is reported.
                if (questionDialogAction != null) {
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The width fills the screen and the height wraps the rows; taps outside do not close the
        // dialog.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back finishes the host with a slide-out animation only when the host is a
                // StartActivity; returning false leaves the key unconsumed, so the dialog's own
                // Back handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    try {
                        Activity activity = getActivity();
                        if (activity != null && activity instanceof StartActivity) {
                            activity.finish();
                            activity.overridePendingTransition(R.anim.ac_slide_left_in, R.anim.ac_slide_right_out);
                        }
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });
    }

}
