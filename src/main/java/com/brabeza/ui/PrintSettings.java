/*
 * Holds the page size, printable area, scaling and orientation used for printing, plus copies,
 * page range and collation for a single job. The constructor reads the page setup back from one
 * tab-separated preference string, and save() writes the same fourteen fields in the same order,
 * so the two must change together. Copies, page range and collation are left out of save(), so
 * they always start at 1, 0, 0 and false.
 */
package com.brabeza.ui;

/**
 * The page settings for printing (AppFrameBase.getOptions), sizes in points (1/72 inch). save() keeps the page
 * setup in the preference store; copies, page range (0/0 = all pages) and collation are one job's.
 */
public class PrintSettings {
	/**
	 * The default "" splits into a single field, so the constructor keeps the built-in defaults.
	 */
	private static final Settings.Setting<String> stored = new Settings.Setting<String>("printSettings", "");

	private int unitMode = 1;
	/**
	 * 612 × 792 points is 8.5 × 11 inches.
	 */
	private double pageWidth = 612, pageHeight = 792;
	/**
	 * These are one-inch (72-point) margins: 612 − 2 × 72 = 468 and 792 − 2 × 72 = 648.
	 */
	private double imageableX = 72, imageableY = 72, imageableWidth = 468, imageableHeight = 648;
	private String scaleMode = "";
	/**
	 * PrintJobHost divides scalePercent by 100, so the default of 100 prints at a scale of 1.
	 */
	private int scalePercent = 100, fitPagesTall = 1, fitPagesWide = 1;
	private boolean firstOption, secondOption;
	private String orientation = "";
	/**
	 * firstPage and lastPage at 0 mean unset. PrintJobHost then prints from page 1 through the
	 * last page.
	 */
	private int copies = 1, firstPage, lastPage;
	private boolean collate;

	public PrintSettings() {
		// The −1 limit keeps trailing empty fields. An empty orientation ends the string with a
		// tab, and without it that field is dropped, leaving 13 parts, so the saved setup would be
		// ignored.
		String[] v = stored.getValue().split("\t", -1);
		// Extra fields beyond 14 are ignored.
		if (v.length < 14) {
			return; // none saved yet
		}
		// A field that is not a number makes parseInt or parseDouble throw NumberFormatException
		// out of the constructor.
		unitMode = Integer.parseInt(v[0]);
		pageWidth = Double.parseDouble(v[1]);
		pageHeight = Double.parseDouble(v[2]);
		imageableX = Double.parseDouble(v[3]);
		imageableY = Double.parseDouble(v[4]);
		imageableWidth = Double.parseDouble(v[5]);
		imageableHeight = Double.parseDouble(v[6]);
		scaleMode = v[7];
		scalePercent = Integer.parseInt(v[8]);
		fitPagesTall = Integer.parseInt(v[9]);
		fitPagesWide = Integer.parseInt(v[10]);
		firstOption = Boolean.parseBoolean(v[11]);
		secondOption = Boolean.parseBoolean(v[12]);
		orientation = v[13];
	}

	public void save() {
		// Doubles are written with Double.toString, which parseDouble reads back exactly. A tab
		// inside scaleMode or orientation would shift every later field on reload.
		stored.setValue(unitMode + "\t" + pageWidth + "\t" + pageHeight + "\t" + imageableX + "\t" + imageableY + "\t"
				+ imageableWidth + "\t" + imageableHeight + "\t" + scaleMode + "\t" + scalePercent + "\t" + fitPagesTall
				+ "\t" + fitPagesWide + "\t" + firstOption + "\t" + secondOption + "\t" + orientation);
	}

	public int getUnitMode() { return unitMode; }
	public void setUnitMode(int unitMode) { this.unitMode = unitMode; }
	public double getPageWidth() { return pageWidth; }
	public void setPageWidth(double pageWidth) { this.pageWidth = pageWidth; }
	public double getPageHeight() { return pageHeight; }
	public void setPageHeight(double pageHeight) { this.pageHeight = pageHeight; }
	public double getImageableX() { return imageableX; }
	public void setImageableX(double imageableX) { this.imageableX = imageableX; }
	public double getImageableY() { return imageableY; }
	public void setImageableY(double imageableY) { this.imageableY = imageableY; }
	public double getImageableWidth() { return imageableWidth; }
	public void setImageableWidth(double imageableWidth) { this.imageableWidth = imageableWidth; }
	public double getImageableHeight() { return imageableHeight; }
	public void setImageableHeight(double imageableHeight) { this.imageableHeight = imageableHeight; }
	public String getScaleMode() { return scaleMode; }
	public void setScaleMode(String scaleMode) { this.scaleMode = scaleMode; }
	public int getScalePercent() { return scalePercent; }
	public void setScalePercent(int scalePercent) { this.scalePercent = scalePercent; }
	public int getFitPagesTall() { return fitPagesTall; }
	public void setFitPagesTall(int fitPagesTall) { this.fitPagesTall = fitPagesTall; }
	public int getFitPagesWide() { return fitPagesWide; }
	public void setFitPagesWide(int fitPagesWide) { this.fitPagesWide = fitPagesWide; }
	public boolean isFirstOptionEnabled() { return firstOption; }
	public void setFirstOptionEnabled(boolean enabled) { firstOption = enabled; }
	public boolean isSecondOptionEnabled() { return secondOption; }
	public void setSecondOptionEnabled(boolean enabled) { secondOption = enabled; }
	public String getOrientation() { return orientation; }
	public void setOrientation(String orientation) { this.orientation = orientation; }
	/**
	 * The setters from here down hold values for the current job only; save() does not store them.
	 */
	public int getCopies() { return copies; }
	public void setCopies(int copies) { this.copies = copies; }
	public int getFirstPage() { return firstPage; }
	public void setFirstPage(int firstPage) { this.firstPage = firstPage; }
	public int getLastPage() { return lastPage; }
	public void setLastPage(int lastPage) { this.lastPage = lastPage; }
	public boolean isCollate() { return collate; }
	public void setCollate(boolean collate) { this.collate = collate; }
}
