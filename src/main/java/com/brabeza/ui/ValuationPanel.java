/*
 * A single Swing panel that collects dates, amounts and time units into a CalcRecord and checks it
 * against the current DataRow. Nearly all of its state is static: the constructor stores itself in
 * instance and builds the shared rows and buttons. showMode then clears the panel and refills
 * those rows for one of four screens: screen 0 offers three radio choices, and screens 1 to 3 are
 * input forms. In actionPerformed, OK on screen 0 picks a form from the selected radio, while OK
 * on a form runs saveEntry and returns to screen 0 once it succeeds. A panel must be constructed
 * before refresh, showMode, reset or setToggleText is called, because they all dereference
 * instance, the rows and the buttons.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.LogUtil;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.DataRow;
import com.brabeza.Duration;
import com.brabeza.Period;

/**
 * All widgets and layout state are static, so every ValuationPanel shares them and the most
 * recently constructed one is the one that static methods rebuild.
 */
public class ValuationPanel extends SpacedPanel implements ActionListener {
    public static int stage;
    /**
     * showMode, saveEntry and actionPerformed copy this into a local b. When b is zero, each
     * switch case stops after its own work; any other value lets control carry on into the cases
     * after it.
     */
    public static int controlFlag;
    /**
     * Holds 24 entries built in the static block and used by index (0 to 23). Some are passed to
     * ConfigUtil.getLocalizedString first and others are used as they are, for labels, warnings
     * and the help path.
     */
    private static final String[] strings;
    /**
     * These command and label strings are localized once, at class load, so a language change made
     * later does not reach them.
     */
    private static final String modeOneCommand;
    private static final String modeTwoCommand;
    private static final String modeThreeCommand;
    private static final String resetCommand;
    private static final String okCommand;
    private static final String helpCommand;
    private static final String unitOne;
    private static final String unitTwo;
    private static final String unitThree;
    private static final String unitFour;
    private static final String unitFive;
    private static final String resetLabel;
    private static final String stopLabel;
    /**
     * The order of this list matters, because saveEntry passes the combo's selected index straight
     * to Period.getInstance; index 1, for example, is unitTwo, which every form selects by
     * default.
     */
    private static Vector<String> unitList;

    /**
     * Assigned by the constructor; showMode calls instance.setVisible and instance.removeAll
     * without checking it for null.
     */
    private static ValuationPanel instance = null;

    /**
     * panelOne is 1000 wide and holds the choice screen; panelTwo, panelThree and panelFour hold
     * forms 1, 2 and 3.
     */
    private static SpacedPanel panelOne = null;
    private static SpacedPanel panelTwo = null;
    private static SpacedPanel panelThree = null;
    private static SpacedPanel panelFour = null;
    private static SpacedPanel buttonBar = null;

    /**
     * Replaced in every layout method. On screen 0 it holds three radios and on the forms only
     * two, so isChosen(2) is valid only on screen 0.
     */
    private static ButtonGroup modeGroup = null;
    private static JButton okButton = null;
    private static JButton resetButton = null;
    private static JButton helpButton = null;
    /**
     * Clicks on this button go to its ResetAction rather than to actionPerformed, since it is not
     * created through ClipboardUtil.createButton with this as listener.
     */
    private static JButton toggleButton = null;

    /**
     * Set only through setRow; saveEntry passes it both to record.setRow and to record.validate.
     */
    private static DataRow currentRow = null;
    /**
     * 0 means the choice screen and 1 to 3 mean the forms; rebuildButtons and saveEntry both
     * branch on it.
     */
    private static int mode = 1;
    private static Dimension rowSize = new Dimension(680, 22);
    /**
     * All six rows are reused by every layout and emptied in showMode. A Swing component belongs
     * to one parent at a time, so adding a row to another panel takes it out of the panel it was
     * in.
     */
    private static SpacedPanel descRow = null;
    private static SpacedPanel modeRow = null;
    private static SpacedPanel fieldRow = null;
    private static SpacedPanel inputRow = null;
    private static SpacedPanel actionRow = null;
    private static SpacedPanel titleRow = null;

