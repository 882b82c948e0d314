/*
 * Runs a modal options dialog with four pages and moves settings between the Settings store and
 * its Swing controls. open first copies Settings into static mirror fields (loadSettings). It then
 * either builds the single dialog or pushes the mirrors into the existing controls
 * (refreshFields), and shows it. OK reads the controls back and writes them to Settings
 * (saveSettings). Every control and value is static, so the one instance, the listener classes and
 * the static accessors all work on the same state. The public result field tracks the outcome: 0
 * while the dialog is showing, 1 after OK and 2 otherwise.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.LogUtil;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.AppSettings;
import com.brabeza.DateValue;

/**
 * Listens to its own Reset, OK and Cancel buttons and the sort check box as an ActionListener, and
 * to the page list as a ListSelectionListener; page changes go through selectPage.
 */
public class OptionsDialog extends JDialog
    implements ActionListener, ListSelectionListener
{
    // ================================
    // DICTIONARY
    // ================================

    private static final String strings[];
    /**
     * Localized texts for the Cancel, OK and Reset buttons, fixed at class load. The buttons are
     * told apart by source, not by these texts.
     */
    private static final String cancelCommand;
    private static final String okCommand;
    private static final String resetCommand;
    /**
     * Localized texts for the style icon label, one per non-first style radio. They are chosen by
     * style in buildAppearancePage and read by other code through getOptionLabelOne/Two/Three.
     */
    private static final String optionLabelOne;
    private static final String optionLabelTwo;
    private static final String optionLabelThree;

    /**
     * Builds the decoded string table at class load, then gives every static field its start
     * value. All page and control fields stay null until the first dialog is constructed.
     */
    static 
    {
        // Holds the decoded labels, addressed by fixed index throughout the class.
        String as[] = new String[50];
        int i = 0;
        String s = "";
        int j = -1;
        // Each pass decodes the current text through xorChars then xorString and stores it at
        // index i. The switch on j then moves i and j one step, so passes fill slots 0, 1, 2 and
        // onward in order.
        do
        {
            String s1 = xorString(xorChars(s));
            switch (j)
            {
            // j starts at -1, so the first pass lands in default and fills slot 0 before moving on
            // to case 0.
            default:
                as[i] = s1;
                i = 1;
                s = "";
                j = 0;
                continue;

            case 0:
                as[i] = s1;
                i = 2;
                s = "";
                j = 1;
                continue;

            case 1:
                as[i] = s1;
                i = 3;
                s = "";
                j = 2;
                continue;

            case 2:
                as[i] = s1;
                i = 4;
                s = "";
                j = 3;
                continue;

            case 3:
                as[i] = s1;
                i = 5;
                s = "";
                j = 4;
                continue;

            case 4:
                as[i] = s1;
                i = 6;
                s = "";
                j = 5;
                continue;

            case 5:
                as[i] = s1;
                i = 7;
                s = "";
                j = 6;
                continue;

            case 6:
                as[i] = s1;
                i = 8;
                s = "";
                j = 7;
                continue;

            case 7:
                as[i] = s1;
                i = 9;
                s = "";
                j = 8;
                continue;

            case 8:
                as[i] = s1;
                i = 10;
                s = "";
                j = 9;
                continue;

            case 9:
                as[i] = s1;
                i = 11;
                s = "";
                j = 10;
                continue;

            case 10:
                as[i] = s1;
                i = 12;
                s = "";
                j = 11;
                continue;

            case 11:
                as[i] = s1;
                i = 13;
                s = "";
                j = 12;
                continue;

            case 12:
                as[i] = s1;
                i = 14;
                s = "";
                j = 13;
                continue;

            case 13:
                as[i] = s1;
                i = 15;
                s = "";
                j = 14;
                continue;

            case 14:
                as[i] = s1;
                i = 16;
                s = "";
                j = 15;
                continue;

            case 15:
                as[i] = s1;
                i = 17;
                s = "";
                j = 16;
                continue;

            case 16:
                as[i] = s1;
                i = 18;
                s = "";
                j = 17;
                continue;

            case 17:
                as[i] = s1;
                i = 19;
                s = "";
                j = 18;
                continue;

            case 18:
                as[i] = s1;
                i = 20;
                s = "";
                j = 19;
                continue;

            case 19:
                as[i] = s1;
                i = 21;
                s = "";
                j = 20;
                continue;

            case 20:
                as[i] = s1;
                i = 22;
                s = "";
                j = 21;
                continue;

            case 21:
                as[i] = s1;
                i = 23;
                s = "";
                j = 22;
                continue;

            case 22:
                as[i] = s1;
                i = 24;
                s = "";
                j = 23;
                continue;

            case 23:
                as[i] = s1;
                i = 25;
                s = "";
                j = 24;
                continue;

            case 24:
                as[i] = s1;
                i = 26;
                s = "";
                j = 25;
                continue;

            case 25:
                as[i] = s1;
                i = 27;
                s = "";
                j = 26;
                continue;

            case 26:
                as[i] = s1;
                i = 28;
                s = "";
                j = 27;
                continue;

            case 27:
                as[i] = s1;
                i = 29;
                s = "";
                j = 28;
                continue;

            case 28:
                as[i] = s1;
                i = 30;
                s = "";
                j = 29;
                continue;

            case 29:
                as[i] = s1;
                i = 31;
                s = "";
                j = 30;
                continue;

            case 30:
                as[i] = s1;
                i = 32;
                s = "";
                j = 31;
                continue;

            case 31:
                as[i] = s1;
                i = 33;
                s = "";
                j = 32;
                continue;

            case 32:
                as[i] = s1;
                i = 34;
                s = "";
                j = 33;
                continue;

            case 33:
                as[i] = s1;
                i = 35;
                s = "";
                j = 34;
                continue;

            case 34:
                as[i] = s1;
                i = 36;
                s = "";
                j = 35;
                continue;

            case 35:
                as[i] = s1;
                i = 37;
                s = "";
                j = 36;
                continue;

            case 36:
                as[i] = s1;
                i = 38;
                s = "";
                j = 37;
                continue;

            case 37:
                as[i] = s1;
                i = 39;
                s = "";
                j = 38;
                continue;

            case 38:
                as[i] = s1;
                i = 40;
                s = "";
                j = 39;
                continue;

            case 39:
                as[i] = s1;
                i = 41;
                s = "";
                j = 40;
                continue;

            case 40:
                as[i] = s1;
                i = 42;
                s = "";
                j = 41;
                continue;

            case 41:
                as[i] = s1;
                i = 43;
                s = "";
                j = 42;
                continue;

            case 42:
                as[i] = s1;
                i = 44;
                s = "";
                j = 43;
                continue;

            case 43:
                as[i] = s1;
                i = 45;
                s = "";
                j = 44;
                continue;

            case 44:
                as[i] = s1;
                i = 46;
                s = "";
                j = 45;
                continue;

            case 45:
                as[i] = s1;
                i = 47;
                s = "";
                j = 46;
                continue;

            case 46:
                as[i] = s1;
                i = 48;
                s = "";
                j = 47;
                continue;

            case 47:
                as[i] = s1;
                i = 49;
                s = "";
                j = 48;
                continue;

            // Last pass: slot 48 is filled and the break leaves the switch. The break after the
            // switch then leaves the loop.
            case 48:
                as[i] = s1;
                break;
            }
            break;
        } while (true);
        strings = as;
        // 2 means "not showing", so the first call to open gets past its result == 0 guard.
        result = 2;
        // Each label goes through xorString(xorChars(...)) first and is then localized, like the
        // indexed strings.
        cancelCommand = ConfigUtil.getLocalizedString(xorString(xorChars("")));
        okCommand = ConfigUtil.getLocalizedString(xorString(xorChars("")));
        resetCommand = ConfigUtil.getLocalizedString(xorString(xorChars("")));
        optionLabelOne = ConfigUtil.getLocalizedString(xorString(xorChars("")));
        optionLabelTwo = ConfigUtil.getLocalizedString(xorString(xorChars("")));
        optionLabelThree = ConfigUtil.getLocalizedString(xorString(xorChars("")));
        currentPage = null;
        generalPage = null;
        appearancePage = null;
        datePage = null;
        layoutPage = null;
        labelColumn = null;
        fieldColumn = null;
        fieldsPanel = null;
        currentPageIndex = 0;
        countField = null;
        pagesRadio = null;
        allRadio = null;
        secondCountField = null;
        unitCombo = null;
        modeGroup = null;
        enabledCheck = null;
        choiceCombo = null;
        flagCheck = null;
        iconLabel = null;
        styleRadioOne = null;
        styleRadioTwo = null;
        styleRadioThree = null;
        styleRadioFour = null;
        styleGroup = null;
        dateCombo = null;
        formatCombo = null;
        formatRadioOne = null;
        formatRadioTwo = null;
        formatRadioThree = null;
        formatGroup = null;
        dateEnabledCheck = null;
        sortCheck = null;
        alignCheck = null;
        nameField = null;
        addressField = null;
        numberField = null;
        passwordField = null;
        showPasswordCheck = null;
        passwordLabel = null;
        // Shared by the option text fields through getFieldSize; it is not font-scaled, unlike the
        // page sizes.
        fieldSize = new Dimension(180, 20);
        // Turned on only by open with start page 3 and turned off by every button. While on,
        // saveSettings checks the name and address fields.
        validationRequired = false;
        formatOneLabel = ConfigUtil.getLocalizedString(xorString(xorChars("")));
        formatTwoLabel = ConfigUtil.getLocalizedString(xorString(xorChars("")));
        formatThreeLabel = ConfigUtil.getLocalizedString(xorString(xorChars("")));
    }
    
    /**
     * Opens on page 0, the general page.
     */
    public static boolean open(Frame frame)
    {
        return open(frame, 0);
    }

    /**
     * Shows the dialog at startPage (0 general, 1 appearance, 2 date, 3 layout) and returns true
     * once it has been shown. It returns false only if loadSettings fails, and then result is
     * reset to 2.
     */
    public static boolean open(Frame frame, int startPage)
    {
        // A call made while the dialog is already showing returns at once instead of opening it
        // again.
        if(result == 0)
            return true;
        
        if(loadSettings())
        {
            // Marks the dialog as showing. actionPerformed later replaces this with 1 or 2.
            result = 0;
            
            // The first call builds the dialog, and initLayout ends by filling the controls. Later
            // calls reuse the instance and only refill the controls from the values just loaded.
            if(instance == null)
            {
                instance = new OptionsDialog(frame);
                if(BuildFlags.altFlow == true)
                    refreshFields();
            }
            else
                refreshFields();

            if(startPage == 3)
                validationRequired = true; // the layout page fields are validated on OK

            instance.selectPage(startPage);
            instance.setLocationRelativeTo(frame);
            // Kept aside because the separator can reach Settings while the dialog is open, before
            // OK is pressed.
            String separator = Settings.getSeparator().getValue();
            // The dialog is modal, so this blocks until a button or the close box hides it.
            instance.setVisible(true);
            // result is 1 only when OK saved. Any other way out, including the window's close box,
            // leaves 0 or 2 here.
            if(result != 1)
            {
                // cancelled, or closed by the window's close box: the separator the date page stored goes back
                result = 2;
                validationRequired = false;
                Settings.getSeparator().setValue(separator);
                DateFormats.initFormats();
            }

            return true;
        }
        
        result = 2;
        
        return false;
    }

    private OptionsDialog(Frame frame)
    {
        // The true argument makes the dialog modal, which open relies on to wait for the user.
        super(frame, ConfigUtil.getLocalizedString(strings[19]), true);
        initLayout();
    }

    /**
     * Copies every setting into the static mirror fields that refreshFields and the page builders
     * read, then rebuilds the date format list if it exists. It always returns true.
     */
    private static boolean loadSettings()
    {
        boolean altFlow = BuildFlags.altFlow;

        modeSetting = Settings.getMode().getValue();
        countValue = Settings.getCount().getValue();
        secondCount = Settings.getSecondCount().getValue();
        firstCount = Settings.getFirstCount().getValue();
        choiceValue = Settings.getChoice().getValue();
        flagValue = Settings.getFlag().getValue();
        enabledValue = Settings.getEnabled().getValue();
        styleValue = Settings.getStyle().getValue();
        sortValue = Settings.getSort().getValue();
        alignValue = Settings.getAlign().getValue(); // alignment
        dateEnabledValue = Settings.getDateEnabled().getValue(); // date enabled
        
        // The date format can come from the open document instead of the user settings. This needs
        // the date setting on, a document open, and a date value in that document.
        AppSettings docSettings = AppFrameBase.getDocument();
        
        if(dateEnabledValue && (docSettings != null) && (docSettings.getDateValue() != null))
        {
            // take the date format from the current document
            DateValue dateValue = docSettings.getDateValue();
            String formatLabel;
            
            // Maps the document's field order to a format radio label and format string. YMD gives
            // formatOneLabel with strings[2], MDY gives formatTwoLabel with strings[0], and any
            // other order gives formatThreeLabel with strings[1]. These are the same pairs
            // saveSettings and refreshFields use. With altFlow false, each case stops at its own
            // break.
            switch(dateValue.getFormatFirst())
            {
            case YMD:
                formatLabel = formatOneLabel;
                formatValue = strings[2];
                if(altFlow == false)
                    break;

            case MDY:
                formatLabel = formatTwoLabel;
                formatValue = strings[0];
                if(altFlow == false)
                    break;

            default:
                formatLabel = formatThreeLabel;
                formatValue = strings[1];
                break;
            }
            
            // Builds the pattern from the document's date value and the chosen label. The
            // separator also comes from the document, not from Settings.
            dateFormatValue = DateFormats.formatPattern(dateValue.getValue(), formatLabel);
            separatorValue = dateValue.getDateSeparator();
            
            if(altFlow == true)
            {
                dateFormatValue = Settings.getDateFormat().getValue();
                separatorValue = Settings.getSeparator().getValue();
                formatValue = Settings.getFormat().getValue();
            }
        }
        else
        {
            // user settings
            dateFormatValue = Settings.getDateFormat().getValue();
            separatorValue = Settings.getSeparator().getValue();
            formatValue = Settings.getFormat().getValue();
        }
        
        nameValue = Settings.getName().getValue();
        addressValue = Settings.getAddress().getValue();
        numberValue = Settings.getNumber().getValue();
        passwordValue = Settings.getPassword().getValue(); // password
        
        // Rebuilds the format combo to match the selected format radio. On the first open the
        // combo is still null and nothing happens.
        refreshDateFormats();
        
        return true;
    }

    /**
     * Reads every control into the mirror fields, clamps the counts and writes everything to
     * Settings. It returns false only when layout validation fails, and that happens before
     * anything is stored, so nothing is saved.
     */
    private static boolean saveSettings()
    {
        boolean altFlow = BuildFlags.altFlow;

        nameValue = nameField.getText();
        addressValue = addressField.getText();
        // A blank or non-numeric number field falls back to the stored default instead of
        // throwing.
        numberValue = parseNumber(numberField.getText(), Settings.getNumber().getDefaultValue());
        
        // Only on when the dialog was opened on the layout page. The name must differ from its
        // default and be at least 6 characters, and the address at least 3. For example, a
        // 5-letter name is refused, and the dialog stays open because actionPerformed returns
        // early.
        if(validationRequired)
        {
            if(nameValue.equals(Settings.getName().getDefaultValue()) || 
                    (nameValue.length() < 6) || (addressValue.length() < 3))
            {
                LogUtil.log(0x14, strings[5]);
                return false;
            }
        }
        
        // The typed password is kept only while the show-password box is checked. Otherwise the
        // default is stored, which refreshFields later shows as an empty field.
        if(showPasswordCheck.isSelected())
        {
            passwordValue = (new String(passwordField.getPassword()));
            if(altFlow == true)
                passwordValue = Settings.getPassword().getDefaultValue();
        }
        else
            passwordValue = Settings.getPassword().getDefaultValue();
        
        // The action command of the selected mode radio is compared with the label the "all" radio
        // was built from (strings[4]).
        modeSetting = modeGroup.getSelection().getActionCommand();
        if(modeSetting.equals(ConfigUtil.getLocalizedString(strings[4])) == true)
        {
            String unit = (String)unitCombo.getSelectedItem();
            String countStr = secondCountField.getText();
            
            // The unit combo decides which count the second field feeds. The strings[7] unit
            // stores secondCount and sets mode strings[6]. The other unit stores firstCount and
            // sets mode strings[3]. refreshFields uses mode strings[3] to choose which count and
            // unit to show again.
            if(unit.equals(ConfigUtil.getLocalizedString(strings[7])) == true)
            {
                secondCount = parseNumber(countStr, 1);
                modeSetting = strings[6];
                if(altFlow == true)
                {
                    firstCount = (countStr.length() > 0) ? Integer.parseInt(countStr) : 1;
                    modeSetting = strings[3];
                }
            }
            else
            {
                firstCount = parseNumber(countStr, 1);
                modeSetting = strings[3];
            }
        }
        
        countValue = parseNumber(countField.getText(), Settings.getCount().getDefaultValue());
        choiceValue = (String)choiceCombo.getSelectedItem();
        flagValue = flagCheck.isSelected();
        enabledValue = enabledCheck.isSelected();
        styleValue = styleGroup.getSelection().getActionCommand();

        sortValue = sortCheck.isSelected();
        alignValue = alignCheck.isSelected();
        
        // Maps the selected format radio to its format string, the reverse of refreshFields' radio
        // selection. Settings' format is stored before formatPattern uses the combo index.
        formatValue = formatGroup.getSelection().getActionCommand();
        String format;
        if(formatValue.equals(formatOneLabel) == true)
        {
            format = strings[2];
            if(altFlow == true)
                format = strings[1];
        }
        else if(formatValue.equals(formatTwoLabel) == true)
        {
            format = strings[0];
            if(altFlow == true)
                format = strings[1];
        }
        else
            format = strings[1];
        
        Settings.getFormat().setValue(format);
        dateFormatValue = DateFormats.formatPattern(formatCombo.getSelectedIndex(), format);
        separatorValue = (String)dateCombo.getSelectedItem();
        dateEnabledValue = dateEnabledCheck.isSelected();
        
        // Keeps the count inside the 1 to 100 range that countField was built with. For example, 0
        // becomes 1 and 250 becomes 100.
        if(countValue < 1)
            countValue = 1;
        
        if(countValue > 100)
            countValue = 100;
        
        // Each of the two second-field counts is raised to at least 1. The one that was not edited
        // keeps its loaded value.
        secondCount = (secondCount < 1) ? 1 : secondCount;
        firstCount = (firstCount < 1) ? 1 : firstCount;
        Settings.getMode().setValue(modeSetting);
        Settings.getCount().setValue(countValue);
        Settings.getSecondCount().setValue(secondCount);
        Settings.getFirstCount().setValue(firstCount);
        Settings.getChoice().setValue(choiceValue);
        Settings.getFlag().setValue(flagValue);
        Settings.getEnabled().setValue(enabledValue);
        Settings.getStyle().setValue(styleValue);
        Settings.getDateFormat().setValue(dateFormatValue);
        Settings.getSeparator().setValue(separatorValue);
        Settings.getSeparator().setValue(separatorValue);
        Settings.getDateEnabled().setValue(dateEnabledValue); // enabled
        Settings.getSort().setValue(sortValue); // sort
        Settings.getAlign().setValue(alignValue); // align
        Settings.getName().setValue(nameValue);
        Settings.getAddress().setValue(addressValue);
        Settings.getNumber().setValue(numberValue);
        Settings.getPassword().setValue(passwordValue); // password 
        
        return true;
    }

    // the number typed in a field, or the fallback when it is empty or not a number
    private static int parseNumber(String text, int fallback)
    {
        try
        {
            // Integer.parseInt does not trim, so " 5" falls back just like "" or "abc". A null
            // text also throws NumberFormatException and gives the fallback.
            return Integer.parseInt(text);
        }
        catch(NumberFormatException e)
        {
            return fallback;
        }
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // handle button actions
        boolean altFlow = BuildFlags.altFlow;
        
        // The buttons all carry the same command text, so the event source picks the branch. With
        // altFlow false, each button branch returns after its work.
        if(event.getSource() == cancelButton)
        {
            validationRequired = false;
            
            setVisible(false);
            // open reads this after the modal show returns, sees it is not 1, and puts the
            // separator back.
            result = 2;
            if(altFlow == false)
                return;
        }
        
        if(event.getSource() == okButton)
        {
            // A failed validation returns with the dialog still visible, so the user can correct
            // the fields.
            if(saveSettings() == false)
                return;
            
            validationRequired = false;
            
            setVisible(false);
            // The owner frame repaints so its views pick up the settings just stored.
            getOwner().repaint(); // the views show the new settings
            result = 1;
            if(altFlow == false)
                return;
        }

        if(event.getSource() == resetButton)
        {
            validationRequired = false;
            
            // YES_NO_CANCEL returns 0 for yes (reset every page), 1 for no (reset the current
            // page) and 2 for cancel. Closing the confirmation box returns -1, which matches no
            // case and changes nothing.
            int resetPage = JOptionPane.showConfirmDialog(this, 
                    ConfigUtil.getLocalizedString(strings[30]) + ConfigUtil.getLocalizedString(strings[29]),
                    ConfigUtil.getLocalizedString(strings[32]), JOptionPane.YES_NO_CANCEL_OPTION);
            

            switch(resetPage)
            {
            // Each resetPage call writes defaults straight into Settings and refills the controls.
            // The reset is therefore stored even if Cancel is pressed later, because open restores
            // only the separator.
            case 0: 
                // reset all
                resetPage(0);//general
                resetPage(1);
                resetPage(2);
                resetPage(3);//layout
                currentPage.revalidate();
                currentPage.repaint();
                if(altFlow == true)
                {
                    resetPage(currentPageIndex);
                    currentPage.revalidate();
                    currentPage.repaint();
                }
                break;
            
            case 1:
                // current page only
                resetPage(currentPageIndex);
                currentPage.revalidate();
                currentPage.repaint();
                break;
            
            case 2:
                // cancel button, do nothing
                break;
            }
            
            if(altFlow == false)
                return;
        }

        // The sort box is the only check box wired to this listener. Toggling it enables or
        // disables the style radios, and turning it on logs strings[31] at level 10.
        if (event.getSource() == sortCheck)
        {
            updateStyleEnabled();

            if (sortCheck.isSelected() != false)
                LogUtil.log(10, strings[31]);
        }
    }

    /**
     * The four style radios can be chosen only while sorting is off. Checking sort greys them out
     * but leaves their selection unchanged.
     */
    private static void updateStyleEnabled()
    {
        boolean enabled = !sortCheck.isSelected();
        
        styleRadioOne.setEnabled(enabled);
        styleRadioTwo.setEnabled(enabled);
        styleRadioThree.setEnabled(enabled);
        styleRadioFour.setEnabled(enabled);
    }
    
    /**
     * Swaps the centre panel for the page at index selected (0 general, 1 appearance, 2 date, 3
     * layout) and keeps the list selection in step. When called from open, the list change fires
     * valueChanged, which calls this again with the same index. That nested call sets an unchanged
     * selection, fires no event, and so stops.
     */
    private void selectPage(int selected)
    {
        boolean altFlow = BuildFlags.altFlow;
        
        // Removes the old page first, so the container holds only one page in the centre.
        if(null != currentPage)
            getContentPane().remove(currentPage);
        
        currentPageIndex = selected;
        switch(currentPageIndex)
        {
        // An index outside 0 to 3 keeps the previous panel, but currentPageIndex still takes the
        // new value.
        default:
            break;
            
        // With altFlow false, each case picks only its own page. The list order in initLayout
        // matches these indices.
        case 0:
            currentPage = generalPage;
            if(altFlow == false)
                break;

        case 1:
            currentPage = appearancePage;
            if(altFlow == false)
                break;

        case 2:
            currentPage = datePage;
            if(altFlow == false)
                break;

        case 3:
            currentPage = layoutPage;
            break;
        }
        
        getContentPane().add(currentPage, BorderLayout.CENTER);
        pageList.setSelectedIndex(currentPageIndex);
        currentPage.revalidate();
        currentPage.repaint();
    }

    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        // handle page list events
        selectPage(pageList.getSelectedIndex());
    }

    /**
     * Resets the stored settings that belong to one page to their defaults, then reloads the
     * mirrors and the controls from Settings. The date page resets the format pattern and the date
     * flag, but not the separator or the format string.
     */
    private void resetPage(int page)
    {
        boolean altFlow = BuildFlags.altFlow;
        
        switch(page)
        {
        default:
            break;
            
        case 0:
            Settings.getMode().reset();
            Settings.getCount().reset();
            Settings.getSecondCount().reset();
            Settings.getFirstCount().reset();
            Settings.getChoice().reset();
            Settings.getFlag().reset();
            Settings.getEnabled().reset();
            if(altFlow == false)
                break;
            
        case 1:
            Settings.getStyle().reset();
            Settings.getSort().reset(); //reset sort option
            Settings.getAlign().reset(); //reset align option
            if(altFlow == false)
                break;
            
        case 2:
            Settings.getDateFormat().reset();
            Settings.getDateEnabled().reset(); //date enabled
            if(altFlow == false)
                break;
        
        case 3:
            Settings.getName().reset();
            Settings.getAddress().reset();
            Settings.getNumber().reset();
            Settings.getPassword().reset();
            break;
        }
        // The Settings defaults only become visible in the dialog after this reload and refill.
        loadSettings();
        refreshFields();
    }

    /**
     * Pushes every mirror field into its control. The controls must exist, so this runs only after
     * buildControls. Some rows read Settings directly instead of the mirrors: the format radios,
     * the format combo and the separator.
     */
    private static void refreshFields()
    {
        boolean altFlow = BuildFlags.altFlow;
        
        // The mode radios are exclusive. The "pages" radio is on only when the mode equals the
        // localized strings[28], and the "all" radio covers every other mode.
        boolean pagesMode = modeSetting.equals(ConfigUtil.getLocalizedString(strings[28]));
        
        pagesRadio.setSelected(pagesMode);
        allRadio.setSelected(!pagesMode);
        countField.setText(Integer.toString(countValue));
        
        // Mode strings[3] means the second field holds firstCount with the strings[46] unit. Any
        // other mode shows secondCount with the strings[7] unit, as saveSettings stored it.
        if(modeSetting.equals(strings[3]))
        {
            secondCountField.setText(Integer.toString(firstCount));
            unitCombo.setSelectedItem(ConfigUtil.getLocalizedString(strings[46]));
            if(altFlow == true)
            {
                secondCountField.setText(Integer.toString(secondCount));
                unitCombo.setSelectedItem(strings[6]);
            }
        }
        else
        {
            secondCountField.setText(Integer.toString(secondCount));
            unitCombo.setSelectedItem(ConfigUtil.getLocalizedString(strings[7]));
        }
        choiceCombo.setSelectedItem(choiceValue);
        flagCheck.setSelected(flagValue);
        enabledCheck.setSelected(enabledValue);
    
        // The first style label the stored style matches selects its radio. Style two is
        // strings[20], three is strings[24] and four is strings[22]. With altFlow false, an
        // unmatched style falls back to radio one.
        styleSelection:
        {
            if(styleValue.equals(ConfigUtil.getLocalizedString(strings[20])) == true)
            {
                styleRadioTwo.setSelected(true);
                if(altFlow == false)
                    break styleSelection;
            }
            
            if(styleValue.equals(ConfigUtil.getLocalizedString(strings[24])) == true)
            {
                styleRadioThree.setSelected(true);
                if(altFlow == false)
                    break styleSelection;
            }
            
            if(styleValue.equals(ConfigUtil.getLocalizedString(strings[22])) == true)
            {
                styleRadioFour.setSelected(true);
                if(altFlow == true)
                    styleRadioOne.setSelected(true);
            }
            else
                styleRadioOne.setSelected(true);
        }

        String format = Settings.getFormat().getValue();

        formatRadioOne.setSelected(format.equals(strings[2]));
        formatRadioTwo.setSelected(format.equals(strings[0]));
        formatRadioThree.setSelected(format.equals(strings[1]));
        
        // Uses the index DateFormats reports when it has one. At -1 it selects the combo entry
        // that lookupFormat gives for the stored format string.
        int selectedFormat = DateFormats.getFormatIndex();
        if(selectedFormat != -1)
        {
            formatCombo.setSelectedIndex(selectedFormat);
            if(altFlow == true)
                formatCombo.setSelectedItem(DateFormats.lookupFormat(Settings.getFormat().getValue()));
        }
        else
            formatCombo.setSelectedItem(DateFormats.lookupFormat(Settings.getFormat().getValue()));
        
        String separator = Settings.getSeparator().getValue();
        dateCombo.setSelectedItem(separator);
        
        sortCheck.setSelected(sortValue);
        // Runs after the sort box is set, so the style radios' enabled state follows the loaded
        // sort value.
        updateStyleEnabled();

        alignCheck.setSelected(alignValue);
        nameField.setText(nameValue);
        addressField.setText(addressValue);
        numberField.setText(Integer.toString(numberValue));
        
        // determine if the password should be shown
        if(Settings.getPassword().isDefault() == true) // a default password is shown as empty
            passwordValue = "";
        // The show-password box is checked exactly when there is a non-default password.
        // updatePasswordRow then adds or removes the password row to match.
        showPasswordCheck.setSelected(!passwordValue.equals(""));
        passwordField.setText(passwordValue);
        updatePasswordRow();
    }

    /**
     * Builds the whole dialog: the page list on the west, the current page in the centre and the
     * buttons on the south. The order matters. The pages must exist before selectPage, and the
     * list listener is added only after the first selectPage, so the first selection does not call
     * back into selectPage.
     */
    private void initLayout()
    {
        setResizable(false);
        // 430 by 320, scaled by the font scale. The dialog is not resizable, so this size is
        // final.
        setSize((int)ClipboardUtil.scaleByFontScale(430F), (int)ClipboardUtil.scaleByFontScale(320F));
        // The list order here defines the page indices used by selectPage, resetPage and open:
        // general, appearance, date, layout.
        Vector pageNames = new Vector();
        pageNames.add(ConfigUtil.getLocalizedString(strings[12]));
        pageNames.add(ConfigUtil.getLocalizedString(strings[18]));
        pageNames.add(ConfigUtil.getLocalizedString(strings[10]));
        pageNames.add(ConfigUtil.getLocalizedString(strings[16]));
        pageList = new JList(pageNames);
        JScrollPane listScrollPane = new JScrollPane(pageList);
        listScrollPane.setPreferredSize(new Dimension(120, 40));
        listScrollPane.setAlignmentX(0.0F);
        JPanel pageListPanel = new JPanel();
        // Axis 3 is BoxLayout.PAGE_AXIS, so the label sits above the list. The button pane below
        // uses axis 2, LINE_AXIS, to lay its buttons out in a row.
        pageListPanel.setLayout(new BoxLayout(pageListPanel, 3));
        JLabel listLabel = new JLabel(ConfigUtil.getLocalizedString(strings[15]));
        listLabel.setLabelFor(pageList);
        pageListPanel.add(listLabel);
        pageListPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        pageListPanel.add(listScrollPane);
        pageListPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buildControls();
        selectPage(0); // general page
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, 2));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPane.add(Box.createHorizontalGlue());
        resetButton = createButton(resetCommand);
        cancelButton = createButton(cancelCommand);
        okButton = createButton(okCommand);
        buttonPane.add(resetButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPane.add(okButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPane.add(cancelButton);
        Container cp = getContentPane();
        cp.add(pageListPanel, BorderLayout.WEST);
        cp.add(currentPage, BorderLayout.CENTER);
        cp.add(buttonPane, BorderLayout.SOUTH);
        pageList.addListSelectionListener(this);
        // Enter anywhere in the dialog presses OK, with the same validation as a click.
        getRootPane().setDefaultButton(okButton);
        refreshFields();
    }

    /**
     * Every page shares one row size: 220 wide after font scaling, 30 high, and 1.3 times wider in
     * the locales ClipboardUtil supports. For example, at font scale 1 that is 220, or 286 in a
     * supported locale. 12 is the gap under each page title.
     */
    private void buildControls()
    {
        double scale = ClipboardUtil.isSupportedLocale() ? 1.3 : 1.0;
        Dimension size = new Dimension((int)(ClipboardUtil.scaleByFontScale(220F) * scale), 30);
        
        buildGeneralPage(size, 12);
        buildAppearancePage(size, 12);
        buildDatePage(size, 12);
        buildLayoutPage(size, 12);
    }
    
    /**
     * Lays out the name, address and number fields as two side-by-side columns, labels on the left
     * and fields on the right. The vertical struts after each label keep the rows level. The
     * password label and field are built here, but only updatePasswordRow puts them into the
     * columns.
     */
    private void buildLayoutPage(Dimension pageSize, int vertMargin)
    {
        layoutPage = createPagePanel();
       
        int labelWidth = (int)ClipboardUtil.scaleByFontScale(65f);
        int fieldWidth = (int)ClipboardUtil.scaleByFontScale(160f);
        int pageHeight = (int)ClipboardUtil.scaleByFontScale(150f);
        int padWidth = (int)ClipboardUtil.scaleByFontScale(15f);
        
        labelColumn = new SpacedPanel(new Dimension(labelWidth, pageHeight), 1);
        fieldColumn = new SpacedPanel(new Dimension(fieldWidth, pageHeight), 1);
        fieldsPanel = new SpacedPanel(new Dimension((int)pageSize.getWidth(), 200), 0);
        
        labelColumn.addComponent(ClipboardUtil.verticalStrut((int)ClipboardUtil.scaleByFontScale(4f)));
        labelColumn.addLabel(ConfigUtil.getLocalizedString(strings[37]));
        labelColumn.addComponent(ClipboardUtil.verticalStrut(padWidth));
        nameField = new OptionTextField(this, null);
        fieldColumn.addComponent(nameField);
        fieldColumn.addComponent(ClipboardUtil.verticalSpacer());
        
        labelColumn.addLabel(ConfigUtil.getLocalizedString(strings[34]));
        labelColumn.addComponent(ClipboardUtil.verticalStrut(padWidth));
        addressField = new OptionTextField(this, null);
        fieldColumn.addComponent(addressField);
        fieldColumn.addComponent(ClipboardUtil.verticalSpacer());
        
        labelColumn.addLabel(ConfigUtil.getLocalizedString(strings[38]));
        labelColumn.addComponent(ClipboardUtil.verticalStrut(padWidth));
        numberField = new OptionTextField(this, null);
        fieldColumn.addComponent(numberField);
        fieldColumn.addComponent(ClipboardUtil.verticalSpacer());
        
        // Input methods are enabled on the password field explicitly, unlike the text fields
        // above.
        passwordField = new OptionPasswordField(this, null);
        passwordField.enableInputMethods(true);
        showPasswordCheck = new JCheckBox(ConfigUtil.getLocalizedString(strings[33]));
        
        // when box state changes, the password row needs to be refreshed
        PasswordToggleListener listener = new PasswordToggleListener(this);
        showPasswordCheck.addActionListener(listener);
        passwordLabel = new JLabel(ConfigUtil.getLocalizedString(strings[36]) + strings[35]);
        
        fieldsPanel.addComponent(labelColumn);
        fieldsPanel.addComponent(fieldColumn);
        layoutPage.addRow(new Component[] {
                createLabel(ConfigUtil.getLocalizedString(strings[16])), 
                Box.createVerticalStrut(vertMargin), fieldsPanel,
                showPasswordCheck
            });
    }
    
    /**
     * Adds the password label and field to the two columns while the show-password box is checked,
     * and removes them otherwise. AWT's Container.remove does nothing for a component that is not
     * a child, so unchecking twice is harmless. The revalidate and repaint calls redo the layout
     * after the change.
     */
    private static void updatePasswordRow()
    {
        // show or hide the password row
        if(showPasswordCheck.isSelected() == true)
        {
            labelColumn.addComponent(passwordLabel);
            fieldColumn.addComponent(passwordField);
            if(BuildFlags.altFlow == true)
            {
                labelColumn.remove(passwordLabel);
                fieldColumn.remove(passwordField);
            }
        }
        else
        {
            labelColumn.remove(passwordLabel);
            fieldColumn.remove(passwordField);
        }
        
        labelColumn.revalidate();
        labelColumn.repaint();
        fieldsPanel.revalidate();
        fieldsPanel.repaint();
    }

    /**
     * Builds the general page rows: the pages mode with its count, the all mode with its count and
     * unit, the enabled box, the choice combo and the flag box. Each control starts from the
     * mirror fields loaded by loadSettings.
     */
    private void buildGeneralPage(Dimension pageSize, int vertMargin)
    {
        generalPage = createPagePanel();
        
        SpacedPanel pagesRow = new SpacedPanel(pageSize, 0);
        SpacedPanel allRow = new SpacedPanel(pageSize, 0);
        SpacedPanel enabledRow = new SpacedPanel(pageSize, 0);
        SpacedPanel choiceRow = new SpacedPanel(pageSize, 0);
        SpacedPanel flagRow = new SpacedPanel(pageSize, 0);
        
        pagesRadio = pagesRow.addRadio(ConfigUtil.getLocalizedString(strings[28]), 
                modeSetting.equals(ConfigUtil.getLocalizedString(strings[28])));
        StringBuffer buf = new StringBuffer(pagesRadio.getText());
        buf.append(strings[35]);
        pagesRadio.setText(buf.toString());
        pagesRow.addLabel(ConfigUtil.getLocalizedString(strings[41]));
        // The 1 and 100 bounds here match the clamp saveSettings applies to countValue.
        countField = pagesRow.addAmountField(Integer.toString(countValue), 1, 100, 3);
        pagesRow.addLabel(ConfigUtil.getLocalizedString(strings[47]));
        pagesRow.setLayout(new BoxLayout(pagesRow, 0));
        
        // A count below 1 is shown as 0 here. saveSettings raises it to 1 when stored.
        if(secondCount < 1)
            secondCount = 0;
        
        if(firstCount < 1)
            firstCount = 0;
        
        allRadio = allRow.addRadio(ConfigUtil.getLocalizedString(strings[4]), 
                modeSetting.equals(strings[6]) || modeSetting.equals(strings[3]));
        buf = new StringBuffer(allRadio.getText());
        buf.append(strings[35]);
        allRadio.setText(buf.toString());
        allRow.addLabel(ConfigUtil.getLocalizedString(strings[42]));
        Vector units = new Vector();
        units.add(ConfigUtil.getLocalizedString(strings[7]));
        units.add(ConfigUtil.getLocalizedString(strings[46]));
        
        String pageUnitText;
        String secondUnitText;
        
        // Same rule as refreshFields: mode strings[3] shows firstCount with the strings[46] unit,
        // and any other mode shows secondCount with strings[7].
        if(modeSetting.equals(strings[3]))
        {
            secondUnitText = Integer.toString(firstCount);
            pageUnitText = ConfigUtil.getLocalizedString(strings[46]);
            if(BuildFlags.altFlow == true)
            {
                secondUnitText = Integer.toString(secondCount);
                pageUnitText = ConfigUtil.getLocalizedString(strings[7]);
            }
        }
        else
        {
            secondUnitText = Integer.toString(secondCount);
            pageUnitText = ConfigUtil.getLocalizedString(strings[7]);
        }
        secondCountField = allRow.addAmountField(secondUnitText, 1, 100, 3);
        allRow.addLabel(" ");
        unitCombo = allRow.addCombo(units, pageUnitText);
        
        ComboItemListener unitListener = new ComboItemListener(this);
        unitCombo.addItemListener(unitListener);
        
        // Overrides the initial selections passed to addRadio. Only the pages mode turns the first
        // radio on, and the second radio takes every other mode.
        boolean pagesMode = modeSetting.equals(ConfigUtil.getLocalizedString(strings[28]));
        pagesRadio.setSelected(pagesMode);
        allRadio.setSelected(!pagesMode);
        
        // Groups the two radios so that only one stays selected. saveSettings reads the selection
        // from this group.
        modeGroup = new ButtonGroup();
        modeGroup.add(pagesRadio);
        modeGroup.add(allRadio);
        
        enabledCheck = enabledRow.addCheck(ConfigUtil.getLocalizedString(strings[49]), enabledValue);
        
        Vector oeMode = new Vector();
        oeMode.add(ConfigUtil.getLocalizedString(strings[43]));
        oeMode.add(ConfigUtil.getLocalizedString(strings[44]));
        choiceRow.addLabel(ConfigUtil.getLocalizedString(strings[39]));
        choiceCombo = choiceRow.addCombo(oeMode, choiceValue);
        choiceRow.addLabel(ConfigUtil.getLocalizedString(strings[45]));
        
        flagCheck = flagRow.addCheck(ConfigUtil.getLocalizedString(strings[40]), flagValue);
        
        generalPage.addRow(new Component[] {
                createLabel(ConfigUtil.getLocalizedString(strings[48])), 
                Box.createVerticalStrut(vertMargin), pagesRow, allRow,
                enabledRow, choiceRow, flagRow
            });
    }
    
    /**
     * Builds the appearance page: an icon label whose text depends on the style, four exclusive
     * style radios, and the sort and align boxes. Style radio one takes strings[27], and two to
     * four take the same labels refreshFields matches against.
     */
    private void buildAppearancePage(Dimension pageSize, int vertMargin)
    {
        boolean altFlow = BuildFlags.altFlow;
        
        appearancePage = createPagePanel();
        
        SpacedPanel stylePanel = new SpacedPanel(pageSize, 0);
        
        // style options
        String radioOne = ConfigUtil.getLocalizedString(strings[27]);
        String radioTwo = ConfigUtil.getLocalizedString(strings[20]);
        String radioThree = ConfigUtil.getLocalizedString(strings[24]);
        String radioFour = ConfigUtil.getLocalizedString(strings[22]);
        
        String iconLabelText = "";
        
        // The icon text follows the loaded style. Style one shows no text, and styles two to four
        // show optionLabelOne, Two and Three. With altFlow false, the first match ends the block.
        iconText:
        {
            if(styleValue.equals(radioOne) == true)
            {
                iconLabelText = "";
                if(altFlow == false)
                    break iconText;
            }
            
            if(styleValue.equals(radioTwo) == true)
            {
                iconLabelText = optionLabelOne;
                if(altFlow == false)
                    break iconText;
            }
            
            if(styleValue.equals(radioThree) == true)
            {
                iconLabelText = optionLabelTwo;
                if(altFlow == false)
                    break iconText;
            }
            
            if(styleValue.equals(radioFour) == true)
                iconLabelText = optionLabelThree;
        }
        
        iconLabel = stylePanel.addIconLabel(iconLabelText, new ImageIcon(
                ClipboardUtil.getResourcesDir() + strings[23]));
        
        styleRadioOne = stylePanel.addRadio(radioOne, styleValue.equals(radioOne));
        
        styleRadioTwo = stylePanel.addRadio(radioTwo, styleValue.equals(radioTwo));
        
        styleRadioThree = stylePanel.addRadio(radioThree, styleValue.equals(radioThree));
        
        styleRadioFour = stylePanel.addRadio(radioFour, styleValue.equals(radioFour));

        styleGroup = new ButtonGroup();
        styleGroup.add(styleRadioOne);
        styleGroup.add(styleRadioTwo);
        styleGroup.add(styleRadioThree);
        styleGroup.add(styleRadioFour);
        // Each style radio has its own listener class; these receive the dialog and can reach the
        // icon label through getIconLabel.
        styleRadioOne.addActionListener(new StyleOneListener(this));
        styleRadioTwo.addActionListener(new StyleTwoListener(this));
        styleRadioThree.addActionListener(new StyleThreeListener(this));
        styleRadioFour.addActionListener(new StyleFourListener(this));
        
        // list sort option
        SpacedPanel sortPanel = new SpacedPanel(pageSize, 0);
        sortCheck = sortPanel.addCheck(ConfigUtil.getLocalizedString(strings[26]), sortValue);
        // This dialog handles the sort box itself, so actionPerformed can grey out the style
        // radios.
        sortCheck.addActionListener(this);

        SpacedPanel alignPanel = new SpacedPanel(pageSize, 0);
        alignCheck = alignPanel.addCheck(ConfigUtil.getLocalizedString(strings[25]), alignValue);
        
        appearancePage.addRow(new Component[] {
                createLabel(ConfigUtil.getLocalizedString(strings[21])),
                Box.createVerticalStrut(vertMargin), iconLabel,
                styleRadioOne, styleRadioTwo, styleRadioThree,
                styleRadioFour, sortPanel, alignPanel
            });
    }

    /**
     * Builds the date page: three format radios, a separator combo, a combo showing today's date
     * in each pattern, and the date-enabled box. The radios start unselected, and refreshFields
     * selects one from the stored format.
     */
    private void buildDatePage(Dimension pageSize, int vertMargin)
    {
        datePage = createPagePanel();
        datePage.add(createLabel(ConfigUtil.getLocalizedString(strings[10])));
        datePage.add(Box.createVerticalStrut(vertMargin));
        datePage.addLabel(ConfigUtil.getLocalizedString(strings[8]));
        formatRadioOne = datePage.addRadio(formatOneLabel, false);
        formatRadioTwo = datePage.addRadio(formatTwoLabel, false);
        formatRadioThree = datePage.addRadio(formatThreeLabel, false);
        FormatListener formatListener = new FormatListener(this);
        formatRadioOne.addActionListener(formatListener);
        formatRadioTwo.addActionListener(formatListener);
        formatRadioThree.addActionListener(formatListener);
        formatGroup = new ButtonGroup();
        formatGroup.add(formatRadioOne);
        formatGroup.add(formatRadioTwo);
        formatGroup.add(formatRadioThree);
        
        String format = Settings.getDateFormat().getValue();
        String separator = Settings.getSeparator().getValue();
        String format2 = Settings.getFormat().getValue();
        // Each combo entry is the current date rendered in one pattern for the stored format
        // string, so the list shows examples, not raw patterns.
        Vector listData = DateFormats.formatAll(Calendar.getInstance().getTime(), format2);
        
        SpacedPanel dateFormatPanel = new SpacedPanel(pageSize, 0);
        formatCombo = dateFormatPanel.addCombo(listData, format);
        
        SpacedPanel separatorPanel = new SpacedPanel(pageSize, 0);
        separatorPanel.addLabel(strings[11]);
        dateCombo = separatorPanel.addCombo(ConfigUtil.labels, separator);
        
        // The listener receives the separator in force when the page was built. open restores the
        // separator from Settings after any exit other than OK.
        DateSeparatorListener separatorListener = new DateSeparatorListener(this, separator);
        dateCombo.addItemListener(separatorListener);
        datePage.add(separatorPanel);
        datePage.add(dateFormatPanel);
        datePage.add(Box.createVerticalStrut(vertMargin));
        
        SpacedPanel enabledPanel = new SpacedPanel(pageSize, 0);
        dateEnabledCheck = enabledPanel.addCheck(strings[9], dateEnabledValue);
        datePage.add(dateEnabledCheck);
    }
    
    /**
     * Every page is a 240 by 200 panel built with axis 1. The top border of 25 leaves room above
     * the page title.
     */
    private SpacedPanel createPagePanel()
    {
        SpacedPanel page = new SpacedPanel(new Dimension(240, 200), 1);
        page.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        
        return page;
    }

    private JButton createButton(String name)
    {
        JButton button = new JButton(name);
        
        button.setActionCommand(name);
        // Every button reports to actionPerformed, which checks the source.
        button.addActionListener(this);
        
        return button;
    }

    private JLabel createLabel(String text)
    {
        JLabel label = new JLabel(text);
        
        // Style 1 is Font.BOLD; the font name and size are kept. Page titles use this.
        label.setFont(new Font(label.getFont().getName(), 1, label.getFont().getSize()));
        
        return label;
    }

    /**
     * Refills the format combo with today's date rendered for the format the radios now select. It
     * then restores the previous selection by position. For example, if entry 2 was selected
     * before, entry 2 of the new list is selected. Nothing happens before the date page exists,
     * because formatCombo is still null.
     */
    private static void refreshDateFormats()
    {
        boolean altFlow = BuildFlags.altFlow;
        
        if(null != formatCombo)
        {
            String format;
            
            if(formatRadioOne.isSelected() == true)
            {
                format = strings[2];
                if(altFlow == true)
                    format = strings[1];
            }
            else if(formatRadioTwo.isSelected() == true)
            {
                format = strings[0];
                if(altFlow == true)
                    format = strings[1];
            }
            else
                format = strings[1];
            
            // The index has to be read before removeAllItems, which clears the selection.
            int index = formatCombo.getSelectedIndex();
            formatCombo.removeAllItems();

            Iterator iterator = DateFormats.formatAll(Calendar.getInstance().getTime(), format).iterator(); 
            while(iterator.hasNext() == true)
            {
                String newFormatStr = (String)iterator.next();
                formatCombo.addItem(newFormatStr);
                if(altFlow == true)
                {
                    formatCombo.setSelectedItem(DateFormats.lookupFormat(format));
                    return;
                }
            }
            
            // With a previous selection and altFlow false, the method ends here. With no previous
            // selection (-1), it selects by lookupFormat instead.
            if(index != -1)
            {
                formatCombo.setSelectedIndex(index);
                if(altFlow == false)
                    return;
            }
            formatCombo.setSelectedItem(DateFormats.lookupFormat(format));
        }
    }

    private static JCheckBox flagCheck;
    private static JComboBox choiceCombo;
    private static AmountField countField;

    /**
     * Rebuilds the password row for listener classes in the package, such as the show-password
     * toggle.
     */
    static void refreshPasswordRow()
    {
        updatePasswordRow();
    }

    static int getFirstCount()
    {
        return firstCount;
    }

    static AmountField getSecondCountField()
    {
        return secondCountField;
    }

    static int getSecondCount()
    {
        return secondCount;
    }

    static JLabel getIconLabel()
    {
        return iconLabel;
    }

    static String getOptionLabelOne()
    {
        return optionLabelOne;
    }

    static String getOptionLabelTwo()
    {
        return optionLabelTwo;
    }

    static String getOptionLabelThree()
    {
        return optionLabelThree;
    }

    /**
     * Rebuilds the date format list for package code, such as the format radio listener, after the
     * format changes.
     */
    static void reloadDateFormats()
    {
        refreshDateFormats();
    }

    static JComboBox getDateCombo()
    {
        return dateCombo;
    }

    static Dimension getFieldSize()
    {
        return fieldSize;
    }

    // decodes the first stage of an embedded string
    private static char[] xorChars(String s)
    {
        char[] chars = s.toCharArray();
        int length;
        do
        {
            length = chars.length;
            if(length >= 2 || length == 0)
                return chars;
        }
        while(length == 0);
        chars[0] ^= 0x29;
        return chars;
    }

    // decodes the second stage of an embedded string with a rotating key
    private static String xorString(char[] chars)
    {
        int length = chars.length;
        int i = 0;
        if(length == 0)
            return "";
        do
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 16;
                break;
            case 1:
                key = 99;
                break;
            case 2:
                key = 110;
                break;
            case 3:
                key = 21;
                break;
            default:
                key = 41;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        while(i < length);
        return new String(chars).intern();
    }

    /**
     * 0 while the dialog is showing (open then refuses to reopen it), 1 after OK saved, 2 after
     * cancel, close or a failed load.
     */
    public static int result;
    /**
     * Created on the first open and reused by every later one.
     */
    private static OptionsDialog instance;
    private static final String formatOneLabel;
    private static final String formatTwoLabel;
    private static final String formatThreeLabel;
    private static JList pageList;
    private static JPanel currentPage;
    private static SpacedPanel generalPage;
    private static SpacedPanel appearancePage;
    private static SpacedPanel datePage;
    private static SpacedPanel layoutPage;
    private static SpacedPanel labelColumn;
    private static SpacedPanel fieldColumn;
    private static SpacedPanel fieldsPanel;
    /**
     * Index of the page in the centre. The Reset dialog's "current page" choice resets this page.
     */
    private static int currentPageIndex;
    private static JRadioButton pagesRadio;
    private static JRadioButton allRadio;
    private static AmountField secondCountField;
    private static JComboBox unitCombo;
    private static ButtonGroup modeGroup;
    private static JCheckBox enabledCheck;
    private static JLabel iconLabel;
    private static JRadioButton styleRadioOne;
    private static JRadioButton styleRadioTwo;
    private static JRadioButton styleRadioThree;
    private static JRadioButton styleRadioFour;
    private static ButtonGroup styleGroup;
    private static JComboBox dateCombo;
    private static JComboBox formatCombo;
    private static JRadioButton formatRadioOne;
    private static JRadioButton formatRadioTwo;
    private static JRadioButton formatRadioThree;
    private static ButtonGroup formatGroup;
    private static JCheckBox dateEnabledCheck;
    private static JCheckBox sortCheck;
    private static JButton okButton, cancelButton, resetButton; // their commands are one blank: told apart by source
    private static JCheckBox alignCheck;
    private static OptionTextField nameField;
    private static OptionTextField addressField;
    private static OptionTextField numberField;
    private static JPasswordField passwordField;
    private static JCheckBox showPasswordCheck;
    private static JLabel passwordLabel;
    private static Dimension fieldSize;
    /**
     * The fields from here on mirror Settings while the dialog works. loadSettings fills them,
     * refreshFields shows them, and saveSettings fills them from the controls and writes them
     * back.
     */
    private static String modeSetting;
    private static int countValue;
    /**
     * The count stored when the strings[7] unit is selected; firstCount is the count stored with
     * the other unit.
     */
    private static int secondCount;
    private static int firstCount;
    private static String choiceValue;
    private static boolean flagValue;
    private static boolean enabledValue;
    private static String styleValue;
    private static boolean dateEnabledValue;
    private static boolean sortValue;
    private static String dateFormatValue;
    private static String formatValue;
    private static String separatorValue;
    private static boolean alignValue;
    private static String nameValue;
    private static String addressValue;
    private static int numberValue;
    /**
     * An empty value here means no password is shown. refreshFields sets it to empty when the
     * stored password is the default.
     */
    private static String passwordValue;
    private static boolean validationRequired;
}
