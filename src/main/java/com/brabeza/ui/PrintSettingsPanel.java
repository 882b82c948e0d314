/*
 * A Swing panel for choosing a printer, print range, copies, paper, margins, scaling, two on/off
 * options and orientation, writing each edit straight into the shared PrintSettings returned by
 * AppFrameBase.getOptions(). Listeners and input verifiers on the controls call the private apply
 * and on-change methods, which convert the panel's inch values to points (72 per inch) and usually
 * invalidate AppFrameBase.cache afterwards. Choosing a printer hands it to the host and rebuilds
 * the paper list from that printer's supported media; choosing a paper sets the page size and the
 * imageable area. Labels come from stringTable, decoded once per class load, and commit() saves
 * the settings.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ConfigUtil;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PrintSettingsPanel extends JPanel {
	/**
	 * Source of the page count and first/last page shown in the summary, and the receiver of each
	 * printer selected in selectPrinter.
	 */
	PrintJobHost host = null;
	/**
	 * All services found at construction; an index into this array is the same as an index into
	 * the printer combo, which selectPrinter and populatePaperSizes rely on.
	 */
	private PrintService[] printServices = null;
	/**
	 * Stays null until selectPrinter runs with at least one printer present.
	 */
	PrintService selectedService = null;

	/**
	 * Keyed by the first string given to registerMedia. These three maps are static but rebuilt by
	 * every new panel, so all instances share the most recent ones.
	 */
	private static HashMap<String, MediaEntry> mediaByName = null;
	/**
	 * Keyed by the second string given to registerMedia, which is also the name shown in the paper
	 * combo for that paper.
	 */
	private static HashMap<String, MediaEntry> mediaByKey = null;
	/**
	 * Media offered by the currently selected printer, keyed by the media's toString(); cleared
	 * and refilled on each populatePaperSizes call.
	 */
	private static HashMap<String, Media> mediaByLabel = null;

	MediaComboBox mediaCombo = null;

	JRadioButton inchRadio;
	JRadioButton metricRadio;
	JRadioButton noMarginsRadio;
	JRadioButton customMarginsRadio;
	/**
	 * Despite the names, pageLeftField and pageTopField hold the first and last page of the print
	 * range (written with setFirstPage and setLastPage).
	 */
	JTextField pageLeftField;
	JTextField pageTopField;
	JTextField copiesField;
	JCheckBox collateCheck;
	JLabel summaryLabel;
	JTextField leftMarginField;
	JTextField rightMarginField;
	JTextField topMarginField;
	JTextField bottomMarginField;
	JSlider scaleSlider;
	JTextField scaleField;
	JRadioButton percentRadio;
	JRadioButton fitRadio;
	JComboBox scaleModeCombo;
	JCheckBox option1Check;
	JCheckBox option2Check;
	JComboBox orientationCombo;

	/**
	 * The same object AppFrameBase.getOptions() returned; every listener edits it in place, and
	 * nothing is persisted until commit().
	 */
	PrintSettings pageSettings = null;

	/**
	 * Fixed margins in inches, subtracted from the paper size in selectPaperSize to get the
	 * imageable width and height.
	 */
	private float hardTopMargin = 1.0f;
	private float hardBottomMargin = 1.0f;
	private float hardLeftMargin = 1.0f;
	private float hardRightMargin = 1.0f;

	public static boolean debugFlag = false;

	/**
	 * Entries are used by position throughout the class, so the order of the encoded array must
	 * not change.
	 */
	private static final String[] stringTable;

	// Decodes the string table: each character is XORed with a key that cycles every five positions.
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 43;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		stringTable = decoded;
	}

	public PrintSettingsPanel(final PrintJobHost host) {
		super();
		// Read once, so a later change to debugFlag does not alter how this constructor branches.
		boolean flag1 = debugFlag;
		this.host = host;
		// Must run before selectPrinter below: populatePaperSizes clears mediaByLabel and
		// mediaDisplayName reads mediaByName, both of which this creates.
		initPaperSizes();
		pageSettings = AppFrameBase.getOptions();
		Box verticalBox = Box.createVerticalBox();
		JPanel customMarginsPanel = new JPanel();

		customMarginsPanel.setBorder(BorderFactory.createTitledBorder(stringTable[20]));
		Box verticalBox1 = Box.createVerticalBox();
		Box horizontalBox = Box.createHorizontalBox();
		JLabel nameLabel =
				new JLabel(stringTable[16], 2);

		horizontalBox.add(nameLabel);
		horizontalBox.add(Box.createHorizontalStrut(4));
		// Passing null for both flavor and attributes asks for every available print service.
		printServices =
				PrintServiceLookup.lookupPrintServices(null, null);
		String s[] = new String[printServices.length];
		for (int k = 0; k < printServices.length; k++) {
			s[k] = printServices[k].getName();
		}
		int j = 0;
		PrintService printService =
				PrintServiceLookup.lookupDefaultPrintService();
		// When the loop runs out of services it leaves the whole labelled block, skipping the
		// statement after the loop; with debugFlag false that is the only way out.
		findDefault:
		if (printService != null) {
			String name = printService.getName();
			int k = 0;
			do {
				if (k >= printServices.length) {
					break findDefault;
				}
				// There is no break on a match, so j ends as the last matching index; j stays 0 if
				// the default printer's name is not in the list.
				if (s[k].compareTo(name) == 0) {
					j = k;
				}
				k++;
			} while (!flag1);
			AppFrameBase.debugMode = !AppFrameBase.debugMode;
		}
		// The owner and third arguments are ignored; the combo just shows the names.
		PrinterComboBox printerCombo = new PrinterComboBox(this, s, null);

		if (printService != null) {
			printerCombo.setSelectedIndex(j);
		}
		// Attached after the initial selection so setSelectedIndex does not route through
		// selectPrinter; the constructor calls selectPrinter(j) itself below.
		printerCombo.addItemListener(new PrinterSelectionListener(this));
		horizontalBox.add(printerCombo);
		horizontalBox.add(Box.createHorizontalGlue());
		verticalBox1.add(horizontalBox);
		verticalBox1.add(Box.createVerticalStrut(4));
		Box horizontalBox1 = Box.createHorizontalBox();
		horizontalBox1.add(new JLabel(stringTable[31], 2));
		horizontalBox1.add(Box.createHorizontalStrut(4));
		ButtonGroup buttonGroup = new ButtonGroup();

		// These two radios choose between the whole document and the from-to range; see
		// onMarginModeChanged.
		noMarginsRadio = new JRadioButton(stringTable[12]);
		noMarginsRadio.setSelected(true);
		customMarginsRadio = new JRadioButton(stringTable[40]);
		MarginModeListener marginModeListener = new MarginModeListener(this);

		noMarginsRadio.addActionListener(marginModeListener);
		customMarginsRadio.addActionListener(marginModeListener);
		pageLeftField = new JTextField(2);
		pageLeftField.setText("");
		// Each field is tagged with its position under one shared client-property key.
		pageLeftField.putClientProperty(stringTable[26], 0);
		JLabel jlabel = new JLabel(stringTable[18], 2);

		pageTopField = new JTextField(4);
		// The to-page field starts at the host's page count; refresh() resets it to that count
		// again.
		pageTopField.setText((new StringBuilder()).append("").append(host.getPageCount()).toString());
		pageTopField.putClientProperty(stringTable[26], 1);
		buttonGroup.add(noMarginsRadio);
		buttonGroup.add(customMarginsRadio);
		horizontalBox1.add(noMarginsRadio);
		horizontalBox1.add(Box.createHorizontalStrut(4));
		horizontalBox1.add(customMarginsRadio);
		horizontalBox1.add(Box.createHorizontalStrut(4));
		horizontalBox1.add(pageLeftField);
		horizontalBox1.add(Box.createHorizontalStrut(4));
		horizontalBox1.add(jlabel);
		horizontalBox1.add(Box.createHorizontalStrut(4));
		horizontalBox1.add(pageTopField);
		horizontalBox1.add(Box.createHorizontalGlue());
		verticalBox1.add(horizontalBox1);
		verticalBox1.add(Box.createVerticalStrut(4));
		// One verifier instance serves both range fields, and it checks whichever field is losing
		// focus.
		MarginFieldVerifier marginFieldVerifier = new MarginFieldVerifier(this);

		pageLeftField.setInputVerifier(marginFieldVerifier);
		pageTopField.setInputVerifier(marginFieldVerifier);
		Box horizontalBox2 = Box.createHorizontalBox();
		horizontalBox2.add(new JLabel(stringTable[36], 2));
		horizontalBox2.add(Box.createHorizontalStrut(4));
		copiesField = new JTextField(2);
		copiesField.setText("");
		// Copies are written to pageSettings only when the field is left holding a whole number of
		// at least 1.
		copiesField.setInputVerifier(new CopiesVerifier(this));
		horizontalBox2.add(copiesField);
		horizontalBox2.add(Box.createHorizontalStrut(4));
		collateCheck = new JCheckBox(stringTable[39], false);
		CollateListener collateListener = new CollateListener(this);

		collateCheck.addActionListener(collateListener);
		horizontalBox2.add(collateCheck);
		verticalBox1.add(horizontalBox2);
		verticalBox1.add(Box.createVerticalGlue());
		customMarginsPanel.add(verticalBox1);

		JPanel paperPanel = new JPanel();
		paperPanel.setBorder(BorderFactory.createTitledBorder(stringTable[41]));
		Box verticalBox2 = Box.createVerticalBox();
		Box horizontalBox3 = Box.createHorizontalBox();

		horizontalBox3.add(new JLabel(stringTable[23], 2));
		horizontalBox3.add(Box.createHorizontalStrut(4));
		// A single blank placeholder that populatePaperSizes replaces with the printer's media.
		String paperNames[] = {
				""
		};

		mediaCombo = new MediaComboBox(this, paperNames, null);
		// Needs mediaCombo to exist, and runs before the media listener is attached, so this first
		// fill does not pass through it; it also rewrites the page size and imageable area in
		// pageSettings.
		selectPrinter(j);
		MediaSelectionListener mediaSelectionListener =
				new MediaSelectionListener(this);

		mediaCombo.addItemListener(mediaSelectionListener);
		horizontalBox3.add(mediaCombo);
		horizontalBox3.add(Box.createHorizontalGlue());
		verticalBox2.add(horizontalBox3);
		verticalBox2.add(Box.createVerticalStrut(4));
		Box horizontalBox4 = Box.createHorizontalBox();
		JLabel jlabel1 = new JLabel(ConfigUtil.getLocalizedString(stringTable[24]), 2);

		horizontalBox4.add(jlabel1);
		horizontalBox4.add(Box.createHorizontalStrut(8));
		// Mode 1 selects inches and 0 metric; any other value leaves both radios unselected.
		int unitMode = pageSettings.getUnitMode();
		ButtonGroup buttonGroup2 = new ButtonGroup();

		inchRadio = new JRadioButton(ConfigUtil.getLocalizedString(stringTable[4]));
		if (unitMode == 1) {
			inchRadio.setSelected(true);
		}
		metricRadio = new JRadioButton(ConfigUtil.getLocalizedString(stringTable[38]));
		if (unitMode == 0) {
			metricRadio.setSelected(true);
		}
		buttonGroup2.add(inchRadio);
		buttonGroup2.add(metricRadio);
		UnitListener unitListener = new UnitListener(this);

		inchRadio.addActionListener(unitListener);
		metricRadio.addActionListener(unitListener);
		horizontalBox4.add(inchRadio);
		horizontalBox4.add(Box.createHorizontalStrut(4));
		horizontalBox4.add(metricRadio);
		horizontalBox4.add(Box.createHorizontalGlue());
		verticalBox2.add(horizontalBox4);
		verticalBox2.add(Box.createVerticalStrut(4));
		Box horizontalBox5 = Box.createHorizontalBox();
		JLabel jlabel2 = new JLabel(ConfigUtil.getLocalizedString(stringTable[14]), 2);

		jlabel2.setAlignmentY(1.0F);
		horizontalBox5.add(jlabel2);
		horizontalBox5.add(Box.createHorizontalStrut(4));
		// Read after selectPrinter, so width and height reflect the paper just chosen, while
		// imageable X and Y are still the stored values.
		double docPageWidthPt = pageSettings.getPageWidth();
		double docPageHeightPt = pageSettings.getPageHeight();
		double docRightMarginPt = pageSettings.getImageableWidth();
		double docBottomMarginPt = pageSettings.getImageableHeight();
		double docLeftMarginPt = pageSettings.getImageableX();
		double docTopMarginPt = pageSettings.getImageableY();
		double leftMarginInches = pageSettings.getImageableX() / 72D;
		double topMarginInches = pageSettings.getImageableY() / 72D;
		double rightMarginInches = 0D;
		if (docPageWidthPt != 0D) {
			// Right margin is what remains of the width. For a 612 pt Letter page with imageable X
			// 72 and width 468: (612 - 468 - 72) / 72 = 1 inch. A zero width shows 0 instead.
			rightMarginInches = (docPageWidthPt - docRightMarginPt - docLeftMarginPt) / 72D;
		}
		double bottomMarginInches = (docPageHeightPt - docBottomMarginPt - docTopMarginPt) / 72D;
		// Up to two decimals and no trailing zeros: 1.0 shows as "1", 0.8333 as "0.83".
		DecimalFormat decimalFormat = new DecimalFormat();

		decimalFormat.setMaximumFractionDigits(2);
		decimalFormat.setMinimumFractionDigits(0);
		MarginSizeVerifier marginSizeVerifier = new MarginSizeVerifier(this);
		Box verticalBox3 = Box.createVerticalBox();

		leftMarginField = new JTextField(3);
		leftMarginField.putClientProperty(stringTable[26], 0);
		leftMarginField.setText(decimalFormat.format(leftMarginInches));
		leftMarginField.setInputVerifier(marginSizeVerifier);
		verticalBox3.add(leftMarginField);
		JLabel jlabel3 = new JLabel(ConfigUtil.getLocalizedString(stringTable[25]), 2);
		Font font = jlabel3.getFont();
		// Caption labels under the margin fields use the base font two points smaller.
		Font font1 = new Font(font.getName(), font.getStyle(), font.getSize() - 2);

		jlabel3.setFont(font1);
		verticalBox3.add(jlabel3);
		horizontalBox5.add(verticalBox3);
		horizontalBox5.add(Box.createHorizontalStrut(4));
		Box verticalBox4 = Box.createVerticalBox();

		rightMarginField = new JTextField(3);
		rightMarginField.putClientProperty(stringTable[26], 1);
		rightMarginField.setText(decimalFormat.format(rightMarginInches));
		rightMarginField.setInputVerifier(marginSizeVerifier);
		verticalBox4.add(rightMarginField);
		JLabel jlabel4 = new JLabel(ConfigUtil.getLocalizedString(stringTable[15]), 2);

		jlabel4.setFont(font1);
		verticalBox4.add(jlabel4);
		horizontalBox5.add(verticalBox4);
		horizontalBox5.add(Box.createHorizontalStrut(4));
		Box verticalBox5 = Box.createVerticalBox();

		topMarginField = new JTextField(3);
		topMarginField.putClientProperty(stringTable[26], 2);
		topMarginField.setText(decimalFormat.format(topMarginInches));
		topMarginField.setInputVerifier(marginSizeVerifier);
		verticalBox5.add(topMarginField);
		JLabel jlabel5 =
				new JLabel(ConfigUtil.getLocalizedString(stringTable[21]), 2);

		jlabel5.setFont(font1);
		verticalBox5.add(jlabel5);
		horizontalBox5.add(verticalBox5);
		horizontalBox5.add(Box.createHorizontalStrut(4));
		Box verticalBox6 = Box.createVerticalBox();

		bottomMarginField = new JTextField(3);
		bottomMarginField.putClientProperty(stringTable[26], 3);
		bottomMarginField.setText(decimalFormat.format(bottomMarginInches));
		bottomMarginField.setInputVerifier(marginSizeVerifier);
		verticalBox6.add(bottomMarginField);
		JLabel jlabel6 =
				new JLabel(ConfigUtil.getLocalizedString(stringTable[42]), 2);

		jlabel6.setFont(font1);
		verticalBox6.add(jlabel6);
		horizontalBox5.add(verticalBox6);
		verticalBox2.add(horizontalBox5);
		verticalBox2.add(Box.createVerticalStrut(4));
		String scaleMode = pageSettings.getScaleMode();
		// Despite its name this holds the fit-pages-tall count; percentScale holds the
		// fit-pages-wide count.
		int pointsPerInch = pageSettings.getFitPagesTall();
		int percentScale = pageSettings.getFitPagesWide();
		// The same localized string applyScale stores, so a percent setting saved there selects
		// the percent radio here.
		boolean usePercentScale =
				scaleMode.equals(ConfigUtil.getLocalizedString(stringTable[13]));
		int scalePercent = pageSettings.getScalePercent();
		ButtonGroup buttonGroup3 = new ButtonGroup();
		Box horizontalBox6 = Box.createHorizontalBox();

		horizontalBox6.add(new JLabel(ConfigUtil.getLocalizedString(stringTable[35]), 2));
		horizontalBox6.add(Box.createHorizontalGlue());
		verticalBox2.add(horizontalBox6);
		Box horizontalBox7 = Box.createHorizontalBox();

		percentRadio = new JRadioButton(ConfigUtil.getLocalizedString(stringTable[13]));
		horizontalBox7.add(percentRadio);
		horizontalBox7.add(Box.createHorizontalStrut(4));
		percentRadio.setSelected(usePercentScale);
		// Horizontal slider from 0 to 100; a stored percent outside that range makes JSlider throw
		// IllegalArgumentException.
		scaleSlider = new JSlider(0, 0, 100, scalePercent);
		scaleSlider.setMajorTickSpacing(25);
		scaleSlider.setMinorTickSpacing(5);
		scaleSlider.setPaintTicks(true);
		scaleSlider.setPaintLabels(true);
		scaleSlider.addChangeListener(new ScaleSliderListener(this));
		horizontalBox7.add(scaleSlider);
		horizontalBox7.add(Box.createHorizontalStrut(4));
		horizontalBox7.add(new JLabel("", 2));
		verticalBox2.add(horizontalBox7);
		verticalBox2.add(Box.createVerticalStrut(4));
		Box horizontalBox8 = Box.createHorizontalBox();

		fitRadio = new JRadioButton(ConfigUtil.getLocalizedString(stringTable[27]));
		fitRadio.setSelected(!usePercentScale);
		horizontalBox8.add(fitRadio);
		horizontalBox8.add(Box.createHorizontalStrut(4));
		PositiveIntegerVerifier positiveIntegerVerifier =
				new PositiveIntegerVerifier(this);

		scaleField = new JTextField(3);
		scaleField.setInputVerifier(positiveIntegerVerifier);
		horizontalBox8.add(scaleField);
		horizontalBox8.add(Box.createHorizontalStrut(4));
		horizontalBox8.add(new JLabel(ConfigUtil.getLocalizedString(stringTable[37]), 2));
		horizontalBox8.add(Box.createHorizontalStrut(4));
		String scaleModeNames[] = {
				ConfigUtil.getLocalizedString(stringTable[17]), ConfigUtil.getLocalizedString(stringTable[19])
		};

		scaleModeCombo = new FilterCombo(scaleModeNames);
		horizontalBox8.add(scaleModeCombo);
		horizontalBox8.add(Box.createHorizontalStrut(100));
		verticalBox2.add(horizontalBox8);
		verticalBox2.add(Box.createVerticalStrut(8));
		buttonGroup3.add(percentRadio);
		buttonGroup3.add(fitRadio);
		// Compared with the raw table entry that applyScaleInputs stores for combo index 1, so the
		// field shows the tall count with index 1, otherwise the wide count with index 0.
		if (scaleMode.equals(stringTable[30])) {
			scaleField.setText(Integer.toString(pointsPerInch));
			scaleModeCombo.setSelectedIndex(1);
			if (flag1) {
				scaleField.setText(Integer.toString(percentScale));
				scaleModeCombo.setSelectedIndex(0);
			}
		} else {
			scaleField.setText(Integer.toString(percentScale));
			scaleModeCombo.setSelectedIndex(0);
		}
		ScaleModeListener scaleModeListener = new ScaleModeListener(this);

		percentRadio.addActionListener(scaleModeListener);
		fitRadio.addActionListener(scaleModeListener);
		ScaleUnitListener scaleUnitListener = new ScaleUnitListener(this);

		scaleModeCombo.addActionListener(scaleUnitListener);
		String s1 = "";
		if (host.getPageCount() != 1) {
			s1 = "";
		}
		// The page summary is assembled from table fragments around the count, first and last
		// page; refresh() builds the identical string, so change both together.
		String s2 = (new StringBuilder()).append(host.getPageCount()).append(" ").append(stringTable[1]).append(s1).append(stringTable[0]).append(host.getFirstPage()).append(stringTable[3])
				.append(host.getLastPage()).append(stringTable[2]).toString();
		Box horizontalBox9 = Box.createHorizontalBox();

		summaryLabel = new JLabel(s2, 2);
		horizontalBox9.add(summaryLabel);
		horizontalBox9.add(Box.createHorizontalGlue());
		verticalBox2.add(horizontalBox9);
		verticalBox2.add(Box.createVerticalStrut(14));

		Box horizontalBox10 = Box.createHorizontalBox();

		horizontalBox10.add(new JLabel(stringTable[32], 2));
		horizontalBox10.add(Box.createHorizontalGlue());
		verticalBox2.add(horizontalBox10);
		verticalBox2.add(Box.createVerticalStrut(4));
		boolean option1On = pageSettings.isFirstOptionEnabled();
		Box horizontalBox11 = Box.createHorizontalBox();

		option1Check = new JCheckBox(ConfigUtil.getLocalizedString(stringTable[29]));
		// Each checkbox gets its stored state before its listener is attached, so building the
		// panel writes nothing back for these options.
		option1Check.setSelected(option1On);
		horizontalBox11.add(option1Check);
		horizontalBox11.add(Box.createHorizontalGlue());
		verticalBox2.add(horizontalBox11);
		verticalBox2.add(Box.createVerticalStrut(4));
		OptionListener optionListener = new OptionListener(this);

		option1Check.addActionListener(optionListener);
		boolean option2On = pageSettings.isSecondOptionEnabled();
		Box horizontalBox12 = Box.createHorizontalBox();

		option2Check = new JCheckBox(ConfigUtil.getLocalizedString(stringTable[22]));
		option2Check.setSelected(option2On);
		horizontalBox12.add(option2Check);
		horizontalBox12.add(Box.createHorizontalGlue());
		verticalBox2.add(horizontalBox12);
		verticalBox2.add(Box.createVerticalStrut(4));
		SecondOptionListener secondOptionListener =
				new SecondOptionListener(this);

		option2Check.addActionListener(secondOptionListener);
		String savedOrientation = pageSettings.getOrientation();
		Box horizontalBox13 = Box.createHorizontalBox();

		horizontalBox13.add(new JLabel(stringTable[43], 2));
		horizontalBox13.add(Box.createHorizontalStrut(4));
		String orientationLabels[] = {
				ConfigUtil.getLocalizedString(stringTable[33]), ConfigUtil.getLocalizedString(stringTable[28])
		};

		orientationCombo = new FilterCombo(orientationLabels);
		// If the saved orientation matches neither label, the non-editable combo keeps its first
		// entry.
		orientationCombo.setSelectedItem(savedOrientation);
		horizontalBox13.add(orientationCombo);
		horizontalBox13.add(Box.createHorizontalStrut(4));
		OrientationListener orientationListener = new OrientationListener(this);

		// Attached after setSelectedItem, so the initial selection is not written back or used to
		// invalidate the cache.
		orientationCombo.addActionListener(orientationListener);
		horizontalBox13.add(new JLabel(ConfigUtil.getLocalizedString(stringTable[34]), 2));
		horizontalBox13.add(Box.createHorizontalGlue());
		verticalBox2.add(horizontalBox13);
		verticalBox2.add(Box.createVerticalGlue());
		paperPanel.add(verticalBox2);
		verticalBox.add(customMarginsPanel);
		verticalBox.add(paperPanel);
		add(verticalBox);
	}

	/**
	 * Persists the edits already made in place; it always reports success.
	 */
	public boolean commit() {
		pageSettings.save();
		return true;
	}


	private void applyMargins() {
		String leftText = leftMarginField.getText();
		String rightText = rightMarginField.getText();
		String topText = topMarginField.getText();
		String bottomText = bottomMarginField.getText();
		// Fields hold inches and are converted to points regardless of the unit mode. All four
		// fields are parsed, so each must hold text Double.parseDouble accepts or
		// NumberFormatException propagates.
		double leftMarginPt = Double.parseDouble(leftText) * 72D;
		double rightMarginPt = Double.parseDouble(rightText) * 72D;
		double topMarginPt = Double.parseDouble(topText) * 72D;
		double bottomMarginPt = Double.parseDouble(bottomText) * 72D;
		double pageWidthPt = pageSettings.getPageWidth();
		double pageHeightPt = pageSettings.getPageHeight();

		pageSettings.setImageableX(leftMarginPt);
		pageSettings.setImageableY(topMarginPt);
		// Width and height are derived from the page size: left 1 and right 1 on a 612 pt page
		// give X 72 and width 612 - 72 - 72 = 468.
		pageSettings.setImageableWidth(pageWidthPt - leftMarginPt - rightMarginPt);
		pageSettings.setImageableHeight(pageHeightPt - topMarginPt - bottomMarginPt);
		// Cached layout depends on the imageable area, so it is discarded after each change.
		AppFrameBase.cache.invalidate();
	}

	private void applyScale() {
		int i = scaleSlider.getValue();

		// A slider at 0 is stored as 1 percent, so the stored value ranges from 1 to 100.
		if (i == 0) {
			i = 1;
		}
		// Keeps the radio in step when the slider is moved while fit mode was selected.
		percentRadio.setSelected(true);
		pageSettings.setScaleMode(ConfigUtil.getLocalizedString(
				stringTable[13]));
		pageSettings.setScalePercent(i);
		AppFrameBase.cache.invalidate();
	}


	private void applyCopies() {
		// Reached only from CopiesVerifier after isWhole(input, 1) succeeded, so the parse does
		// not fail there.
		int copies = Integer.parseInt(copiesField.getText());

		pageSettings.setCopies(copies);
	}


	private void applyPageOffsets() {
		// Called only when both range fields hold whole numbers of at least 0.
		int xOffset = Integer.parseInt(pageLeftField.getText());
		int yOffset = Integer.parseInt(pageTopField.getText());

		pageSettings.setFirstPage(xOffset);
		pageSettings.setLastPage(yOffset);
	}


	private void applyScaleInputs() {
		// Any change to the fit count or its combo switches the panel to fit mode.
		fitRadio.setSelected(true);

		boolean flag2;
		int inputValue;

		if (scaleModeCombo.getSelectedIndex() == 1) {
			flag2 = true;
		} else {
			flag2 = false;
		}
		// On a non-number an error dialog (message type 0) is shown and nothing is stored. The
		// radio and combo listeners reach this without the field's verifier running first.
		try {
			inputValue = Integer.parseInt(scaleField.getText());
		} catch (NumberFormatException numberformatexception) {
			JOptionPane.showMessageDialog(null, stringTable[46], stringTable[44], 0);
			return;
		}
		// Combo index 1 stores the tall count under one mode string; index 0 stores the wide count
		// under another, matching how the constructor reads them back.
		if (flag2) {
			pageSettings.setScaleMode(stringTable[30]);
			pageSettings.setFitPagesTall(inputValue);
			if (debugFlag) {
				pageSettings.setScaleMode(stringTable[45]);
				pageSettings.setFitPagesWide(inputValue);
			}
		} else {
			pageSettings.setScaleMode(stringTable[45]);
			pageSettings.setFitPagesWide(inputValue);
		}
		AppFrameBase.cache.invalidate();
	}

	private void onMarginModeChanged(ActionEvent actionevent) {

		// Choosing the whole document stores 0 as both first and last page.
		if (actionevent.getSource() == noMarginsRadio) {
			pageSettings.setFirstPage(0);
			pageSettings.setLastPage(0);
			if (!debugFlag) {
				return;
			}
		}
		// the range is taken once both fields hold a number
		if (!isWhole(pageLeftField, 0) || !isWhole(pageTopField, 0)) {
			return;
		}
		// Both fields were just checked with isWhole, so these parses succeed.
		int xOffset = Integer.parseInt(pageLeftField.getText());
		int yOffset = Integer.parseInt(pageTopField.getText());

		pageSettings.setFirstPage(xOffset);
		pageSettings.setLastPage(yOffset);
	}

	private void onUnitChanged(ActionEvent actionevent) {
		// The new mode is 1 for the inch radio and 0 for any other source, matching the mapping
		// the constructor and refresh use.
		int currentUnit = pageSettings.getUnitMode();
		int newUnit = 0;

		if (actionevent.getSource() == inchRadio) {
			newUnit = 1;
			if (debugFlag) {
				newUnit = 0;
			}
		}
		// Re-clicking the already selected unit writes nothing and keeps the cache.
		if (newUnit != currentUnit) {
			pageSettings.setUnitMode(newUnit);
			AppFrameBase.cache.invalidate();
		}
	}


	/**
	 * Re-syncs the unit radios and page summary with pageSettings and the host after either
	 * changed outside this panel.
	 */
	public void refresh() {
		int mode = pageSettings.getUnitMode();

		if (mode == 1) {
			inchRadio.setSelected(true);
		}
		if (mode == 0) {
			metricRadio.setSelected(true);
		}
		int pageCount = host.getPageCount();

		String s1 = "";
		if (pageCount != 1) {
			s1 = "";
		}
		String summary = (new StringBuilder()).append(pageCount).append(" ").append(stringTable[1]).append(s1).append(stringTable[0]).append(host.getFirstPage()).append(stringTable[3])
				.append(host.getLastPage()).append(stringTable[2]).toString();

		summaryLabel.setText(summary);
		// Overwrites the to-page field without touching the last page stored in pageSettings.
		pageTopField.setText((new StringBuilder()).append("").append(pageCount).toString());
	}

	private void selectPrinter(int i) {
		// With no printers nothing is set, selectedService stays null and the paper combo keeps
		// its placeholder.
		if (printServices.length > 0) {
			selectedService = printServices[i];
			host.setPrintService(selectedService);
			populatePaperSizes(i);
		}
	}

	private void populatePaperSizes(int i) {
		boolean flag1 = debugFlag;
		// The current size is captured before selectPaperSize changes it, so a paper the settings
		// already use stays selected: 612 by 792 pt is 8.5 by 11 inches. 25400 is the inch unit of
		// the javax.print size classes.
		double pageWidthInches = pageSettings.getPageWidth() / 72D;
		double pageHeightInches = pageSettings.getPageHeight() / 72D;
		MediaSizeName mediaName = MediaSize.findMedia((float) pageWidthInches, (float) pageHeightInches, 25400);
		// A service may return null for an unsupported category; treat it as no media.
		Media mediaArray[] =
				(Media[]) printServices[i].getSupportedAttributeValues(Media.class, null, null);
		if (mediaArray == null) {
			mediaArray = new Media[0];
		}

		// When called from the printer listener the media listener is attached, so these combo
		// edits can trigger selectPaperSize; the explicit selectPaperSize call at the end runs
		// last and decides the final page size.
		mediaCombo.removeAllItems();
		mediaByLabel.clear();
		String selectedName = "";
		boolean foundSelection = false;
		int k = 0;
		boolean stoppedEarly = false;

		for (Media aMediaArray : mediaArray) {
			int paperSize = aMediaArray.getValue();
			String s2 = aMediaArray.getClass().toString();
			// Keeps entries whose runtime class name contains a table entry; combined with the
			// instanceof test below, only MediaSizeName values are listed.
			k = s2.indexOf(stringTable[6]);

			if (flag1) {
				stoppedEarly = true;
				break;
			}
			if (k >= 0 && aMediaArray instanceof MediaSizeName) {
				String paperMediaName = aMediaArray.toString();
				// Papers registered in initPaperSizes are shown under their registered name;
				// others under the media's own toString().
				String displayName = mediaDisplayName(paperMediaName);

				mediaCombo.addItem(displayName);
				mediaByLabel.put(paperMediaName, aMediaArray);
				// The first listed media whose value equals the matched standard size becomes the
				// selection.
				if (!foundSelection && mediaName != null && paperSize == mediaName.getValue()) {
					selectedName = displayName;
					foundSelection = true;
				}
			}
			if (flag1) {
				break;
			}
		}
		// Unless the loop stopped early, k is reused for the selected name's length, so the test
		// below means a matching paper was found.
		if (!stoppedEarly) {
			k = selectedName.length();
		}

		if (k > 0) {
			mediaCombo.setSelectedItem(selectedName);
			selectPaperSize(selectedName);
			if (!flag1) {
				return;
			}
		}

		// No match: falls back to the strings registered for NA_LETTER in initPaperSizes.
		mediaCombo.setSelectedItem(stringTable[7]);
		selectPaperSize(stringTable[5]);
	}


	private void selectPaperSize(String name) {
		MediaEntry mediaEntry = null;

		// Display names of registered papers are keys here; other display names equal the media's
		// toString(), which mediaByLabel is keyed by.
		if (mediaByKey.containsKey(name)) {
			mediaEntry = mediaByKey.get(name);
		}
		MediaSizeName mediaSizeName = null;
		if (mediaEntry != null) {
			mediaSizeName = mediaEntry.getMediaSizeName();
			if (debugFlag) {
				mediaSizeName = (MediaSizeName) mediaByLabel.get(name);
			}
		} else {
			mediaSizeName = (MediaSizeName) mediaByLabel.get(name);
		}
		MediaSize mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
		float pageWidthInches;
		float pageHeightInches;

		try {
			// Any exception here, including a null mediaSize, falls back to 8.5 by 11 inches.
			float mediaSizeArray[] = mediaSize.getSize(25400);
			pageWidthInches = mediaSizeArray[0];
			pageHeightInches = mediaSizeArray[1];
		} catch (Exception exception) {
			pageWidthInches = 8.5F;
			pageHeightInches = 11F;
		}
		pageSettings.setPageWidth(pageWidthInches * 72D);
		pageSettings.setPageHeight(pageHeightInches * 72D);
		// Letter: 11 - 1 - 1 = 9 inches high (648 pt) and 8.5 - 1 - 1 = 6.5 wide (468 pt).
		// Imageable X and Y are left as they were.
		float printableHeight = pageHeightInches - hardTopMargin - hardBottomMargin;
		float printableWidth = pageWidthInches - hardLeftMargin - hardRightMargin;

		pageSettings.setImageableHeight(printableHeight * 72D);
		pageSettings.setImageableWidth(printableWidth * 72D);

		// Guarded because this runs during construction, when the cache may not exist yet.
		if (AppFrameBase.cache != null) {
			AppFrameBase.cache.invalidate();
		}
	}


	@Override
	public void paintComponent(Graphics g) {
		// The cast requires Swing to pass a Graphics2D.
		super.paintComponent((Graphics2D) g);
	}

	public void setHost(PrintJobHost host) {
		// The constructor already used the earlier host for page counts and the initial printer;
		// only later refresh and selectPrinter calls use this one.
		this.host = host;
	}

	private void initPaperSizes() {
		// Replacing the static maps here discards entries built by any earlier panel.
		mediaByName = new HashMap<>();
		mediaByKey = new HashMap<>();
		mediaByLabel = new HashMap<>();

		String paperName = stringTable[5];
		String paperCode = stringTable[7];

		registerMedia(paperName, paperCode, MediaSizeName.NA_LETTER);


		paperName = stringTable[9];
		paperCode = stringTable[11];

		registerMedia(paperName, paperCode, MediaSizeName.NA_LEGAL);


		paperName = stringTable[10];
		paperCode = stringTable[8];

		registerMedia(paperName, paperCode, MediaSizeName.ISO_A4);
	}

	private void registerMedia(String paperName, String paperCode,
							   MediaSizeName mediaSizeName) {
		// MediaEntry keeps only the second string, as its display name, and the size name.
		MediaEntry mediaEntry = new MediaEntry(this, paperName, paperCode, mediaSizeName, null);

		mediaByName.put(paperName, mediaEntry);
		mediaByKey.put(paperCode, mediaEntry);
	}

	private String mediaDisplayName(String mediaName) {
		// Unregistered names are returned unchanged, which is what lets selectPaperSize find them
		// in mediaByLabel.
		if (mediaByName.containsKey(mediaName)) {
			MediaEntry mediaEntry = mediaByName.get(mediaName);
			return mediaEntry.getDisplayName();
		} else {
			return mediaName;
		}
	}

	public PrintService getSelectedService() {
		// Null when no printer has been selected.
		return selectedService;
	}

	// a whole number not below min, else the field keeps the focus
	private static boolean isWhole(JComponent input, int min) {
		// With min 0, "0" passes while "-1", "1.5" and "" fail. The cast means it must be given a
		// JTextField.
		try {
			return Integer.parseInt(((JTextField) input).getText()) >= min;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	class PrinterComboBox extends JComboBox {
		/**
		 * Both extra arguments are ignored.
		 */
		PrinterComboBox(PrintSettingsPanel owner, String[] names, Object unused) {
			super(names);
		}
	}

	class MediaComboBox extends JComboBox {
		MediaComboBox(PrintSettingsPanel owner, String[] names, Object unused) {
			super(names);
		}
	}

	// a paper the panel names itself: the printer's media name, the name shown and its size
	class MediaEntry {
		private final String displayName;
		private final MediaSizeName mediaSizeName;

		/**
		 * mediaName and the last argument are not stored.
		 */
		MediaEntry(PrintSettingsPanel owner, String mediaName, String displayName, MediaSizeName mediaSizeName, Object unused) {
			this.displayName = displayName;
			this.mediaSizeName = mediaSizeName;
		}

		String getDisplayName() {
			return displayName;
		}

		MediaSizeName getMediaSizeName() {
			return mediaSizeName;
		}
	}

	class PrinterSelectionListener implements ItemListener {
		PrinterSelectionListener(PrintSettingsPanel owner) {
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// The selected index matches an index into printServices, since the combo was
				// built from that array in order.
				selectPrinter(((JComboBox) e.getSource()).getSelectedIndex());
			}
		}
	}

	class MediaSelectionListener implements ItemListener {
		MediaSelectionListener(PrintSettingsPanel owner) {
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// The item is the display name built in populatePaperSizes, which selectPaperSize
				// expects.
				selectPaperSize((String) e.getItem());
			}
		}
	}

	// the print range radios: all pages, or from-to
	class MarginModeListener implements ActionListener {
		MarginModeListener(PrintSettingsPanel owner) {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			onMarginModeChanged(e);
		}
	}

	// the from and to page fields: the range is taken once both hold a number
	class MarginFieldVerifier extends InputVerifier {
		MarginFieldVerifier(PrintSettingsPanel owner) {
		}

		@Override
		public boolean verify(JComponent input) {
			// The field being left must be valid to release focus; the range is stored only when
			// the other field is valid too.
			if (!isWhole(input, 0)) {
				return false;
			}
			if (isWhole(pageLeftField, 0) && isWhole(pageTopField, 0)) {
				applyPageOffsets();
			}
			return true;
		}
	}

	class CopiesVerifier extends InputVerifier {
		CopiesVerifier(PrintSettingsPanel owner) {
		}

		@Override
		public boolean verify(JComponent input) {
			// Zero or fewer copies keeps the focus in the field.
			if (!isWhole(input, 1)) {
				return false;
			}
			applyCopies();
			return true;
		}
	}

	class CollateListener implements ActionListener {
		CollateListener(PrintSettingsPanel owner) {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Collation is stored without invalidating the cache.
			pageSettings.setCollate(collateCheck.isSelected());
		}
	}

	class UnitListener implements ActionListener {
		UnitListener(PrintSettingsPanel owner) {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			onUnitChanged(e);
		}
	}

	// a margin in inches: a number not below 0
	class MarginSizeVerifier extends InputVerifier {
		MarginSizeVerifier(PrintSettingsPanel owner) {
		}

		@Override
		public boolean verify(JComponent input) {
			try {
				// The negated test also rejects "NaN", since NaN >= 0 is false.
				if (!(Double.parseDouble(((JTextField) input).getText()) >= 0)) {
					return false;
				}
			} catch (NumberFormatException e) {
				return false;
			}
			// Stores all four margins, not only the field being verified.
			applyMargins();
			return true;
		}
	}

	class ScaleSliderListener implements ChangeListener {
		ScaleSliderListener(PrintSettingsPanel owner) {
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			// Fires on every slider change, including while dragging, so each step rewrites the
			// percent and invalidates the cache.
			applyScale();
		}
	}

	// the number of pages to fit to
	class PositiveIntegerVerifier extends InputVerifier {
		PositiveIntegerVerifier(PrintSettingsPanel owner) {
		}

		@Override
		public boolean verify(JComponent input) {
			if (!isWhole(input, 1)) {
				return false;
			}
			applyScaleInputs();
			return true;
		}
	}

	// the percent and fit radios (one blank label: told apart by source)
	class ScaleModeListener implements ActionListener {
		ScaleModeListener(PrintSettingsPanel owner) {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The percent radio re-applies the current slider value; the fit radio re-reads the
			// count field and combo.
			if (e.getSource() == percentRadio) {
				applyScale();
			} else {
				applyScaleInputs();
			}
		}
	}

	// pages wide or tall
	class ScaleUnitListener implements ActionListener {
		ScaleUnitListener(PrintSettingsPanel owner) {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Switching between wide and tall re-stores the count under the new mode; an invalid
			// count shows the error dialog instead.
			applyScaleInputs();
		}
	}

	class OptionListener implements ActionListener {
		OptionListener(PrintSettingsPanel owner) {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			pageSettings.setFirstOptionEnabled(option1Check.isSelected());
			// The cache is invalidated because the cached output depends on these options.
			AppFrameBase.cache.invalidate();
		}
	}

	class SecondOptionListener implements ActionListener {
		SecondOptionListener(PrintSettingsPanel owner) {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			pageSettings.setSecondOptionEnabled(option2Check.isSelected());
			AppFrameBase.cache.invalidate();
		}
	}

	class OrientationListener implements ActionListener {
		OrientationListener(PrintSettingsPanel owner) {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Stores the selected label string itself, the same form the constructor passes to
			// setSelectedItem.
			pageSettings.setOrientation((String) orientationCombo.getSelectedItem());
			AppFrameBase.cache.invalidate();
		}
	}
}
