/*
 * Draws one cell of an entry table as a label, or for the annotation column as a panel of icon
 * labels. Each call first resets the shared label state. It then takes the background from the
 * selection or the row colour, and picks a font and colour from the column's own style or from the
 * lookup's state styles. Last, it formats the text by column kind or by model column index. Fonts
 * come from a static cache that grows through findFont, text is built in a static buffer, and
 * labels, icons and the string table are built once in the static initializer. Several branches
 * depend on Bootstrap.enabledFlag read as a Boolean.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.Bootstrap;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.AnnotationDialog;
import com.brabeza.CellStyle;
import com.brabeza.ColumnLookup;
import com.brabeza.ColumnType;
import com.brabeza.DataRow;
import com.brabeza.DecimalFormatter;
import com.brabeza.Duration;
import com.brabeza.Period;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ValueCellRenderer extends DefaultTableCellRenderer {
	private Color normalBackground, selectedBackground, normalForeground, dimForeground;
	private EntryTableModel model = null;
	
	public static final ImageIcon noIcon, checkedIcon, uncheckedIcon;
	/**
	 * These label instances are static, so every renderer and every annotation panel shares the
	 * same five objects.
	 */
	private static JLabel iconLabel, dateLabel, noteLabel, validityLabel,
		flagLabel;
		
	/**
	 * baseFont is static, so each new renderer replaces the base font for all of them; the static
	 * initializer sets it to null, so a renderer must be built before any cell is drawn.
	 */
	public ValueCellRenderer(EntryTableModel model) {
		this.model = model;
		normalBackground = Color.WHITE;
		selectedBackground = new Color(220, 220, 255);
		normalForeground = Color.BLACK;
		dimForeground = Color.GRAY;
		baseFont = new Font(ClipboardUtil.getFont().getName(), Font.PLAIN,
				this.getFont().getSize() );
	}
	
	private static Font baseFont = null;
	private static LinkedList<Font> fontCache = null;
	private static StringBuffer textBuffer = null;
	@Override
	public Component getTableCellRendererComponent(JTable table, 
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The superclass sets the default text from value and resets the border, so branches that
		// never call setText keep value's own string.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (row < 0 || column < 0) {
			this.setText("");
			return this;
		}
		
		// The renderer is reused for every cell, so icon, tooltip, buffer, font and colour must be
		// reset here or they would carry over from the last cell drawn.
		setIcon(null);
		setToolTipText(null);
		textBuffer.setLength(0);
		setFont(baseFont);
		this.setForeground(normalForeground);

		// Both indices are mapped to model space, so the column cases below refer to model columns
		// however the user orders the view.
		row = model.rowAt(row);
		column = table.convertColumnIndexToModel(column);
		DataRow entry = model.entryAt(row);
		// When the row is selected and the flag reads false, the break keeps the selection colour.
		// Otherwise the row colour applies, but a true flag replaces it with white.
		do {
			if (isSelected) {
				this.setBackground(selectedBackground);
				if (false == Boolean.valueOf(Bootstrap.enabledFlag)) break;
			}
			Color c = model.colorAt(row);
			if (null != c) {
				this.setBackground(c);
				if (true == Boolean.valueOf(Bootstrap.enabledFlag)) {
					this.setBackground(normalBackground);
				}
			} else {
				this.setBackground(normalBackground);
			}
		} while (false);
		
		// A row with no entry keeps only the background and the reset state.
		if (null == entry) return this;
		if (null == value) value = "";
		boolean hasChildren = model.hasChildren(row);
		boolean isCurrent = entry.isCurrent();
		CellStyle st = null;
		ColumnLookup lookup = AppFrameBase.getCurrentPage().getColumnLookup();
		if (null != lookup) st = lookup.findStyle(column, entry.getColumnKey());
		do {
			if (null != st) {
				int mods = 0;
				// Group rows (rows with children) are always bold under a column style, even when
				// the style itself is not bold.
				if (true == st.isBold() || model.hasChildren(row)) mods |= Font.BOLD;
				if (true == st.isItalic()) mods |= Font.ITALIC;
				if (true == st.isUnderlined()) {
					// underline is not applied
				}
				String fName = st.getFontName();
				// A font name equal to this table entry is swapped for the clipboard font's
				// family.
				if (fName.equals(stringTable[6]))
					fName = ClipboardUtil.getFont().getName();
				Font f = findFont(fName, mods, st.getFontSize());
				this.setFont(f);
				this.setForeground(st.getColor());
				// A false flag ends styling here, so the column style wins; with a true flag the
				// default and state styles below overwrite it.
				if (false == Boolean.valueOf(Bootstrap.enabledFlag)) break;
			}			
			//get default styles
			st = hasChildren ? ColumnLookup.defaultGroupStyle : ColumnLookup.defaultStyle;
			do {
				if (null != lookup) {
					// These entry values are unboxed directly, so they must be non-null Booleans.
					// With a false flag the first true state wins, in the order checked, group,
					// marked, highlighted, and the normal style applies otherwise.
					if ((Boolean) entry.getValue(191)) {
						st = lookup.getCheckedStyle();
						if (false == Boolean.valueOf(Bootstrap.enabledFlag)) break;
					}
					if (hasChildren) {
						st = lookup.getGroupStyle();
						if (false == Boolean.valueOf(Bootstrap.enabledFlag)) break;
					}
					if ((Boolean) entry.getValue(11)) {
						st = lookup.getMarkedStyle();
						if (false == Boolean.valueOf(Bootstrap.enabledFlag)) break;
					}
					if ((Boolean) entry.getValue(189)) {
						st = lookup.getHighlightedStyle();
						if (false == Boolean.valueOf(Bootstrap.enabledFlag)) break;
						st = lookup.getNormalStyle();
					} else
					{
						st = lookup.getNormalStyle();
					}
				}
			} while (false);
			int mods = styleFlags(st.isItalic(), st.isBold());
			Font f = findFont(st.getFontName(), mods, st.getFontSize());
			// The struck-out font is derived fresh on each call and is never put in the cache.
			if (false == isCurrent) { //strike out
				Hashtable attrs = new Hashtable();
				attrs.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
				f = f.deriveFont(attrs);
			}
			this.setFont(f);
			this.setForeground(st.getColor());				
		} while (false);
		
		// Entries that are not current or are deleted are drawn dim whatever style was picked.
		if (false == isCurrent || entry.isDeleted()) {
			this.setForeground(dimForeground);
		}
		
		this.setHorizontalAlignment(
				model.getColumn(column).getAlignment().getJLableAlign());

		// Empty entries keep the style but skip all column-specific text.
		if (entry.isEmpty()) return this;
		
		switch (ColumnType.forIndex(column).getKind())
		{
		case INumberColumn:
			// Only non-NaN Double values are formatted; any other value keeps the text the
			// superclass set.
			NumberFormat nf = AppFrameBase.getDocument().getNumberFormat();
			Double num = value instanceof Double ? (Double) value : null;
			if (null != num && false == num.isNaN() && nf != null) {
				this.setText(nf.format(num.doubleValue()));
			}
			return this;
		case IDurationColumn:
			// For a day period, amount is divided by getLength()/60; a length of 480 gives 8, so
			// an amount of 16 is shown as a span of 2 days.
			if (column == 183) {
				Duration d = (Duration) entry.getValue(183);
				do {
					if (d.getPeriod() == Period.DAYS) {
						double amount = d.getAmount();
						double hoursInDay = d.getPeriod().getLength() / 60.0;
						TimeSpan ts = new TimeSpan(amount / hoursInDay, Period.DAYS);
						textBuffer.append(ts.toDisplayString());
						if (false == Boolean.valueOf(Bootstrap.enabledFlag)) break;
					}
					if (value instanceof TimeSpan) {
						textBuffer.append(((TimeSpan)value).toDisplayString());
						if (false == Boolean.valueOf(Bootstrap.enabledFlag)) break;
					}
					if (value instanceof String) {
						textBuffer.append((String)value);
					}
				} while (false);
				// With a false flag the text built so far is shown; otherwise control falls
				// through and more text is appended to the same buffer.
				if (false == Boolean.valueOf(Bootstrap.enabledFlag)) {
					this.setText(textBuffer.toString());
					return this;
				}
			}
			if (value instanceof String) {
				textBuffer.append((String)value);
				if (false == Boolean.valueOf(Bootstrap.enabledFlag)) {
					this.setText(textBuffer.toString());
					return this;
				}
			}
			// Reaching this line requires value to be a TimeSpan, or the cast throws.
			textBuffer.append(((TimeSpan)value).toDisplayString());

			if (column == 4) {
				
				if (entry.getValue(61).equals(Boolean.TRUE)) {
					textBuffer.append("");
				}
			}
			this.setText(textBuffer.toString());
			return this;
		default: break;
		}

		Double num;
		switch (column) {
		// Column 1 shows its cell value as a tooltip and a checked or unchecked icon on group
		// rows. It indents the cell by 10 pixels per outline level read from column 8, so level 3
		// gives a 30-pixel left border.
		case 1:
			String uniqueID = (String) model.cellValue(row, column);
			if (uniqueID == null) {
				uniqueID = "";
				if (true == Boolean.valueOf(Bootstrap.enabledFlag)) {
					this.setToolTipText(uniqueID.trim());
				}
			} else {
				this.setToolTipText(uniqueID.trim());
			}
			if (hasChildren) {
				boolean enabled = model.isRowEnabled(row);
				this.setIcon(enabled ? checkedIcon : uncheckedIcon);
				if (true == Boolean.valueOf(Bootstrap.enabledFlag))
					this.setIcon(noIcon);
			} else {
				this.setIcon(noIcon);
			}
			
			int outlineLevel = 0;
			Integer outlineLevelInt = (Integer) model.cellValue(row, 8);
			if (outlineLevelInt != null) outlineLevel = outlineLevelInt;
			this.setBorder(BorderFactory.createEmptyBorder(0, 10 * outlineLevel, 0, 0));
			break;
		case 6:
			String notes = (String) model.cellValue(row, column);
			if (notes != null && !notes.equals("")) {
				this.setToolTipText(notes.trim());
			}
			break;
		case 9:
			this.setText((String) model.cellValue(row, column));
			break;
		case 185:
		case 186:
		case 187:
			this.setForeground(Color.BLUE);
			break;
		// The value doubles as the tooltip, and this case returns before the shared text handling
		// below.
		case 184:
			String toolTip = (String) value;
			if (toolTip != null && toolTip.length() > 0) {
				this.setFont(ClipboardUtil.getFont());
				this.setToolTipText(toolTip.trim());
			}
			return this;
		case 139:
			this.setText((String) model.cellValue(row, column));
			return this;
		case 190:
			boolean annotated = false;
			// The row counts as annotated only when value 5 is the Integer 100.
			Object cFlag = entry.getValue(5);
			if (null != cFlag && cFlag instanceof Integer
					&& Integer.valueOf(((Integer)cFlag).intValue()).intValue() == 100) {
				annotated = true;
			}
			
			String annotationReference = (String) model.cellValue(row, 25);
			Date annotationDate = (Date) model.cellValue(row, 24);
			String noteText = (String) model.cellValue(row, 184);
			String validityText = (String) model.cellValue(row, 185);
			if (null == validityText || validityText.length() < 1) {
				validityText = (String) model.cellValue(row, 186);
			}
			Annotation ann = AnnotationsUtils.findAnnotation(entry.getId());
			
			// When there is nothing to show, the plain label is returned and no panel is built.
			if (false == annotated && 
					(null == annotationReference || null == annotationDate) &&
					null == annotationDate &&
					(null == noteText || noteText.length() <= 0) &&
					(null == validityText || validityText.length() <= 0) &&
					entry.getFlag() != Boolean.TRUE && null == ann) {
				return this;
			}
			
			JPanel panel;
			panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			panel.setBackground(getBackground());
			StringBuffer ttipBuffer = new StringBuffer(); 
			
			//append annotation icon
			if (annotated) {
				// Adding a component to a container removes it from any previous parent, so each
				// shared label sits only in the latest panel built.
				panel.add(iconLabel);
				//append the date
				String dateString = "";
				Object rowDate = model.cellValue(row, 3);
				if (rowDate instanceof Date)
					dateString = DateFormats.formatCurrent((Date)rowDate);
				ttipBuffer.append(ConfigUtil.getLocalizedString(stringTable[2])).
					append(" ").append(dateString).append("");
			}
			if (null != annotationReference && null != annotationDate) {
				panel.add(dateLabel);
				appendPart(ttipBuffer, ConfigUtil.getLocalizedString(stringTable[9]) + " "
						+ "" + annotationReference + "" + " "
						+ ConfigUtil.getLocalizedString(stringTable[1]) + " "
						+ DateFormats.formatCurrent(annotationDate)
						+ "");
			}
			if (null != noteText && noteText.length() > 0) {
				panel.add(noteLabel);
				// The note is cut to 200 characters and given a suffix when the result is exactly
				// 200 long, which also happens for a note of exactly 200. Only the first newline
				// is removed.
				StringBuffer noteBuffer = new StringBuffer(
						noteText.substring(0, Math.min(noteText.length(), 200)));
				if (noteBuffer.length() == 200) noteBuffer.append(stringTable[8]);
				int newlineIndex = noteBuffer.indexOf("\n");
				if (newlineIndex > -1) noteBuffer.deleteCharAt(newlineIndex);
				noteBuffer.insert(0, ConfigUtil.getLocalizedString(stringTable[10])
						+ 
						stringTable[7]
						+ 
						"");
				noteBuffer.append("");
				appendPart(ttipBuffer, noteBuffer.toString());
			}
			if (null != validityText && validityText.length() > 0) {
				panel.add(validityLabel);
				appendPart(ttipBuffer, ConfigUtil.getLocalizedString(stringTable[0]) + 
						stringTable[7] + validityText);
			}
			// The flag is compared by identity with Boolean.TRUE, so only that cached instance
			// counts.
			if (entry.getFlag() == Boolean.TRUE) {
				panel.add(flagLabel);
				appendPart(ttipBuffer, ConfigUtil.getLocalizedString(stringTable[5]) + " " + "" + entry.getFlagText() + "");
			}
			if (null != ann) {
				appendPart(ttipBuffer, ConfigUtil.getLocalizedString(stringTable[11]) +
						stringTable[7] + 
						(ann.getText() != null ? ann.getText() : ""));
				// The annotation label is made fresh on each call, unlike the shared labels above.
				JLabel annLabel = 
					new JLabel(
							AnnotationDialog.getIconFor(ann.getType()));
				panel.add(annLabel);
			}
				
			panel.setToolTipText(ttipBuffer.toString());
			panel.setBorder(BorderFactory.createEmptyBorder());
			return panel;
		case 98:
		case 99:
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
			// Columns 98 to 117 are formatted with a DecimalFormatter pattern from the string
			// table; a value that fails the cast or formatting is shown through toString.
			try {
				num = (Double) value;
				if (null != num && !num.isNaN()) {
					this.setText(new DecimalFormatter(stringTable[4], '.', ',').format(num));
				}
			} catch (Exception ex) {
				this.setText(value.toString());
			}
			return this;
		default:
			// Only Date values whose class name ends with the table suffix are reformatted; other
			// values keep the superclass text.
			String className = null;
			if (value != null && value.getClass() != null) className = value.getClass().getName();
			if (className != null && className.endsWith(stringTable[3]) && value instanceof Date) {
				this.setText(DateFormats.formatCurrent((Date) value));
			}
		}
		return this;
	}
	
	/**
	 * Joins trimmed parts with a table separator, which is put only between parts and never before
	 * the first.
	 */
	private void appendPart(StringBuffer buffer, String part) {
		if (buffer.length() > 0) buffer.append(stringTable[12]);
		buffer.append(part.trim());
	}

	/**
	 * Looks up a font in the cache after adding 3 to the size, so a style size of 9 asks for 12.
	 * With a false flag it scans for a match on name, style and size and returns it without
	 * caching again; a miss creates a font and appends it. With a true flag the first cached font
	 * is taken as is and appended again; only an empty cache yields a new font.
	 */
	private Font findFont(String fontName, int style, int size) {
		size += 3;
		Font result = null;
		Iterator iterator = fontCache.iterator();
		for (;;) {
			if (iterator.hasNext()) {
				Font f = (Font) iterator.next();
				result = f;
				if (true == Boolean.valueOf(Bootstrap.enabledFlag)) break;
				if (f.getName().equals(fontName) &&
						f.getStyle() == style &&
						f.getSize() == size) {
					result = f;
					return result;
				}
				if (false == Boolean.valueOf(Bootstrap.enabledFlag)) continue;
			}
			result = new Font(fontName, style, size);
			break;
		}
		
		fontCache.add(result);
		return result;
	}

	/**
	 * Builds the style bits passed to Font, for example italic and bold gives Font.ITALIC |
	 * Font.BOLD.
	 */
	private int styleFlags(boolean isItalic, boolean isBold) {
		int result = 0;
		if (isItalic) {
			result |= Font.ITALIC;
		}
		if (isBold) {
			result |= Font.BOLD;
		}
		return result;
	}
	
	// XOR-decodes a table entry; the first character is decoded before the length is checked
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		if (chars.length == 0) return "";
		do {
			int key;
			// The key cycles through five values by position, so positions 0 and 5 use the same
			// key; interning makes equal decoded strings share one instance.
			switch (pos % 5)
			{
			case 0: 
				key = 90;
				break;
			case 1: 
				key = 103;
				break;
			case 2: 
				key = 31;
				break;
			case 3: 
				key = 35;
				break;
			default: 
				key = 122;
				break;
			}
			chars[pos] = ((char)(chars[pos] ^ key));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Filled once at class load; the icon paths and every text lookup above index into it.
	 */
	private static final String[] stringTable = new String[21];
	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		for (int idx = 0; idx < encoded.length; idx++) {
			stringTable[idx] = decode(encoded[idx]);
		}
		// Each icon path is the resources directory followed by a table entry, so the table must
		// be filled first, as the loop above does.
		noIcon = new ImageIcon(ClipboardUtil.getResourcesDir() + stringTable[18]);
		checkedIcon = new ImageIcon(ClipboardUtil.getResourcesDir() + stringTable[14]);
		uncheckedIcon = new ImageIcon(ClipboardUtil.getResourcesDir() + stringTable[19]);

		iconLabel = new JLabel(new ImageIcon(ClipboardUtil.getResourcesDir() + stringTable[16]));
		dateLabel = new JLabel(new ImageIcon(ClipboardUtil.getResourcesDir() + stringTable[15]));
		noteLabel = new JLabel(new ImageIcon(ClipboardUtil.getResourcesDir() + stringTable[20]));
		validityLabel = new JLabel(new ImageIcon(ClipboardUtil.getResourcesDir() + stringTable[17]));
		flagLabel = new JLabel(new ImageIcon(ClipboardUtil.getResourcesDir() + stringTable[13]));
		
		baseFont = null;
		// The cache and buffer are static and never locked, so all renderers share them on the
		// thread that paints.
		fontCache = new LinkedList<Font>();
		textBuffer = new StringBuffer();
	}
}
