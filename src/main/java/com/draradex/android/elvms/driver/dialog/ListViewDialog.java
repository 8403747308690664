/*
 * A picker dialog that lists items by a display name and returns the chosen original object. Names
 * are built in onCreateView in list order, so a tapped position maps straight back to the same
 * index in the list. Plate numbers and fuel stations are named by their fields, and any other item
 * by String.valueOf.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draradex.android.elvms.driver.R;
import com.draradex.android.elvms.driver.interfaceclass.initfueldata.InitFuelDataRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表(车牌按车牌号、加注站按名称显示)，点一项即选中并关闭
 */
@SuppressLint("ValidFragment")
public class ListViewDialog extends DialogFragment {

    /**
     * May stay null, in which case a tap only closes the dialog.
     */
    private ListViewDialogAction listViewDialogAction;
    private List<? extends Object> list;

    public interface ListViewDialogAction {
        public void selected(Object val);
    }

    /**
     * The list is kept only in this field and is read both to build the names and on each tap.
     */
    public ListViewDialog(List<? extends Object> list) {
        this.list = list;
    }

    public void setListViewDialogAction(ListViewDialogAction listViewDialogAction) {
        this.listViewDialogAction = listViewDialogAction;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Added through commitAllowingStateLoss, so show can be called after state is saved
        // without throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_listview, container, false);
        List<String> names = new ArrayList<>();
        // An empty list shows an empty dialog.
        for (Object item : list) {
            if (item instanceof InitFuelDataRsp.PlateNumber) {
                names.add(((InitFuelDataRsp.PlateNumber) item).getPlateNumber());
            } else if (item instanceof InitFuelDataRsp.FuelStations) {
                names.add(((InitFuelDataRsp.FuelStations) item).getName());
            } else {
                // String.valueOf shows a null item as the text "null".
                names.add(String.valueOf(item));
            }
        }
        ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
        lv_list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_listview_dialog, names));
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The dialog is dismissed first, then the callback gets the item at the tapped
                // index, which matches the names' order.
                dismiss();
                if (listViewDialogAction != null) {
                    listViewDialogAction.selected(list.get(position));
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 4/5 of the screen width once the dialog exists, e.g. 864px of 1080.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