    /**
     * The same date fields appear on every form, so text typed on one form is still there on
     * another until clearFields runs.
     */
    private static DateField startField  = null;
    private static DateField endField = null;
    private static AmountField amountField = null;
    private static AmountField amountField2 = null;
    /**
     * Starts empty and is swapped for the combo that addComboBox returns in each form; clearFields
     * checks the item count because the first combo has no items.
     */
    private static JComboBox unitCombo = new JComboBox();
    private static JLabel hintOne = null;
    private static JLabel hintTwo = null;

    /**
     * Widths are scaled by the font scale once, when the class loads.
     */
    private final static Dimension fieldWidth = new Dimension((int) ClipboardUtil.scaleByFontScale(180f), 22);
    private final static Dimension buttonWidth = new Dimension((int) ClipboardUtil.scaleByFontScale(60f), 22);
    private final static Dimension spacerSize = new Dimension(0, 3);

    /**
     * instance and both date fields must be set before initButtons, because it calls refresh,
     * which reaches showMode and the layout code that uses them.
     */
    public ValuationPanel(Dimension vertical, int lrpad, int tbpad) {
        super(vertical, lrpad, tbpad);
        panelOne = new SpacedPanel(new Dimension(1000, (int) vertical.getHeight()), lrpad, tbpad);
        panelTwo = new SpacedPanel(vertical, lrpad, tbpad);
        panelThree = new SpacedPanel(vertical, lrpad, tbpad);
        panelFour = new SpacedPanel(vertical, lrpad, tbpad);
        instance = this;
        startField = new DateField(this, null);
        endField = new DateField(this, null);
        initButtons();
    }

    /**
     * The rows and buttons have to exist before refresh, because showMode empties every row and
     * clearResetText calls setText on toggleButton.
     */
    private void initButtons() {
        descRow = new SpacedPanel(rowSize, 0);
        modeRow = new SpacedPanel(rowSize, 0);
        fieldRow = new SpacedPanel(rowSize, 0);
        inputRow = new SpacedPanel(rowSize, 0);
        actionRow = new SpacedPanel(rowSize, 0);
        titleRow = new SpacedPanel(rowSize, 0);
        okButton = ClipboardUtil.createButton(okCommand, this);
        buttonBar = new SpacedPanel(rowSize, 0);
        buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        ResetAction toggle = new ResetAction(this, resetLabel);
        toggleButton = new JButton(toggle);
        helpButton = ClipboardUtil.createButton(helpCommand, this);
        resetButton = ClipboardUtil.createButton(resetCommand, this);
        // Sets mode 0 so that the first refresh shows the choice screen.
        mode = 0;
        refresh();
        // Runs after refresh, so this spacer and button are added after what rebuildButtons has
        // already put on the bar.
        buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonBar.add(helpButton);
    }

    /**
     * Places the shared date pattern, in lower case, between strings[20] and strings[19]; for
     * example, the pattern MM/dd/yyyy becomes mm/dd/yyyy.
     */
    private static String buildDateHint() {
        SimpleDateFormat sdf = DateFormats.getDateFormat();
        String format = sdf.toPattern();
        return (strings[20]) + (format.toLowerCase()) + (strings[19]);
    }

    static void refresh() {
        showMode(mode);
    }

