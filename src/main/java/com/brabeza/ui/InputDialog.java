package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ConfigUtil;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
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

public class InputDialog extends JDialog implements ActionListener {
	 
	/**
	 * Created on the first show call and reused after that, so its owner frame is the one found on
	 * that first call.
	 */
	private static InputDialog dialog;
	private static DialogMode mode;
	private static JTextField inputField;
	private static JButton okButton;
	private static JButton cancelButton;
	private static String inputText;
	private static SimpleDateFormat dateFormat;
	private static Date parsedDate;
	
	/**
	 * Set to 2 at class load and at every show, so closing the window without pressing a button
	 * still reads as cancelled.
	 */
	private static int result;
	private final static String cancelLabel;
	private final static String okLabel;
	
    /**
     * Eight entries; entries 0 and 7 wrap the format text in the guide label, and the others are
     * localized into titles and prompts.
     */
    private final static String[] labels;

    public InputDialog(final Frame parentFrame) {
		super(parentFrame,"" ,true);			
	}	
    
    public static void show(final Component component, final DialogMode mode) {
        // Reset before the dialog opens, so a result left over from an earlier confirmation cannot
        // leak into this call.
        result = 2;
        final Frame frame = JOptionPane.getFrameForComponent(component);
        if (dialog == null) {
            dialog = new InputDialog(frame);
        }
        InputDialog.mode = mode;
        dialog.setLocationRelativeTo(frame);
        buildContent();
    }
	
	public static void buildContent() {		
		// The dialog is reused, so without removeAll every call would add another set of
		// components on top of the old ones.
		dialog.getContentPane().removeAll();
		dialog.setModal(true);		
  
        //Create buttons
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
	    panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
	    panel.add(Box.createHorizontalGlue());
	    okButton = createButton(okLabel);		
	    cancelButton = createButton(cancelLabel);
	    panel.add(okButton);
	    panel.add(Box.createRigidArea(new Dimension(10, 0)));
	    panel.add(cancelButton);		
	    // A new field on each build clears earlier input; parsedDate is cleared too, so a
	    // cancelled date prompt reports null.
	    inputField = new JTextField(10);
        inputField.setMaximumSize(new Dimension(60, 18));
        parsedDate = null;	            							        
        //Create text labels
        JLabel guideLabel = new JLabel();

        // DATE stores the format from DateFormats for parseDate and shows its pattern in upper
        // case, for example dd/MM/yyyy becomes DD/MM/YYYY. It falls into AMOUNT only when
        // FilterToolBar.bailOut is set, and AMOUNT then overwrites the title and the label.
        switch (mode) {
            case DATE: {
                dialog.setTitle(ConfigUtil.getLocalizedString(labels[6]));
                dateFormat = DateFormats.getDateFormat();
                final String dateFormatLabel = dateFormat.toPattern().toUpperCase();
                final String dateInputLabel = ConfigUtil.getLocalizedString(labels[5]);
                guideLabel.setText(dateInputLabel + labels[0] + dateFormatLabel + labels[7]);
                if (!FilterToolBar.bailOut)
                    break;
            }
            case AMOUNT: {
                dialog.setTitle(ConfigUtil.getLocalizedString(labels[1]));
                inputField.setInputVerifier(new NumberInputVerifier());
                final NumberFormat numberFormat = AppFrameBase.getDocument().getNumberFormat();
                String decimalSeparator = "";
                // With no number format the separator stays empty; a format that is not a
                // DecimalFormat would throw ClassCastException at the cast.
                if (numberFormat != null) {
                    decimalSeparator = String.valueOf(((DecimalFormat) numberFormat).getDecimalFormatSymbols().getDecimalSeparator());
                }
                final String amountInputLabel = ConfigUtil.getLocalizedString(labels[4]);
                guideLabel.setText(amountInputLabel + labels[0] + decimalSeparator + labels[7]);
            }
        }

        final Font font = guideLabel.getFont();
        // The guide text is shown plain and two points larger than the label's default font.
        guideLabel.setFont(new Font(font.getName(), Font.PLAIN, font.getSize() + 2));
        SpacedPanel fieldUpdatePanel = new SpacedPanel(new Dimension(190, 30), 0, 5);
	    fieldUpdatePanel.add(guideLabel);
	    fieldUpdatePanel.addSpacer(Box.createHorizontalGlue());
	    fieldUpdatePanel.add(inputField);                                       	
   		   
	    dialog.getContentPane().add(Box.createRigidArea(new Dimension(0,30)));
	    dialog.getContentPane().add(fieldUpdatePanel, BorderLayout.NORTH);
	    dialog.getContentPane().add(panel, BorderLayout.SOUTH);    
		dialog.setSize(200, 100);
		dialog.setResizable(false);
		// Makes Enter act as OK.
		dialog.getRootPane().setDefaultButton(okButton);
		// Blocks here until actionPerformed hides the dialog.
		dialog.setVisible(true);
	}
    
    
    /**
     * Creates button.
     */
    private static JButton createButton(final String title) {
        final JButton button = new JButton(title);
        // The action command is just the label; actionPerformed tells the buttons apart by event
        // source instead.
        button.setActionCommand(title);
        button.addActionListener(dialog);        
        return button;
    }
	
