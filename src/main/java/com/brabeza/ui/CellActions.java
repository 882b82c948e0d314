package com.brabeza.ui;

import java.util.Date;

import com.brabeza.ColumnType;
import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.Bootstrap;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.DataView;
import com.brabeza.DataRow;

public class CellActions {

	public static boolean handleCellClick(
		EntryTableModel model, DataTable table, int row, int column) {

		// only clicks in the first model column are handled
		int index = model.rowAt(row);
		int targetColumn = 1;
		int modelColumn = table.convertColumnIndexToModel(column);
		if (targetColumn != modelColumn) {
			return false;	
		}

		DataRow entry = model.entryAt(index);

		boolean dismiss = 
			entry.getValue(7)
				.equals(ConfigUtil.getLocalizedString(columnKey));

		if (dismiss) {
			return false;
		}

		if (entry.isFile() == true && AppFrameBase.isOpened(entry) == false) {
			AppFrameBase.instance.openFile(entry);
			model.setIncluded(entry.getId(), true);
			if (Bootstrap.verboseFlag) {
				model.rowAt(entry.getId());
			}
		} else {
			model.setIncluded(entry.getId(), model.isRowEnabled(index));
		}
		TrackingRegistry.getInstance().track(entry);
		return true;
	}

    /**
     * Runs the action that belongs to the kind of the clicked column.
     * @param model				table model holding the entries
     * @param row				model row of the clicked cell
     * @param column			model column of the clicked cell
     * @param helper			handles entries of the first column kind
     * @param status			passed along with the copied path
     */
	public static void copyCellValue(
		EntryTableModel model, 
		int row,
		int column, 
		DataView helper, 
		String status
	) {
		boolean debugMode = Bootstrap.verboseFlag;
		DataRow entry = model.entryAt(row);
		switch(ColumnType.forIndex(column).getKind()) {

		case IDateTimeColumn:
			helper.showDetails(entry);
			return;

		case IPathColumn:
			String path = (String) entry.getValue(6);
			if (path.length() <= 0) {
				return;
			}
			AppFrameBase.showView(2, entry);
			return;

		case ISizeColumn:
			break;
			
		case IDateColumn:
			// entries may have no date in this column
			Date columnDate = (Date) model.cellValue(row, column);
			if ( null==columnDate) {
				return;
			}
			DatePart period = DatePart.DAY;
			AppFrameBase.showView(6, new CalendarPeriod(columnDate, period));
			return;
			
		default:
			return;
		}
		String filePath = (String) entry.getValue(186);
		String extra = (String) entry.getValue(187);
		if (null != extra && extra.length() > 0) {
			filePath = filePath + "" + extra;
		}
		ClipboardUtil.isValidOrFallback(filePath, status);
	}
	
	private static final String columnKey;
	static {
		columnKey = decodeString("".toCharArray());
	}

	// restores an obfuscated string literal
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 19;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