    /**
     * Hides the panel and clears it and every row, lays out the requested screen, then adds the
     * button bar and shows the panel again. The order matters, because the layout methods append
     * to rows they expect to be empty.
     */
    public static void showMode(int layout) {
        int b = controlFlag;
        mode = layout;
        instance.setVisible(false);
        instance.removeAll();
        SimpleDateFormat sdf = DateFormats.getDateFormat();
        String format = sdf.toPattern();
        // Two separate labels are created because layoutEnd shows both hints at once and one
        // component can sit in only one row.
        hintOne = new JLabel((strings[20]) + (format.toLowerCase()) + (strings[19]));
        hintTwo = new JLabel((strings[20]) + (format.toLowerCase()) + (strings[19]));
        titleRow.removeAll();
        descRow.removeAll();
        modeRow.removeAll();
        fieldRow.removeAll();
        inputRow.removeAll();
        actionRow.removeAll();
        // Sets the toggle back to the reset label and blanks the status line every time the screen
        // changes.
        clearResetText();
        // a non-zero control flag falls through to the following layouts
        switch (layout) {
            // With b equal to 0, each case lays out only its own screen and returns; asking for
            // layout 2, for example, runs only layoutMiddle before the bar is added.
            case 0:
                layoutTitle();
                if (b == 0) {
                    rebuildButtons();
                    instance.add(buttonBar);
                    instance.setVisible(true);
                    return;
                }

            case 1:
                layoutStart();
                if (b == 0) {
                    rebuildButtons();
                    instance.add(buttonBar);
                    instance.setVisible(true);
                    return;
                }

            case 2:
                layoutMiddle();
                if (b == 0) {
                    rebuildButtons();
                    instance.add(buttonBar);
                    instance.setVisible(true);
                    return;
                }

            // Case 3 always returns, whatever b is.
            case 3:
                layoutEnd();
                rebuildButtons();
                instance.add(buttonBar);
                instance.setVisible(true);
                return;
        }
        // Reached only when layout is not between 0 and 3; the panel then holds nothing but the
        // button bar.
        rebuildButtons();
        instance.add(buttonBar);
        instance.setVisible(true);
    }

    /**
     * Returns null for empty or unparsable text, after logging the localized strings[18]. Because
     * lenient parsing is turned off, a value such as month 13 is rejected instead of being rolled
     * into the next year.
     */
    private Date parseDate(String input) {
        if (null == input || input.length() == 0) {
            LogUtil.error(ConfigUtil.getLocalizedString(strings[18]));
            return null;
        }
        SimpleDateFormat sdf = DateFormats.getDateFormat();
        // This changes the SimpleDateFormat object that DateFormats returns, not a private copy
        // made here.
        sdf.setLenient(false);
        try {
            return sdf.parse(input);
        } catch (ParseException e) {
            LogUtil.error(ConfigUtil.getLocalizedString(strings[18]));
            return null;
        }
    }

    /**
     * saveEntry reads the status-line text as the record's note before it calls this method.
     */
    private static void clearResetText() {
        toggleButton.setText(resetLabel);
        StatusLine.setText("");
    }

    /**
     * When the name setting is still its default or is empty, this logs strings[21] at level 20
     * and opens OptionsDialog with argument 3.
     */
    public static void checkSetup() {
        if (Settings.getName().isDefault() || Settings.getName().getValue().equals("")) {
            LogUtil.log(20, strings[21]);
            OptionsDialog.open(AppFrameBase.instance, 3);
        }
    }

    /**
     * Builds the choice screen: a title row with a label and the document title in bold, an italic
     * description, and three radios spread over three rows. None of the radios starts out
     * selected.
     */
    private static void layoutTitle() {
        panelOne.removeAll();
        titleRow.addText(ConfigUtil.getLocalizedString(strings[12]));
        titleRow.addFiller();
        Font descFont = titleRow.getFont();
        Font titleFont = new Font(descFont.getName(), Font.BOLD, descFont.getSize());
        String title = AppFrameBase.getDocument().getTitle();
        FixedLabel titleLabel = new FixedLabel(title, fieldWidth, titleFont);
        titleRow.addFixedLabel(titleLabel);
        Font font = new Font(descFont.getName(), Font.ITALIC, descFont.getSize());
        FixedLabel displayLabel = new FixedLabel(ConfigUtil.getLocalizedString(strings[2]), fieldWidth, font);
        descRow.addFixedLabel(displayLabel);
        // The order in which the radios are added sets the isChosen indexes, so indexes 0, 1 and 2
        // lead to modes 1, 2 and 3.
        JRadioButton radioOne = modeRow.addRadioButton(modeOneCommand, false);
        JRadioButton radioTwo = fieldRow.addRadioButton(modeTwoCommand, false);
        JRadioButton radioThree = inputRow.addRadioButton(modeThreeCommand, false);
        modeGroup = new ButtonGroup();
        modeGroup.add(radioOne);
        modeGroup.add(radioTwo);
        modeGroup.add(radioThree);
        panelOne.setLayout(new BoxLayout(panelOne, BoxLayout.Y_AXIS));
        panelOne.add(titleRow);
        panelOne.add(descRow);
        panelOne.add(modeRow);
        panelOne.add(fieldRow);
        panelOne.add(inputRow);
        okButton.setText(ConfigUtil.getLocalizedString(strings[11]));
        buttonBar.add(resetButton);
        instance.add(panelOne);
    }

