/*
 * A modal dialog for adding, editing or removing a row's annotation, built from a type combo with
 * icons, a note text area and three buttons. Callers use the static show, which blocks until the
 * dialog hides, and then read result and the static getters for the chosen type, the note text and
 * the annotation id. One dialog instance is made on first use and reused after that. The combo,
 * the text area and the icon array are static, so each showing shares them with getIconFor and
 * IconComboRenderer. Label and title texts and the type names come from the tables filled in the
 * static initializer, and each type name is also joined to the docs folder path to load its icon.
 */
package com.brabeza.spv;

import static com.brabeza.spv.ConfigUtil.getLocalizedString;

import com.brabeza.DataRow;
import com.brabeza.ui.BaseColumnType;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener {
    /**
     * Created by the first call to show and kept for every later call; getAnnotationId reads it,
     * so show must have run before that call.
     */
    private static AnnotationDialog instance;
    private static JPanel mainPanel;
    /**
     * These are static, so they outlive any one dialog. buildUi creates typeCombo and noteArea
     * only while they are still null, which lets getIconFor build the combo before any dialog
     * exists.
     */
    private static JComboBox typeCombo;
    private static JTextArea noteArea;

    /**
     * Records how the last showing ended: 1 for the default button, 3 for the remove button and 2
     * otherwise. A close from the window's close box also reports 2, because show sets 2 before
     * the dialog opens.
     */
    public static int result;

    /**
     * Type names in combo order; typeIcons holds their icons at the same indices, and
     * IconComboRenderer relies on that match.
     */
    private static final String[] typeNames;
    private static ImageIcon[] typeIcons;
    private DataRow owner;
    private Annotation annotation;
    private JButton removeButton;
    private static final String[] strings;

    public AnnotationDialog() throws HeadlessException {
        super(AppFrameBase.instance);
        // The dialog is owned by the main frame and is modal, so setVisible(true) in show blocks
        // the caller until an action or a close hides it.
        setModal(true);
        setResizable(false);
        buildUi();
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        pack();
        // Adds 25 pixels to the packed width and keeps the packed height.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        // Hiding the dialog instead of disposing it keeps the reused instance and its static
        // widgets alive for the next show.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    private void buildUi() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JLabel typeLabel = new JLabel(getLocalizedString(strings[9] ) + "");
        typeLabel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        if (null == typeCombo) {
            createTypeCombo();
        }
        typeCombo.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        JPanel horizontalPanel = new JPanel();
        horizontalPanel.setLayout(new BoxLayout(horizontalPanel, BoxLayout.LINE_AXIS));
        horizontalPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        horizontalPanel.add(typeLabel);
        horizontalPanel.add(Box.createHorizontalStrut(10));
        horizontalPanel.add(typeCombo);
        horizontalPanel.add(Box.createHorizontalGlue());

        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(horizontalPanel);
        mainPanel.add(Box.createVerticalStrut(10));

        if (null == noteArea) {
            noteArea = new JTextArea(5, 40);
        }
        JLabel noteLabel = new JLabel(getLocalizedString(strings[8] ));
        noteLabel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        JScrollPane scrollPane = new JScrollPane(noteArea);
        scrollPane.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);

        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
        textPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        textPanel.add(noteLabel);
        textPanel.add(Box.createVerticalStrut(5));
        textPanel.add(scrollPane);

        mainPanel.add(textPanel);
        mainPanel.add(Box.createVerticalStrut(10));

        JButton okButton = ClipboardUtil.createButton(getLocalizedString(strings[1] ), this);
        JButton applyButton = ClipboardUtil.createButton(getLocalizedString(strings[0] ), this);
        removeButton = ClipboardUtil.createButton(getLocalizedString(strings[2] ), this);
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.LINE_AXIS));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(applyButton);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        bottomPanel.add(removeButton);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        bottomPanel.add(okButton);
        bottomPanel.add(Box.createHorizontalGlue());
        Container contentPane = getContentPane();
        contentPane.add(mainPanel, BorderLayout.CENTER);
        contentPane.add(bottomPanel, BorderLayout.SOUTH);
        // The apply button becomes the default button, and actionPerformed tells it apart from the
        // other buttons through getDefaultButton.
        getRootPane().setDefaultButton(applyButton);
    }

    private static void createTypeCombo() {
        typeCombo = new JComboBox();
        // The combo and its renderer both get the same fixed 50 by 20 size.
        Dimension size = new Dimension(50, 20);
        typeCombo.setSize(size);
        typeCombo.setPreferredSize(size);
        typeCombo.setMaximumSize(size);
        IconComboRenderer renderer = new IconComboRenderer();
        renderer.setMaximumSize(size);
        renderer.setSize(size);
        renderer.setPreferredSize(size);
        typeCombo.setRenderer(renderer);
        populateTypeCombo();
    }

    /**
     * Loads one icon per type from the docs folder path joined with the type name and adds the
     * name to the combo, so icon indices and item indices match. When BaseColumnType.flag is set,
     * the loop stops after the first type.
     */
    private static void populateTypeCombo() {
        boolean f = BaseColumnType.flag;
        String baseDir = ClipboardUtil.getDocsDir();
        typeIcons = new ImageIcon[typeNames.length];
        int index = 0;
        for (String name : typeNames) {
            typeIcons[index] = new ImageIcon(baseDir + name);
            ++index;
            typeCombo.addItem(name);
            if (f) {
                break;
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean f = BaseColumnType.flag;
        // Every path through the flag checks has the same outcome. The result is 1 for the default
        // button, 3 for removeButton and 2 for any other source such as okButton, and the dialog
        // is then hidden, which hands control back to show's caller.
        if (e.getSource() != getRootPane().getDefaultButton() && e.getSource() != removeButton) {
            result = 2;
            if (!f) {
                setVisible(false);
                return;
            }
        }
        if (e.getSource() == getRootPane().getDefaultButton()) {
            result = 1;
            if (!f) {
                setVisible(false);
                return;
            }
        }
        if (e.getSource() == removeButton) {
            result = 3;
        }
        setVisible(false);
    }

    public static void show(DataRow owner, Annotation editedAnnotation) {
        // Reset first, so that a showing closed without a button reports 2.
        result = 2;
        if (null == instance) {
            instance = new AnnotationDialog();
        }
        // The owner and the annotation are set before setVisible, because that modal call blocks
        // and the form must be filled before the dialog appears.
        instance.setOwner(owner);
        instance.setAnnotation(editedAnnotation);
        // Centres the dialog on the frame that holds the main window.
        Frame f = JOptionPane.getFrameForComponent(AppFrameBase.instance);
        instance.setLocationRelativeTo(f);
        instance.setVisible(true);
    }

    private void setOwner(DataRow owner) {
        this.owner = owner;
    }

    private void setAnnotation(Annotation editedAnnotation) {
        boolean f = BaseColumnType.flag;
        this.annotation = editedAnnotation;
        // A null annotation means a new one and takes the title strings[4]; an existing annotation
        // takes strings[5].
        setTitle(null == editedAnnotation ? getLocalizedString(strings[4] ) : getLocalizedString(strings[5] ));
        if (editedAnnotation != null) {
            int idx = 0;
            while (idx < typeCombo.getItemCount()) {
                // Selects the combo entry equal to the annotation's type; if none matches, the
                // previous selection stays. Unless the flag is set, the method returns after
                // loading the note and enabling removal.
                if (typeCombo.getItemAt(idx).equals(editedAnnotation.getType())) {
                    typeCombo.setSelectedIndex(idx);
                }
                idx = idx + 1;
                if (f) {
                    break;
                }
            }
            noteArea.setText(editedAnnotation.getText());
            removeButton.setEnabled(true);
            if (!f) {
                return;
            }
        }
        // For a new annotation the form shows the first type and an empty note, and removal is off
        // because there is nothing to remove.
        typeCombo.setSelectedIndex(0);
        noteArea.setText("");
        removeButton.setEnabled(false);
    }

    /**
     * Returns the id of the annotation being edited, or 0 when the dialog was opened for a new
     * one.
     */
    public static long getAnnotationId() {
        return instance.annotation == null ? 0 : instance.annotation.getId();
    }

    public static String getSelectedType() {
        return typeCombo.getSelectedItem().toString();
    }

    public static String getNoteText() {
        return noteArea.getText();
    }

    /**
     * Can run before any dialog exists, because it builds the combo and the icons on demand. Names
     * are matched ignoring case, and an unknown name returns null.
     */
    public static ImageIcon getIconFor(String typeName) {
        boolean f = BaseColumnType.flag;
        if (null == typeIcons) {
            createTypeCombo();
        }
        int index = 0;
        for (String name : typeNames) {
            if (name.equalsIgnoreCase(typeName)) {
                return typeIcons[index];
            }
            ++index;
            if (f) {
                break;
            }
        }
        return null;
    }

    static ImageIcon[] getIcons() {
        return typeIcons;
    }

    static JComboBox getTypeCombo() {
        return typeCombo;
    }


    /**
     * Returns the string's characters. A one-character string has that character XORed with 'b'
     * first, and an empty string comes back as an empty array.
     */
    private static char[] xorChars(String s2) {
        char[] z1;

        while (true) {
            z1 = s2.toCharArray();
            if (z1.length >= 2) {
                return z1;
            }
            if (z1.length != 0) {
                break;
            }
            return z1;
        }
        // Single-character strings get their first character pre-masked
        z1[0] = (char) (z1[0] ^ 'b');
        return z1;
    }
    /**
     * XORs each character in place with a key picked by its position modulo 5; for example,
     * position 7 gives 7 % 5 = 2, so its key is 2. The result is interned.
     */
    private static String decryptString(char[] z1) {
        int len = z1.length;
        for (int j = 0; j < len; j++) {
            switch (j % 5) {
                case 0 : z1[j] = (char) (z1[j] ^ 95); break;
                case 1 : z1[j] = (char) (z1[j] ^ 32); break;
                case 2 : z1[j] = (char) (z1[j] ^ 2); break;
                case 3 : z1[j] = (char) (z1[j] ^ 70); break;
                default: z1[j] = (char) (z1[j] ^ 98); break;
            }
        }
        return new String(z1).intern();
    }
    static{
        // Decode the obfuscated string tables
        strings = new String[] {
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars(""))
        };
        // Makes result 2 before any dialog has been shown.
        result = 2;
        typeNames = new String[] {
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars("")),
            decryptString(xorChars(""))
        };
	}
}