	@Override
	public void actionPerformed(final ActionEvent e) {
        // Read once, so a single event sees one consistent value.
        final boolean bailedOut = FilterToolBar.bailOut;
        //Cancel button pressed.
        if (e.getSource() == cancelButton) {
            result = 2;
            setVisible(false);
            // It returns unless bailOut is set; after falling through, the OK check fails because
            // the source is the cancel button, so nothing more happens.
            if (!bailedOut) {
                return;
            }
        }
        //Ok button pressed.  
        if (e.getSource() == okButton) {            
            inputText = InputDialog.inputField.getText();
            // In DATE mode, text that cannot be parsed still sets result to 1 with a null parsed
            // date, so callers must check getParsedDate. In AMOUNT mode only the raw text is kept.
            switch (mode) {
                case DATE : {
                    parsedDate = parseDate(inputText);
                    result = 1;
                    setVisible(false);
                    if (!bailedOut) {
                        return;
                    }
                }
                case AMOUNT :
                    result = 1;
                    setVisible(false);
            }
        }
	}	
	
	private static Date parseDate(final String dateAsString) {
		try {
			// It uses the format stored by the last DATE build; a ParseException yields null.
			return dateFormat.parse(dateAsString);
		} catch (ParseException pe) {
			return null;
		}
	}
	
	/**
	 * Returns 1 when the dialog was confirmed and 2 when it was cancelled.
	 */
	public static int getResult() {
		return result;
	}		
	
	public static String getInputText() {
		return inputText;
	}

	public static Date getParsedDate() {
		return parsedDate;
	}

	/**
	 * Reverses the XOR masking applied to the string constants.
	 */
	private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            // A one-character string gets an extra XOR with 0x4c before the loop, so that lone
            // character is masked with 0x4c ^ 0x55 = 0x19 in total.
            chars[0] ^= 0x4c;
        }
        for (int index = 0; index < chars.length; index++) {
            char _tmp = chars[index];
            switch (index % 5) {
            case 0 : _tmp ^= 0x55; break;
            case 1 : _tmp ^= 0x60; break;
            case 2 : _tmp ^= 0x33; break;
            case 3 : _tmp ^= 0x30; break;
            default : _tmp ^= 0x4c; break;
            }
            chars[index] = _tmp;
        }
        return new String(chars).intern();
	}
	
	static {
        final String[] strings = new String[8];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        labels = strings;
				
		// These defaults apply before any show call: DATE mode, empty input text and result 2.
		mode = DialogMode.DATE;	
		inputText = "";
		
        // Both button labels are unmasked and localized once, when the class loads.
        cancelLabel = ConfigUtil.getLocalizedString(decode(""));
        okLabel = ConfigUtil.getLocalizedString(decode(""));
        result = 2;
	}		
	
}