    /**
     * Form 1 has the start date, then either an amount with a unit (first radio) or a second entry
     * followed by the date hint (second radio).
     */
    private static void layoutStart() {
        SpacedPanel panel = panelTwo;
        descRow.addText(ConfigUtil.getLocalizedString(strings[0]));
        descRow.add(ClipboardUtil.horizontalSpacer());
        descRow.add(startField);
        descRow.add(ClipboardUtil.horizontalSpacer());
        descRow.addText(buildDateHint());
        modeRow.addText(ConfigUtil.getLocalizedString(strings[2]));
        JRadioButton left = fieldRow.addRadioButton(ConfigUtil.getLocalizedString(strings[1]), false);
        fieldRow.add(ClipboardUtil.horizontalSpacer());
        amountField = fieldRow.addAmountField("", 0, 32767, 3);
        fieldRow.add(ClipboardUtil.horizontalSpacer());
        unitCombo = fieldRow.addComboBox(unitList, unitTwo);
        JRadioButton right = inputRow.addRadioButton(ConfigUtil.getLocalizedString(strings[3]), false);
        // Unlike the other forms, this amount field is made directly; saveEntry parses its text as
        // a date, which is why hintTwo follows it.
        amountField2 = new AmountField("", 6);
        inputRow.add(ClipboardUtil.horizontalSpacer());
        inputRow.add(amountField2);
        inputRow.add(ClipboardUtil.horizontalSpacer());
        inputRow.add(hintTwo);
        // left is added first, so isChosen(0) in saveEntry means the first radio on this form.
        modeGroup = new ButtonGroup();
        modeGroup.add(left);
        modeGroup.add(right);
        actionRow.add(toggleButton);
        panel.removeAll();
        panel.add(descRow);
        panel.add(modeRow);
        panel.add(fieldRow);
        panel.add(inputRow);
        panel.add(Box.createRigidArea(spacerSize));
        panel.add(actionRow);
        okButton.setText(okCommand);
        buttonBar.remove(resetButton);
        instance.add(panel);
    }

    /**
     * Form 2 has the base date, then either a percentage in amountField (first radio) or an amount
     * with a unit in amountField2 (second radio).
     */
    private static void layoutMiddle() {
        descRow.addText(ConfigUtil.getLocalizedString(strings[15]));
        descRow.add(ClipboardUtil.horizontalSpacer());
        descRow.add(startField);
        descRow.add(ClipboardUtil.horizontalSpacer());
        descRow.add(hintOne);
        modeRow.addText(ConfigUtil.getLocalizedString(strings[2]));
        JRadioButton left = fieldRow.addRadioButton(ConfigUtil.getLocalizedString(strings[6]), false);
        fieldRow.add(ClipboardUtil.horizontalSpacer());
        amountField = fieldRow.addAmountField("", 0, 100, 10);
        fieldRow.add(ClipboardUtil.horizontalSpacer());
        fieldRow.addText(ConfigUtil.getLocalizedString(strings[13]));
        JRadioButton right = inputRow.addRadioButton(ConfigUtil.getLocalizedString(strings[16]), false);
        inputRow.add(ClipboardUtil.horizontalSpacer());
        amountField2 = inputRow.addAmountField("", 0, 32767, 10);
        inputRow.add(ClipboardUtil.horizontalSpacer());
        inputRow.addText(ConfigUtil.getLocalizedString(strings[17]));
        inputRow.add(ClipboardUtil.horizontalSpacer());
        unitCombo = inputRow.addComboBox(unitList, unitTwo);
        inputRow.add(ClipboardUtil.horizontalSpacer());
        inputRow.addText(ConfigUtil.getLocalizedString(strings[14]));
        modeGroup = new ButtonGroup();
        modeGroup.add(left);
        modeGroup.add(right);
        actionRow.add(toggleButton);
        panelThree.removeAll();
        panelThree.add(descRow);
        panelThree.add(modeRow);
        panelThree.add(fieldRow);
        panelThree.add(inputRow);
        panelThree.add(Box.createRigidArea(spacerSize));
        panelThree.add(actionRow);
        okButton.setText(okCommand);
        buttonBar.add(resetButton);
        instance.add(panelThree);
    }

