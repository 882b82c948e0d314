/*
 * A modal dialog that asks the user to pick one column from a sorted combo box. It leaves out
 * names in a caller-supplied exclusion list and indices rejected by ClipboardUtil.isNotExcluded.
 * All state is static: show stores the source and exclusions, builds the single shared dialog on
 * first use, refills the combo and then blocks in setVisible until a button hides the dialog.
 * actionPerformed writes the outcome into the public static result and selectedIndex, which
 * callers read after show returns.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.brabeza.Column;
import com.brabeza.ColumnLookup;
import com.brabeza.ColumnType;

/**
 * ColumnChooserDialog.java 
 * 
 * This dialog lets the user choose a column whose name is not in the excluded list
 * 
 */
public class ColumnChooserDialog extends JDialog implements ActionListener {

    private static ColumnChooserDialog instance = null; // singleton
    /**
     * Set to 1 by OK; it stays CANCEL_OPTION after Cancel or closing the window, because show
     * resets it before displaying.
     */
    public static int result = JOptionPane.CANCEL_OPTION;

    private static final String cancelCommand;
    private static final String okCommand;

    private static JPanel panel = null;
    private static JComboBox columnCombo = null;

    private static LinkedList<String> excludedNames;

    /**
     * 230 is the loop bound in fillColumnList, one past the last column index scanned, so it never
     * names a real column and marks that nothing was chosen.
     */
    public static int selectedIndex = 230;
    /**
     * Maps each name shown in the combo to the column index it came from; it is cleared and
     * refilled on every show.
     */
    private static HashMap<String, Integer> indexByName = new HashMap();
    private static ColumnLookup columnSource = null;
    
    private static final String[] strings;


    static {
    	// Fills the five slots of strings in order 0 to 4. State -1 writes slot 0, each later
    	// state writes the current slot, picks the next one and advances, and state 3 writes slot
    	// 4 and publishes the array. Each pass runs the text through toDecodedChars and then
    	// decodeChars.
    	String tmp[] ;
    	String[] b = tmp = new String[5] ;

    	int i = 0 ;

    	String s = "";

    	int state0 = -1 ;

    	decoder: for (;;) {

    		String str = decodeChars(toDecodedChars(s));

    		switch (state0) {
    		case 2:
    			b[i] = str;
    			b = tmp;
    			i = 4;
    			s = "";
    			state0 = 3;
    			continue decoder;
    		case 1:
    			b[i] = str;
    			b = tmp;
    			i = 3;
    			s = "";
    			state0 = 2;
    			continue decoder;
    		case 0:
    			b[i] = str;
    			b = tmp;
    			i = 2;
    			s = "";
    			state0 = 1;
    			continue decoder;
    		default:
    			b[i] = str;
    			b = tmp;
    			i = 1;
    			s = "";
    			state0 = 0;
    			continue decoder;
    		case 3:
    			b[i] = str;
    			// The final field is assigned only here, after all five slots are filled.
    			strings = tmp;
    		}

    		break;
    	}
    	
    	
        // Both commands are localized through ConfigUtil and become the button commands in
        // buildUi.
        cancelCommand    = ConfigUtil.getLocalizedString(decodeChars(toDecodedChars("")));
        okCommand        = ConfigUtil.getLocalizedString(decodeChars(toDecodedChars("")));
    }


    /**
     * Constructor
     * 
     */
    ColumnChooserDialog() {
        setModal(true);
        setResizable(false);
        // buildUi assigns the static panel and columnCombo, so fillColumnList can only run once
        // the first instance exists.
        buildUi();

        Container cp = this.getContentPane();
        cp.add(panel, BorderLayout.CENTER);

        pack();
        // Make the dialog box a bit wider for visual appeal
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        // Hiding instead of disposing lets later calls to show reuse the singleton.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setTitle(ConfigUtil.getLocalizedString(strings[3]));
    }

    /**
     * Show the dialog
     * 
     * @param excludedNames
     */
    public static void show(ColumnLookup source, LinkedList<String> excludedNames) {
        // Nothing chosen until OK is pressed
        selectedIndex = 230;
        result = JOptionPane.CANCEL_OPTION;
        columnSource = source;
        ColumnChooserDialog.excludedNames = excludedNames;

        // Lazy creation must come before fillColumnList, which needs the combo built by the
        // constructor.
        if (instance == null)
            instance = new ColumnChooserDialog();

        fillColumnList(columnSource);

        // Show modal in the center of the app
        Frame frame = JOptionPane.getFrameForComponent(AppFrameBase.instance);
        instance.setLocationRelativeTo(frame);
        // The dialog is modal, so this call blocks until actionPerformed or the close box hides
        // it.
        instance.setVisible(true);
    }

