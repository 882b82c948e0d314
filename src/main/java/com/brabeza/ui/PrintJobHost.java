/*
 * Lays out a view's component as a grid of pages, lets the user adjust the job, then prints it.
 * The constructor picks what to print, resets the per-job settings, builds a PrintSettingsPanel
 * and shows it in an OK/Cancel dialog. layoutPages turns the shared PrintSettings and the panel's
 * choices into a page format, a scale and a count of page columns and rows. Printing hands this
 * object to the chosen PrintService as a Pageable document, and the service then calls
 * print(Graphics, ...) once per page.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.SheetCollate;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.Bootstrap;
import com.brabeza.spv.LogUtil;
import com.brabeza.spv.RibbonComponent;

/**
 * Printing of a view (AppFrameBase.printView): the print settings panel in a dialog; OK lays the view out in pages
 * with those settings (page-sized pieces of it, scaled, row by row) and sends them to the chosen print service.
 */
public class PrintJobHost implements Pageable, Printable {
	/**
	 * timeline is null unless the view is a Bootstrap split pane; its right side is then printed
	 * beside the left.
	 */
	private final JComponent view, timeline;
	private final PrintSettings settings = AppFrameBase.getOptions();
	private PrintSettingsPanel panel;
	private PrintService service;
	private PageFormat format;
	private double scale;
	private int contentWidth, contentHeight, columns, rows;

	public PrintJobHost(RibbonComponent view) {
		JComponent c = view.getComponent();
		// the document page: its grid, and its timeline printed beside it
		JSplitPane split = view instanceof Bootstrap && c instanceof JSplitPane ? (JSplitPane) c : null;
		// content() unwraps a scroll pane to its viewport view, so the whole component is printed
		// and not just its visible part.
		this.view = content(split == null ? c : split.getLeftComponent());
		timeline = split == null ? null : content(split.getRightComponent());
		contentWidth = this.view.getWidth() + (timeline == null ? 0 : timeline.getWidth());
		// The widths add up because the two parts sit side by side, while the height is that of
		// the taller part.
		contentHeight = Math.max(this.view.getHeight(), timeline == null ? 0 : timeline.getHeight());
		// copies, range and collation start afresh, as the panel shows them
		settings.setCopies(1);
		settings.setFirstPage(0);
		settings.setLastPage(0);
		settings.setCollate(false);
		AppFrameBase.cache = new SharedCache(this);
		// This first layout runs before the panel exists, so it uses the percent scale and
		// portrait orientation.
		layoutPages();
		panel = new PrintSettingsPanel(this);
		// This second layout runs now that the panel exists, so its combos count and
		// panel.refresh() shows the result.
		layoutPages();
		if (AppFrameBase.messageDialog != null) {
			AppFrameBase.messageDialog.dispose();
		}
		// Printing happens only when OK is chosen and panel.commit() returns true.
		if (JOptionPane.showConfirmDialog(AppFrameBase.instance, panel, null, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION && panel.commit()) {
			print();
		}
	}

	private static JComponent content(Component c) {
		return (JComponent) (c instanceof JScrollPane ? ((JScrollPane) c).getViewport().getView() : c);
	}

	// the scale and orientation modes have blank names: the panel tells them apart by position (fit pages tall and
	// landscape second)
	void layoutPages() {
		Paper paper = new Paper();
		paper.setSize(settings.getPageWidth(), settings.getPageHeight());
		paper.setImageableArea(settings.getImageableX(), settings.getImageableY(), settings.getImageableWidth(),
				settings.getImageableHeight());
		format = new PageFormat();
		format.setPaper(paper);
		if (panel != null && panel.orientationCombo.getSelectedIndex() == 1) {
			format.setOrientation(PageFormat.LANDSCAPE);
		}
		double width = format.getImageableWidth(), height = format.getImageableHeight();
		// Example for fit pages tall: content 1296 high on a 648-point page with fitPagesTall 1
		// gives a scale of 0.5.
		if (panel == null || panel.percentRadio.isSelected()) {
			scale = settings.getScalePercent() / 100D;
		} else if (panel.scaleModeCombo.getSelectedIndex() == 1) {
			scale = settings.getFitPagesTall() * height / contentHeight;
		} else {
			scale = settings.getFitPagesWide() * width / contentWidth;
		}
		// The 1e-9 stops rounding noise from adding a page. For example, 936 wide at scale 0.5 on
		// 468 gives exactly 1 column, not 2.
		columns = (int) Math.ceil(contentWidth * scale / width - 1e-9);
		rows = (int) Math.ceil(contentHeight * scale / height - 1e-9);
		if (panel != null) {
			panel.refresh();
		}
	}

	public int getPageCount() {
		return columns * rows;
	}

	public int getFirstPage() {
		// A first page of 0 means unset and is treated as page 1.
		return settings.getFirstPage() > 0 ? settings.getFirstPage() : 1;
	}

	public int getLastPage() {
		// A last page of 0 means all pages; any other value is capped at the page count.
		return settings.getLastPage() > 0 ? Math.min(settings.getLastPage(), getPageCount()) : getPageCount();
	}

	public void setPrintService(PrintService service) {
		this.service = service;
	}

	@Override
	public int getNumberOfPages() {
		// This is 0 when the first page lies beyond the last.
		return Math.max(0, getLastPage() - getFirstPage() + 1);
	}

	@Override
	public PageFormat getPageFormat(int pageIndex) {
		return format;
	}

	@Override
	public Printable getPrintable(int pageIndex) {
		return this;
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		if (pageIndex >= getNumberOfPages()) {
			return NO_SUCH_PAGE;
		}
		// page is a zero-based index into the full grid. With 3 columns, page 4 is column 1 of row
		// 1.
		int page = getFirstPage() - 1 + pageIndex;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2.clip(new Rectangle2D.Double(0, 0, pageFormat.getImageableWidth(), pageFormat.getImageableHeight()));
		// This shifts the scaled content so that this page's cell of the grid falls under the
		// clip.
		g2.translate(-(page % columns) * pageFormat.getImageableWidth(), -(page / columns) * pageFormat.getImageableHeight());
		g2.scale(scale, scale);
		view.printAll(g2);
		if (timeline != null) {
			// The shift is in the view's own units, because the scale has already been applied.
			g2.translate(view.getWidth(), 0);
			timeline.printAll(g2);
		}
		return PAGE_EXISTS;
	}

	private void print() {
		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		attributes.add(new Copies(settings.getCopies()));
		attributes.add(settings.isCollate() ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
		try {
			// The job goes to the service last passed to setPrintService.
			service.createPrintJob().print(new SimpleDoc(this, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null), attributes);
		} catch (PrintException e) {
			LogUtil.reportError(30, e.getMessage());
		}
	}
}
