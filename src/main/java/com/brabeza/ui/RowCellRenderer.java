package com.brabeza.ui;

import com.brabeza.spv.ClipboardUtil;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class RowCellRenderer extends DefaultTableCellRenderer    {

    private Color background = Color.white;
    /**
     * The light blue used for selected rows.
     */
    private Color selectedBackground = new Color(220,220,255);
    /**
     * Rebuilt for every Date cell, so a changed pattern in Settings shows up on the next repaint.
     */
    private SimpleDateFormat dateFormat = null;    
    ResultTableModel model = null;    
    public static final ImageIcon activeIcon;
    public static final ImageIcon collapsedIcon;
    public static final ImageIcon flagIcon;

    private final static String[] labels;

    /**
     * Null after class load until the first constructor builds them from this renderer's default
     * font.
     */
    private static Font plainFont;
    private static Font boldFont;
    private static Font italicFont;         

    public RowCellRenderer(final ResultTableModel model)    {
        super();
        this.model = model;

        final String fontName = this.getFont().getName();
        final int size = this.getFont().getSize();

        plainFont = new Font(fontName, Font.PLAIN, size);
        boldFont = new Font(fontName, Font.BOLD, size);
        italicFont = new Font(fontName, Font.ITALIC, size);

    }

    @Override
    public Component getTableCellRendererComponent(final JTable jTable, final Object value,
            final boolean isSelected, final boolean hasFocus,
            final int row, final int column)    {
        final boolean bailedOut = ResultTableModel.bailOut;

        // The super call sets the text, colours and focus border. Icon and tooltip are then
        // cleared because one component is reused for every cell.
        super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus, row, column);
        this.setIcon(null);
        this.setToolTipText(null);
        if (isSelected) {
            this.setBackground(selectedBackground);
            // When bailOut is set, selected cells use the normal background as well.
            if (bailedOut)
                this.setBackground(background);
        }else{
            this.setBackground(background);
        }

        // Column 8 must hold a non-null value, because equals is called on it.
        final boolean hasChildren = model.getValueAt(row, 8).equals(Boolean.TRUE);
        if (hasChildren) {
            setFont(boldFont);
            if (bailedOut)
                setFont(plainFont);
        } else {
            setFont(plainFont);
        }

       // Alignment comes from the model's column info, not from the cell value.
       setHorizontalAlignment(model.getColumnInfo(column).alignment);

        /* Set the rows' icons, adjust indentation and set tooltips. */
        if (1 == column) {
            final String title = (String)model.getValueAt(row, 1);
            if (title != null) {
                this.setToolTipText(title.trim());
            }
            // Type 0 falls out of the switch and gets collapsedIcon; type 1 gets flagIcon; type 2
            // gets activeIcon in italics; type 3 gets activeIcon; any other type gets no icon.
            // Every path pads the left by indent level times 15, so level 2 gives 30 pixels.
            switch (model.getIconType(row)) {
            case 0 :
                break;
            case 1 :
                setIcon(flagIcon);
                // With bailOut set, type 1 also leaves the switch and ends on the italic
                // activeIcon path below.
                if (bailedOut)
                    break;
                setBorder(BorderFactory.createEmptyBorder(0, model.getIndentLevel(row) * 15, 0, 0));
                return this;
            case 2 :
                this.setFont(italicFont);
                setIcon(activeIcon);
                setBorder(BorderFactory.createEmptyBorder(0, model.getIndentLevel(row) * 15, 0, 0));
                return this;
            case 3 :
                setIcon(activeIcon);
                setBorder(BorderFactory.createEmptyBorder(0, model.getIndentLevel(row) * 15, 0, 0));
                return this;
            default:
                setBorder(BorderFactory.createEmptyBorder(0, model.getIndentLevel(row) * 15, 0, 0));
                return this;
            }
            setIcon(collapsedIcon);
            // Normally the collapsed icon stays; with bailOut it is replaced by the italic active
            // style.
            if (!bailedOut) {
                setBorder(BorderFactory.createEmptyBorder(0, model.getIndentLevel(row) * 15, 0, 0));
                return this;
            }
            this.setFont(italicFont);
            setIcon(activeIcon);
            setBorder(BorderFactory.createEmptyBorder(0, model.getIndentLevel(row) * 15, 0, 0));
            return this;
        }    
        
        
        String className = null;
        // className is null only when value is null; such cells keep what the super call set.
        if (value != null && value.getClass() != null) {
        	className = value.getClass().getName();
        }    
        if (className != null) {		                   
        	final boolean isDate = value instanceof java.util.Date;
            if (isDate) {
            	// The pattern is read from Settings on every call rather than cached.
            	final String pattern = Settings.getDateFormat().getValue();
            	this.dateFormat = new SimpleDateFormat(pattern);
                this.setText(this.dateFormat.format(value));
                // Returns after a date unless bailOut is set; in that case the TimeSpan test below
                // fails for a Date and the method returns anyway.
                if (!bailedOut)
            		return this;     
        	}        	
            // Values that are neither Date nor TimeSpan keep the text set by the super call.
            if (value instanceof TimeSpan) {
               	this.setText((((TimeSpan)value).toDisplayString()));
            }
        }    
        return this;		
    }

    /**
     * Reverses the XOR masking applied to the string constants.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            char c = chars[index];
            switch (index % 5) {
            // Key cycle for the five positions; for example index 4 uses 73 through the default
            // branch.
            case 0 : c ^= 2; break;
            case 1 : c ^= 9; break;
            case 2 : c ^= 73; break;
            case 3 : c ^= 9; break;
            default : c ^= 73; break;
            }
            chars[index] = c;
        }
        return new String(chars).intern();
    }

    static {
        final String[] strings = new String[5];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        labels = strings;

        // Icons are built once from the resources directory plus a label entry, and all renderers
        // share them.
        activeIcon = new ImageIcon(ClipboardUtil.getResourcesDir() + labels[2]);
        collapsedIcon = new ImageIcon(ClipboardUtil.getResourcesDir() + labels[4]);
        flagIcon = new ImageIcon(ClipboardUtil.getResourcesDir() + labels[3]);

        // Fonts start out null here and are assigned by the constructor.
        plainFont = null;
        boldFont = null;
        italicFont = null;
    }

}
