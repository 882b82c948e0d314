package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

import com.brabeza.AppSettings;
import com.brabeza.ColumnLookup;
import com.brabeza.DataRow;
import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.Displayable;
import com.brabeza.spv.RibbonComponent;

// The chart page (view 11): the date-axis chart of the rows chosen for the chart pages, over the open document's
// dates; it repaints the chart and observes its marker images.
public class ChartHost extends JPanel implements RibbonComponent, Displayable {
	private TimelineChart chart;

	public static Font getDefaultFont() {
		return ClipboardUtil.getFont();
	}

	public void init() {
		chart = new TimelineChart(AppFrameBase.instance.getWidth(), AppFrameBase.instance.getHeight(), 20, this);
		// the grouped markers' tooltips
		ToolTipManager.sharedInstance().registerComponent(chart);
		setLayout(new BorderLayout());
		add(new JScrollPane(chart), BorderLayout.CENTER);
	}

	// the chart shows the document's rows chosen by default (SelectionDialog's defaults) over its dates
	@Override
	public void update(AppSettings document) {
		Vector<DataRow> rows = new Vector<DataRow>();
		for (DataRow row : document.getRows()) {
			if (Boolean.TRUE.equals(row.getValue(11))) rows.add(row);
		}
		com.brabeza.ui.AppSettings.getInstance().setSelection(rows, true);
		chart.setDateRange(document.getStartDate(), document.getEndDate());
	}

	@Override
	public int getViewId() {
		return 11;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public ColumnLookup getColumnLookup() {
		return null;
	}

	@Override
	public void selectEntry(DataRow entry) {
	}
}
