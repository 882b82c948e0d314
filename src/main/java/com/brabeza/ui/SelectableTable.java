/*
 * A JTable over a DataTableModel built from the owning SheetPanel's DataSet, with columns added by
 * hand instead of from the model. reloadColumns rebuilds the model's columns for a level, removes
 * those tracked in addedColumns, and adds one TableColumn per model column, all sharing one
 * ColumnHeader renderer. copySelection places the selected block on the system clipboard as
 * tab-separated text.
 */
package com.brabeza.ui;

import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.LogUtil;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class SelectableTable extends JTable implements MouseListener {

	private static final String errorMessage = decode("");

	DataTableModel model = null;
	ColumnHeader renderer = null;
	DataSet dataSource = null;
	Vector<TableColumn> addedColumns = null;

	private SheetPanel owner = null;

	public SelectableTable(SheetPanel sheet) {
		super();
		owner = sheet;
		// The owner's model must be a DataSet or the cast throws ClassCastException.
		dataSource = (DataSet) owner.getTableModel();

		initTable();

		addedColumns = new Vector<>();
	}

	public void initTable() {
		model = new DataTableModel(dataSource);

		// With automatic creation off, setModel adds no columns, so columns appear only through
		// reloadColumns.
		setAutoCreateColumnsFromModel(false);

		setModel(model);

		setRowHeight(19);
		setGridColor(ClipboardUtil.defaultBackground);

		setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		
		//setting auto resize OFF
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);

		renderer = new ColumnHeader(model);

		addMouseListener(this);
	}

	public void reloadColumns(int level) {// Чтение заголовков в таблицу, установка индификаторов
		// удаление имеющихся колонок
		model.updateColumns(level);
		// удаляем старые колонки
		
		removal: {
			// Columns are found by identifier, so identifiers must be unique and still present.
			// JTable.getColumn throws IllegalArgumentException otherwise.
			for (int i = 0; i < addedColumns.size(); i++) {
				removeColumn(getColumn(addedColumns.elementAt(i).getIdentifier()));
				if (DataSet.flag) {
					break removal;
				}
			}
			addedColumns.removeAllElements();
		}

		// создаём заголовки таблицы - количество заголовков таблицы
		// равно количеству колонок
		for (int i = 0; i < model.getColumnCount(); i++) {
			ColumnInfo info = model.getColumnInfo(i);
			// The model index maps the view column to its data, and the shared renderer is passed
			// as the cell renderer.
			TableColumn aColumn = new TableColumn(info.modelIndex, 40, renderer, null);
			aColumn.setIdentifier(info.identifier); // идентификатор колонки
			addedColumns.add(aColumn); // вектор колонок
			addColumn(aColumn); // добавлеяем колонку
			if (DataSet.flag) {
				return;
			}
		}
		
		revalidate();
		repaint();
	}

	public void copySelection() {
		StringBuffer buf = new StringBuffer();

		int numcols = this.getSelectedColumnCount();
		int numrows = this.getSelectedRowCount();

		int[] rowsselected = this.getSelectedRows();
		int[] colsselected = this.getSelectedColumns();

		// Only one contiguous rectangle is copied. For each axis the count must equal the index
		// span plus one. Rows 2,3,4 give 3 and 4-2+1, which passes. Rows 2 and 4 give 2 against a
		// span of 3, so the error is logged at level 20 and nothing is copied.
		if (rowsselected.length == 0 || colsselected.length == 0
				|| !((numrows - 1 == rowsselected[rowsselected.length - 1]
						- rowsselected[0] && numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length
						- 1] - colsselected[0] && numcols == colsselected.length))) {
			LogUtil.log(20, errorMessage);
			return;
		}

		rows:
		for (int i = 0; i < numrows; i++) {
			for (int j = 0; j < numcols; j++) {
				// View column order can differ from model order, so each column is mapped back.
				int col = this.convertColumnIndexToModel(colsselected[j]);
				Object value = model.getValueAt(rowsselected[i], col);
				if (DataSet.flag) {
					break rows;
				}
				if (value == null) {
					buf.append("");
				} else if (!(value instanceof Date)) {
					// dates are left out of the copied text
					buf.append(value);
				}
				// The tab is added even for null or Date cells, so columns stay aligned. A row of
				// a, null, 5 yields "a\t\t5\n".
				if (j < numcols - 1) {
					buf.append("\t");
				}
			}
			// Every row, the last included, ends with a newline.
			buf.append("\n");
		}
		StringSelection sel = new StringSelection(buf.toString());
		// The StringSelection serves as both the contents and the clipboard owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Every mouse release clears the selection of the table returned by owner.getTable().
		owner.getTable().clearSelection();
	}

	// Decodes an XOR-masked string constant.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 47; break;
				case 1: key = 27; break;
				case 2: key = 110; break;
				case 3: key = 90; break;
				default: key = 83; break;
			}
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
}
