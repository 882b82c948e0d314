package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.AppSettings;
import com.brabeza.ColumnLookup;
import com.brabeza.DataRow;
import com.brabeza.Duration;
import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.Displayable;
import com.brabeza.spv.RibbonComponent;
import com.brabeza.spv.RibbonMenu;

// The diagram page (view 10): one node a row of the open document (a milestone, of no duration, a StatusPanel,
// any other a PolygonRibbonButton), one line a row and indented by outline level, zoomed in five steps. The page
// is its own canvas. Clicking a node selects its row and shows it in the detail pane.
public class RibbonContext extends JPanel implements RibbonComponent, RibbonMenu, Displayable {
	public final Map<DataRow, RibbonItem> itemMap = new LinkedHashMap<DataRow, RibbonItem>();
	private final RowTracker rows = new RowTracker(null);
	private JScrollPane scrollPane;
	private int zoomLevel = 2;

	public void init() {
		setLayout(null);
		setBackground(Color.WHITE);
		scrollPane = new JScrollPane(this);
	}

	@Override
	public void update(AppSettings document) {
		removeAll();
		itemMap.clear();
		RibbonItem.selectedItem = null;
		for (DataRow row : document.getRows()) {
			if (row.isSeparator()) continue;
			Duration duration = (Duration) row.getValue(4);
			RibbonConfig config = new RibbonConfig(row);
			RibbonItem item = duration != null && duration.getAmount() == 0
					? new StatusPanel(config, this) : new PolygonRibbonButton(config, this);
			itemMap.put(row, item);
			add(item);
		}
		refresh();
	}

	// places the nodes at the zoom
	public void refresh() {
		int line = 0, width = 0, height = 0;
		for (Map.Entry<DataRow, RibbonItem> entry : itemMap.entrySet()) {
			Integer level = (Integer) entry.getKey().getValue(8);
			RibbonItem item = entry.getValue();
			item.setBounds(scale(20 + 300 * (level == null ? 0 : level - 1)), scale(20 + 100 * line++),
					scale(item.getPreferredWidth()), scale(item.getPreferredHeight()));
			width = Math.max(width, item.getX() + item.getWidth());
			height = Math.max(height, item.getY() + item.getHeight());
		}
		setPreferredSize(new Dimension(width + scale(20), height + scale(20)));
		revalidate();
		repaint();
	}

	// back to the first zoom
	public void reset() {
		zoomLevel = 2;
	}

	public void setDirty(boolean dirty) {
		if (dirty) repaint();
	}

	// the row the page's navigation starts at
	public void setPage(int page) {
		rows.setCurrentIndex(page);
	}

	void select(RibbonItem item) {
		if (RibbonItem.selectedItem != null) {
			RibbonItem.selectedItem.selected = false;
			RibbonItem.selectedItem.repaint();
		}
		item.selected = true;
		RibbonItem.selectedItem = item;
		item.repaint();
		rows.setCurrent(item.config.row);
		AppFrameBase.showView(5, new DeferredAction(rows, rows.getCurrentIndex()));
	}

	public RibbonContext getView() {
		return this;
	}

	public RibbonContext getCanvas() {
		return this;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	double getZoom() {
		return (zoomLevel + 2) / 4D;
	}

	public int scale(int value) {
		return (int) Math.round(value * getZoom());
	}

	@Override
	public int getZoomLevel() {
		return zoomLevel;
	}

	@Override
	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
		refresh();
	}

	@Override
	public void zoomBy(boolean reduce) {
		setZoomLevel(reduce ? Math.max(0, zoomLevel - 1) : Math.min(4, zoomLevel + 1));
	}

	@Override
	public int getViewId() {
		return 10;
	}

	@Override
	public JComponent getComponent() {
		return scrollPane;
	}

	@Override
	public ColumnLookup getColumnLookup() {
		return null;
	}

	@Override
	public void selectEntry(DataRow entry) {
		if (itemMap.containsKey(entry)) select(itemMap.get(entry));
	}
}