    /**
     * Fill the combo box with column names
     * 
     * @param source
     */
    private static void fillColumnList(ColumnLookup source) {

        columnCombo.removeAllItems();
        indexByName.clear();

        // TreeSet sorts the names and drops duplicates. For a duplicated name, indexByName keeps
        // the last index put: names at indices 4 and 9 give one entry mapped to 9.
        TreeSet<String> set = new TreeSet();
        Column column = null;

        for (int i = 0; i < 230; i++) {

            // Get the standard column name if there is one
        	String name = ColumnType.forIndex(i).getName();

            column = source.getColumn(i);

            // A column from the source overrides the standard name; with no column, the ColumnType
            // name is kept.
            if (column != null) {
                // Check for a user-friendly name first
                name = column.getDisplayName();
            }

            // A name is offered only when it is not in the exclusion list and its index also
            // passes the ClipboardUtil check.
            if (!excludedNames.contains(name) && ClipboardUtil.isNotExcluded(i)) {
                set.add(name);
                indexByName.put(name, i);
            }
        }

        for (String name : set) {

            columnCombo.addItem(name);
        }
    }

    /**
     * Build the user interface
     * 
     */
    private void buildUi() {
        columnCombo = new JComboBox();

        JButton cancelButton = ClipboardUtil.createButton(cancelCommand, this);
        JButton okButton = ClipboardUtil.createButton(okCommand, this);

        // Panel on the dialog box
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JLabel columnLabel = new JLabel(ConfigUtil.getLocalizedString(strings[2]));
		columnLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		columnCombo.setAlignmentX(Component.LEFT_ALIGNMENT);

		panel.add(columnLabel);
        panel.add(Box.createVerticalStrut(5));
        panel.add(columnCombo);

        panel.add(Box.createVerticalStrut(10));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());

        // Ok and Cancel
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        // Add the button panel and main panel
        Container cp = this.getContentPane();
        cp.add(panel, BorderLayout.CENTER);
        cp.add(buttonPanel, BorderLayout.SOUTH);
        // Making OK the default button lets Enter trigger it, and actionPerformed also uses it to
        // tell OK from Cancel.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Handle button clicks
     * 
     * @param e
     *            ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {


        // Any source other than the default button, i.e. Cancel, is handled as a cancel.
        if (e.getSource() != getRootPane().getDefaultButton()) {
            // Mark that nothing was chosen
            selectedIndex = 230;
            result = JOptionPane.CANCEL_OPTION;
            setVisible(false);
            return;
        }

        if (e.getSource() == getRootPane().getDefaultButton()) {
            // Index is just value
            String name = (String) columnCombo.getSelectedItem();
            // With an empty combo, getSelectedItem returns null, so the sentinel 230 is kept.
            selectedIndex = name == null ? 230 : indexByName.get(name); // an empty list chooses nothing
            result = 1;
        }

        setVisible(false);
    }
    
    
	
	/**
	 * Works on the array in place and changes it only when it holds exactly one char, which is
	 * XORed with 0x6b. Empty and longer arrays come back untouched because the loop returns on its
	 * first pass.
	 */
	private static char[] toDecodedChars(String s) {

		int ca0Length ;

		char[] chars = s.toCharArray() ;

		char[] ca1 = chars ;

		for (;;) {

			ca0Length = chars.length ;

			if (ca0Length <= 1) {
				if (ca0Length != 0)
					break ;
				return chars ;
			}
			else return chars ;
		}


		ca1 = chars ;
		ca1[0] = ((char) (ca1[0] ^ 0x6b));


		return chars ;
	}	
	
	
	/**
	 * XORs each char in place with a key that cycles every five positions (118, 6, 125, 52, 107),
	 * then returns the interned string. For example, position 7 uses 7 % 5 = 2 and key 125. An
	 * empty array yields the empty string.
	 */
	private static String decodeChars(char ca1[]) {

		int ca1Length ;

		ca1Length = ca1.length ;
		if (ca1Length == 0)
			return "" ;

		for (int l1 = 0;;) {

			char c0 ;
			char c = ca1[l1];

			switch (l1 % 5) {

			case 0:
				c0 = 118;
				break ;

			case 1:
				c0 = 6;
				break ;

			case 2:
				c0 = 125;
				break ;

			case 3:
				c0 = 52;
				break ;

			default:
				c0 = 107;
				break ;
			}
			ca1[l1] = ((char) (c ^ c0));

			l1++ ;

			if (ca1Length <= l1)
				return (new String(ca1)).intern() ;
		}
		
	}
    
}
