/*
 * A modal Swing dialog that collects a start and an end date as text, checks each against one
 * shared date format and checks their order, and records whether the user confirmed. All widgets,
 * the format and the result live in static fields, so the static getters read whatever the most
 * recent dialog holds. Callers call show(), which blocks until the dialog hides, then getResult(),
 * and on OK getStartDate() and getEndDate(). Titles, labels and messages are localized lookups of
 * strings decoded in the static initializer, which Java runs before the constructor reads them.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateRangeDialog extends JDialog implements ActionListener
{
    /**
     * Created on the first show() and reused afterwards, so its owner stays the frame found on
     * that first call.
     */
    private static DateRangeDialog instance;
    /**
     * Reassigned by each buildLayout(); the static getters and validators always use the fields of
     * the latest build.
     */
    private static JTextField startField;
    private static JTextField endField;
    private static JButton okButton;
    private static JButton cancelButton;
    private static SimpleDateFormat dateFormat;

    /**
     * Values returned by getResult().
     */
    public static final int OK = 1;
    public static final int CANCEL = 2;

    private static final String[] strings;

    private static final String cancelLabel;
    private static final String okLabel;
    private static final String invalidDateMessage;
    private static final String rangeOrderMessage;
    /**
     * Reset to CANCEL at the start of each show(), so closing the window without pressing a button
     * reports CANCEL.
     */
    private static int result;

    public DateRangeDialog(Frame owner) {
        // The third argument makes the dialog modal; the title is the localized text of
        // strings[1].
        super(owner, ConfigUtil.getLocalizedString(strings[1]), true);

        buildLayout();
    }

    public static void show(Component parent) {
        // Set before the dialog opens because setVisible below blocks until actionPerformed hides
        // the dialog.
        result = CANCEL;
        Frame frame = JOptionPane.getFrameForComponent(parent);
        if (instance == null) {
            instance = new DateRangeDialog(frame);
        }
        // The dialog is re-centred on the current caller's frame each time, even when the instance
        // is reused.
        instance.setLocationRelativeTo(frame);
        instance.setModal(true);
		instance.setVisible(true);
	}

    //Build gui
	public void buildLayout() {
        boolean bailOut = FilterToolBar.bailOut;
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        // Insets are 0 top, 10 left, 10 bottom and 20 right.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));

        // The leading glue pushes both buttons to the right edge.
        buttonPanel.add(Box.createHorizontalGlue());

        /*
        * Ok button
        */
        okButton = createButton(okLabel);

        /*
        * Cancel button
        */
        cancelButton = createButton(cancelLabel);

        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        //Format date
        dateFormat = DateFormats.getDateFormat();
        // The pattern is uppercased only for display; a pattern "dd/MM/yyyy" would show as
        // "DD/MM/YYYY".
        String df = dateFormat.toPattern().toUpperCase();
        String start = ConfigUtil.getLocalizedString(strings[4]);
        final JLabel startDateLabel = new JLabel(start + strings[6] + df + strings[3]);
        final JLabel endDateLabel = new JLabel(ConfigUtil.getLocalizedString(strings[7]) + strings[6] + df + strings[3]);

        // Same font family as the default label, plain style, two points larger.
        Font labelFont = new Font(startDateLabel.getFont().getName(), Font.PLAIN, startDateLabel.getFont().getSize() + 2);
        startDateLabel.setFont(labelFont);
        endDateLabel.setFont(labelFont);

        SpacedPanel dateRangePanel = new SpacedPanel(new Dimension(235, 60), BoxLayout.Y_AXIS, 5);
        SpacedPanel startPanel = new SpacedPanel(new Dimension(210, 20), BoxLayout.X_AXIS);
        SpacedPanel endPanel = new SpacedPanel(new Dimension(210, 20), BoxLayout.X_AXIS);

        startField = new JTextField(10);
        // Under BoxLayout the 60x18 maximum caps the width that the 10-column hint would request.
        startField.setMaximumSize(new Dimension(60, 18));
        endField = new JTextField(10);
        endField.setMaximumSize(new Dimension(60, 18));

        startPanel.add(startDateLabel);
        startPanel.addSpaced(Box.createHorizontalGlue());
        startPanel.add(startField);
        endPanel.add(endDateLabel);
        endPanel.addSpaced(Box.createHorizontalGlue());
        endPanel.add(endField);

        dateRangePanel.addSpaced(startPanel);
        dateRangePanel.addSpaced(Box.createRigidArea(new Dimension(0, 10)));
        dateRangePanel.addSpaced(endPanel);

        // Add the date panel and the button panel
        final Container container = getContentPane();
        container.add(dateRangePanel, BorderLayout.CENTER);
        container.add(buttonPanel, BorderLayout.SOUTH);

        // A fixed 240x140 size, slightly wider than the 235-wide date panel.
        setSize(240, 140);
        setResizable(false);
        // Makes Enter press OK, so Enter runs the same validation as a click.
        getRootPane().setDefaultButton(okButton);
        if (AppFrameBase.debugMode) FilterToolBar.bailOut = !bailOut;
    }

    private JButton createButton(String label) {
        final JButton button = new JButton(label);
        // The action command equals the label, but actionPerformed tells the buttons apart by
        // source identity, not by command.
        button.setActionCommand(label);
        button.addActionListener(this);
        return button;
    }

    @Override
    public void actionPerformed(final ActionEvent ae)
    {
        if (ae.getSource() == cancelButton)
        {
            result = CANCEL;
            setVisible(false);
            if (!FilterToolBar.bailOut) return;
        }

        // The && chain short-circuits: start is checked before end and the order check runs only
        // when both parse. Each failing check reports one error and clears both fields, so at most
        // one error shows per click and the dialog stays open with result unchanged.
        if  (ae.getSource() == okButton &&
                isValidDate(startField.getText()) && isValidDate(endField.getText()) &&
                isValidRange(startField.getText(), endField.getText())) 
        {
            result = OK;
            setVisible(false);
        }
    }

    private boolean isValidDate(String date) {
        // Non-lenient parsing rejects out-of-range parts such as month 13 instead of rolling them
        // into the next year; the setting stays on the shared format for the getters as well.
        dateFormat.setLenient(false);
        try {
            dateFormat.parse(date);
            return true;
        } catch (ParseException e) {
            LogUtil.reportError(invalidDateMessage);
            endField.setText("");
            startField.setText("");
        }
        return false;
    }

    public boolean isValidRange(String d1, String d2) {
        try {
            Date start = dateFormat.parse(d1);
            Date end = dateFormat.parse(d2);

            // Equal dates pass, so a one-day range with the same start and end is accepted.
            if (start.compareTo(end) <= 0) {
                return true;
            }
            LogUtil.reportError(rangeOrderMessage);
            endField.setText("");
            startField.setText("");
        } catch (Exception e) {
            return true;
        }
        return false;
    }


    public static Date getEndDate() {
        try {
            // Parses the field's current text with the shared format; on failure it logs
            // strings[0] and returns null.
            return dateFormat.parse(endField.getText());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.error(strings[0]);
        return null;
    }

    public static Date getStartDate() {
        try {
            // Same as getEndDate, but for the start field, logging strings[8] on failure.
            return dateFormat.parse(startField.getText());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.error(strings[8]);
        return null;
    }

    public static int getResult() {
        return result;
    }

    static {
        // The nine entries are used by position: 1 is the title key, 4 and 7 are the label keys, 6
        // and 3 surround the pattern, and 0 and 8 are logged by the getters.
        strings = new String[]{
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
        // Resolved once when the class loads, so the button labels and messages keep the locale in
        // effect at that moment.
        cancelLabel = ConfigUtil.getLocalizedString(decode(""));
        okLabel = ConfigUtil.getLocalizedString(decode(""));
        invalidDateMessage = ConfigUtil.getLocalizedString(decode(""));
        rangeOrderMessage = ConfigUtil.getLocalizedString(decode(""));
        result = CANCEL;
    }

    // Strings are stored XOR-masked with a five-value rolling key;
    // single-character strings carry an extra mask on their only character
    private static String decode(String s) {
        // A single character is masked twice: first with 0x16, then with the position-0 mask 90.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x16;
        }
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles every five characters; for example, index 7 gives 7 % 5 = 2 and uses
            // mask 19.
            switch (i % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 11;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