    /**
     * Form 3 has the base date, then either a second date in endField (first radio) or an offset
     * amount with a unit (second radio).
     */
    private static void layoutEnd() {
        descRow.addText(ConfigUtil.getLocalizedString(strings[15]));
        descRow.add(ClipboardUtil.horizontalSpacer());
        descRow.add(startField);
        descRow.add(ClipboardUtil.horizontalSpacer());
        descRow.add(hintOne);
        modeRow.addText(ConfigUtil.getLocalizedString(strings[2]));
        JRadioButton left = fieldRow.addRadioButton(ConfigUtil.getLocalizedString(strings[7]), false);
        fieldRow.add(ClipboardUtil.horizontalSpacer());
        fieldRow.add(endField);
        fieldRow.add(ClipboardUtil.horizontalSpacer());
        fieldRow.add(hintTwo);
        JRadioButton right = inputRow.addRadioButton(ConfigUtil.getLocalizedString(strings[23]), false);
        inputRow.add(ClipboardUtil.horizontalSpacer());
        amountField2 = inputRow.addAmountField("", 0, 32767, 10);
        inputRow.add(ClipboardUtil.horizontalSpacer());
        unitCombo = inputRow.addComboBox(unitList, unitTwo);
        modeGroup = new ButtonGroup();
        modeGroup.add(left);
        modeGroup.add(right);
        actionRow.add(toggleButton);
        panelFour.removeAll();
        panelFour.add(descRow);
        panelFour.add(modeRow);
        panelFour.add(fieldRow);
        panelFour.add(inputRow);
        panelFour.add(Box.createRigidArea(spacerSize));
        panelFour.add(actionRow);
        okButton.setText(okCommand);
        buttonBar.add(resetButton);
        instance.add(panelFour);
    }

    /**
     * Unlike the reset button, which only calls showMode(0), this also empties every field.
     */
    public static void reset() {
        mode = 0;
        clearFields();
        refresh();
    }

    public static void setRow(DataRow current) {
        currentRow = current;
    }

    /**
     * Each field is checked for null because amountField and amountField2 exist only after a form
     * layout has run.
     */
    private static void clearFields() {
        if (null != startField) { startField.setText(""); }
        if (null != endField) { endField.setText(""); }
        if (null != amountField) { amountField.setText(""); }
        if (null != amountField2) { amountField2.setText(""); }
        if (null != unitCombo && unitCombo.getItemCount() > 0 ) {
            unitCombo.setSelectedIndex(0);
        }
    }

