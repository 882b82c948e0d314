package com.brabeza.ui;

import java.util.Vector;

import com.brabeza.DataRow;

// the display settings of the chart pages (ribbon page layout group): orientation, grid, and the rows chosen in
// SelectionDialog; told to the pages that listen
public class AppSettings {
    public static boolean compareMode = false;
    private static AppSettings instance = null;
    private Vector<DataRow> selection = new Vector<DataRow>();
    private final Vector<Object> listeners = new Vector<Object>();

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public void addListener(ChartOptionsListener listener) {
        listeners.add(listener);
    }

    public void addListener(DateRangeListener listener) {
        listeners.add(listener);
    }

    public void addListener(DataListener listener) {
        listeners.add(listener);
    }

    public void setOrientation(Orientation orientation, boolean notify) {
        for (Object listener : listeners) {
            if (notify && listener instanceof ChartOptionsListener) {
                ((ChartOptionsListener) listener).setOrientation(orientation);
            }
        }
    }

    public void setGridVisible(boolean visible) {
        for (Object listener : listeners) {
            if (listener instanceof ChartOptionsListener) {
                ((ChartOptionsListener) listener).setShowToday(visible);
            }
        }
    }

    // the rows chosen to be shown
    public Vector<DataRow> getRows() {
        return selection;
    }

    // confirmed: the dialog's OK; changes are shown at once either way
    public void setSelection(Vector<DataRow> rows, boolean confirmed) {
        selection = rows;
        for (Object listener : listeners) {
            if (listener instanceof DataListener) {
                ((DataListener) listener).onDataChanged(rows);
            }
        }
    }
}
