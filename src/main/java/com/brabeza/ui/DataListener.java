package com.brabeza.ui;

import java.util.Vector;

import com.brabeza.DataRow;

// told when the rows chosen for the chart pages change (AppSettings.setSelection)
public interface DataListener {
    void onDataChanged(Vector<DataRow> data);
}