    /**
     * Builds a CalcRecord from the current form and returns true only when validate reports no
     * errors. When input is missing, it logs a warning where one applies, moves focus to the bad
     * field and returns false.
     */
    private boolean saveEntry() {
        int b = controlFlag;
        CalcRecord record = new CalcRecord();
        record.setRow(currentRow);
        String input = startField.getText();
        Date startDate = parseDate(input);
        // A form with no radio selected gives a null model; that logs strings[8] and returns false
        // before the date is checked.
        ButtonModel buttonModel = modeGroup.getSelection();
        String selection = null;
        if (null != buttonModel) {
            selection = buttonModel.getActionCommand();
        } else {
            LogUtil.warning(strings[8]);
            return false;
        }
        if (null == selection) {
            return false;
        }
        // parseDate has already logged the problem, so this only moves focus.
        if (null == startDate) {
            startField.requestFocusInWindow();
            return false;
        }
        record.setNote(StatusLine.getText());
        int duration;
        int recurrence;
        // a non-zero control flag falls through to the following modes
        switch (mode) {
            case 1:
                record.setStartDate(startDate);
                // With the first radio, the whole number in amountField and the chosen unit form
                // the duration. When b is 0, the end-date branch is skipped.
                if (isChosen(0)) {
                    recurrence = unitCombo.getSelectedIndex();
                    Period period = Period.getInstance(recurrence);
                    input = amountField.getText();
                    if (input.length() == 0) {
                        LogUtil.warning(strings[5]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    // The text is parsed as an int and then widened; text such as 2.5 makes
                    // Integer.parseInt throw NumberFormatException, which nothing here catches.
                    double amount = Integer.parseInt(input);
                    record.setDuration(new Duration(amount, period, AppFrameBase.getDocument()));
                    if (b == 0) {
                        break;
                    }
                }
                // The second radio reuses startDate to hold the date parsed from amountField2,
                // which becomes the end date.
                input = amountField2.getText();
                startDate = parseDate(input);
                if (null == startDate) {
                    amountField2.requestFocusInWindow();
                    return false;
                }
                record.setEndDate(startDate);
                if (b == 0) {
                    break;
                }

            // With the first radio, the whole number becomes the percent. Otherwise, text such as
            // 1.5 with unit index 1 gives new Duration(1.5, Period.getInstance(1), document).
            case 2:
                record.setBaseDate(startDate);
                if (isChosen(0)) {
                    input = amountField.getText();
                    if (input.length() == 0) {
                        LogUtil.warning(strings[9]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    duration = Integer.parseInt(input);
                    record.setPercent(duration);
                    if (b == 0) {
                        break;
                    }
                }
                recurrence = unitCombo.getSelectedIndex();
                Period period = Period.getInstance(recurrence);
                input = amountField2.getText();
                if (input.length() == 0) {
                    LogUtil.warning(strings[5]);
                    amountField2.requestFocusInWindow();
                    return false;
                }
                double durin = Double.parseDouble(input);
                record.setBaseDuration(new Duration(durin, period, AppFrameBase.getDocument()));
                if (b == 0) {
                    break;
                }

            // With the first radio, endField must hold a valid date, which becomes the other date.
            // Otherwise, the amount and the unit form the other duration.
            case 3:
                record.setBaseDate(startDate);
                if (isChosen(0)) {
                    String value = endField.getText();
                    Date endDate = parseDate(value);
                    if (null == endDate) {
                        endField.requestFocusInWindow();
                        return false;
                    }
                    record.setOtherDate(endDate);
                    if (b == 0) {
                        break;
                    }
                }
                recurrence = unitCombo.getSelectedIndex();
                period = Period.getInstance(recurrence);
                String durin2 = amountField2.getText();
                if (durin2.length() == 0) {
                    LogUtil.warning(strings[4]);
                    amountField2.requestFocusInWindow();
                    return false;
                }
                double offset = Double.parseDouble(durin2);
                record.setOtherDuration(new Duration(offset, period, AppFrameBase.getDocument()));
                break;

            // Mode 0, or any value other than 1 to 3, sets no form values, so only the row, start
            // date and note reach validate.
            default:
                break;
        }
        // On success, the localized strings[10] and record.describe() are reported and the toggle
        // is reset; otherwise, only the first error is reported.
        ArrayList errors = record.validate(currentRow);
        if (errors.isEmpty()) {
            LogUtil.reportError(10, ConfigUtil.getLocalizedString(strings[10]) + " " + record.describe());
            clearResetText();
            return true;
        }
        LogUtil.reportError(10, (String) errors.get(0));
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int b = controlFlag;
        AppFrameBase.beginBusy();
        if (e.getSource() == okButton) {
            confirm: {
                switch (mode) {
                    case 0:
                        // On screen 0, OK with no radio selected does nothing. With the second
                        // radio selected, for example, isChosen(0) is false and isChosen(1) is
                        // true, so mode becomes 2 and refresh shows layoutMiddle.
                        ButtonModel model = modeGroup.getSelection();
                        if (null != model) {
                            chosen: {
                                if (isChosen(0)) {
                                    mode = 1;
                                    if (b == 0) {
                                        break chosen;
                                    }
                                }
                                if (isChosen(1)) {
                                    mode = 2;
                                    if (b == 0) {
                                        break chosen;
                                    }
                                }
                                if (!isChosen(2)) {
                                    break confirm;
                                }
                                mode = 3;
                            }
                            // With b equal to 0, control then breaks out of confirm, so choosing a
                            // form never saves anything in the same click.
                            refresh();
                            if (b != 0) {
                                break;
                            }
                        }
                        break confirm;

                    // Modes 1 to 3 skip straight to saveEntry; after a save succeeds, reset()
                    // returns to the choice screen with all fields empty.
                    default:
                        break;
                }
                if (saveEntry()) {
                    reset();
                }
            }
            if (b == 0) {
                AppFrameBase.endBusyOnce();
                return;
            }
        }
        // Returns to the choice screen but, unlike reset(), leaves the text in the fields.
        if (e.getSource() == resetButton) {
            showMode(0);
            if (b == 0) {
                AppFrameBase.endBusyOnce();
                return;
            }
        }
        // Joins the locale path and strings[22] and passes the result to ClipboardUtil.isValid.
        if (e.getSource() == helpButton) {
            ClipboardUtil.isValid(ClipboardUtil.buildLocalePath() + (strings[22]));
        }
        AppFrameBase.endBusyOnce();
    }

    /**
     * The glue pushes the buttons to the right. Reset appears only on forms 1 to 3, while help and
     * OK always appear, with 10-pixel gaps between them.
     */
    private static void rebuildButtons() {
        buttonBar.removeAll();
        buttonBar.add(Box.createHorizontalGlue());
        switch (mode) {
            case 1:
            case 2:
            case 3:
                buttonBar.add(resetButton);
                buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
                break;
            default:
                break;
        }
        buttonBar.add(helpButton);
        buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonBar.add(okButton);
    }

    // the radios and buttons share one blank command: tell them apart by their place in the group and by the event's source
    private static boolean isChosen(int index) {
        // ButtonGroup lists its buttons in the order they were added. An index past the group's
        // size, such as 2 on a two-radio form, throws IndexOutOfBoundsException.
        return Collections.list(modeGroup.getElements()).get(index).isSelected();
    }

    /**
     * Called with true, it shows stopLabel; called with false, it shows resetLabel. clearResetText
     * and every screen change put resetLabel back.
     */
    static void setToggleText(boolean isStop) {
        toggleButton.setText((isStop) ? stopLabel : resetLabel);
    }

    static Dimension getButtonWidth() {
        return buttonWidth;
    }

    /**
     * Changes only strings of length 1, by XOR of their single character with 'Z'; empty and
     * longer strings come back as plain character arrays.
     */
    private static char[] xorChars(String src) {
        char[] chars = src.toCharArray();
        if (chars.length < 2) {
            if (chars.length != 0) {
                chars[0] = (char)(chars[0] ^ 'Z');
            }
        }
        return chars;
    }

    // xors each character with a five-entry repeating key
    private static String decodeString(char[] chars) {
        // The key is picked from the position modulo 5; position 7, for example, gives 7 % 5 = 2
        // and so key 108.
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return (new String(chars)).intern();
    }

    static {
        // Runs at class load. strings is filled before the localized commands, and each of those
        // calls ConfigUtil.getLocalizedString, so localization has to be ready when the class
        // loads.
        strings = new String[] {
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars(""))
        };
        stage = 2;
        modeOneCommand = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        modeTwoCommand = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        modeThreeCommand = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        resetCommand = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        okCommand = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        helpCommand = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        unitOne = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        unitTwo = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        unitThree = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        unitFour = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        unitFive = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        resetLabel = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        stopLabel = ConfigUtil.getLocalizedString(decodeString(xorChars("")));
        // The position of each unit in this list is the index that saveEntry passes to
        // Period.getInstance.
        unitList = new Vector<>();
        unitList.add(unitOne);
        unitList.add(unitTwo);
        unitList.add(unitThree);
        unitList.add(unitFour);
        unitList.add(unitFive);
    }
}
