/*
 * A modal dialog for choosing document rows by ticking a check column. show adds the columns,
 * installs a fresh model, keeps the caller's selection vector and a copy of it, and fills
 * checkedStates from membership. It then blocks until OK or Cancel hides the dialog. The
 * select-all, select-none and defaults links rewrite checkedStates and push the new selection to
 * AppSettings with the false flag. confirm sends it with the true flag, while cancel and closing
 * the window send back the saved copy. Package-level static helpers let other classes reach the
 * private state and actions.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedList;
import java.util.Vector;

import com.brabeza.DataRow;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SelectionDialog extends JDialog implements TableModelListener, MouseListener, WindowListener {
    private String okText = ConfigUtil.getLocalizedString("");
    private String cancelText = ConfigUtil.getLocalizedString("");
    private Vector<DataRow> selected = null;
    private LinkedList<DataRow> items = null;
    SelectionTableModel tableModel = null;
    JTable table = null;
    JScrollPane scrollPane = null;
    /**
     * checkedStates has one entry per row in items, at the same index, and is filled in show.
     */
    Boolean [] checkedStates = null;
    private final static String selectAllLabel = ConfigUtil.getLocalizedString("");
    private final static String selectNoneLabel = ConfigUtil.getLocalizedString("");
    private final static String defaultsLabel = ConfigUtil.getLocalizedString("");
    /**
     * A shallow copy of the selection as it was when show was called. cancel restores it.
     */
    private Vector<DataRow> backup;
    private JLabel selectAllLink, selectNoneLink, defaultsLink;

    public SelectionDialog() {
        // The dialog is modal, so the setVisible(true) at the end of show blocks until confirm or
        // cancel hides it.
        super(AppFrameBase.instance);
        setModal(true);
        setResizable(false);

        // The base size of 600x500 is scaled by the font scale, so larger fonts get a larger
        // dialog.
        int w = (int) ClipboardUtil.scaleByFontScale(600);
        int h = (int) ClipboardUtil.scaleByFontScale(500);
        setSize(w, h);

        JLabel label = new JLabel(ConfigUtil.getLocalizedString(""));
        selectAllLink = new JLabel(selectAllLabel);
        selectNoneLink = new JLabel(selectNoneLabel);
        defaultsLink = new JLabel(defaultsLabel);

        Font f = new Font(ClipboardUtil.getFont().getName(), Font.BOLD, ClipboardUtil.getFont().getSize());
        Color c = Color.blue;
        selectAllLink.setFont(f);
        selectAllLink.setForeground(c);
        selectAllLink.addMouseListener(this);
        selectNoneLink.setFont(f);
        selectNoneLink.setForeground(c);
        selectNoneLink.addMouseListener(this);
        defaultsLink.setFont(f);
        defaultsLink.setForeground(c);
        defaultsLink.addMouseListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());

        // Registered so that closing from the title bar runs cancel and restores the earlier
        // selection.
        addWindowListener(this);
        OkAction okAction = new OkAction(this, okText);
        CancelAction cancelAction = new CancelAction(this, cancelText);
        JButton okButton = new JButton(okAction);
        JButton cancelButton = new JButton(cancelAction);

        buttonPanel.add(label);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(selectAllLink);
        buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        buttonPanel.add(selectNoneLink);
        buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        buttonPanel.add(defaultsLink);
        buttonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container pane = getContentPane();
        table = new SelectionTable(this);

        scrollPane = new JScrollPane(table);

        Dimension d = new Dimension(100, (int) (420 * ClipboardUtil.getFontScale()));
        scrollPane.setPreferredSize(d);
        pane.add(scrollPane, BorderLayout.CENTER);

        pane.add(buttonPanel, BorderLayout.SOUTH);

        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okButton);
        scrollPane.revalidate();
        scrollPane.repaint();
    }

    public void show(Vector<DataRow> selected) {
        tableModel = new SelectionTableModel(this);
        int columnWidth_0 = 40;
        int columnWidth_1 = 20;
        int columnWidth_2 = 330;
        int columnWidth_3 = 60;
        int columnWidth_4 = 60;

        TableColumn col_0 = new TableColumn(0, columnWidth_0);
        TableColumn col_1 = new TableColumn(0, columnWidth_1);
        TableColumn col_2 = new TableColumn(0, columnWidth_2);
        TableColumn col_3 = new TableColumn(0, columnWidth_3);
        TableColumn col_4 = new TableColumn(0, columnWidth_4);

        table.addColumn(col_0);
        table.addColumn(col_1);
        table.addColumn(col_2);
        table.addColumn(col_3);
        table.addColumn(col_4);

        // The clone keeps the original membership for cancel, while selected stays the caller's
        // own vector and later clicks refill it in place.
        backup = (Vector<DataRow>) selected.clone();
        this.selected = selected;
        items = AppFrameBase.getDocument().getRows();

        // A row starts checked when the passed selection contains it, which contains tests by
        // equals.
        checkedStates = new Boolean[items.size()];
        for (int i = 0, size = checkedStates.length; i < size; i++) {
            checkedStates[i] = this.selected.contains(items.get(i));
        }

        table.setModel(tableModel);
        // The listener is added after setModel so that it hears edits to this dialog's model.
        table.getModel().addTableModelListener(this);
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        table.getTableHeader().setReorderingAllowed(false);

        // One renderer instance serves view columns 1, 3 and 4.
        CheckCellRenderer rend = new CheckCellRenderer(this);

        // This loop depends on the five columns added above, and it sets the final preferred
        // width, header and renderer by view position.
        for (int x = 0; x < 5; x++) {
            TableColumn column = table.getColumnModel().getColumn(x);
            switch (x) {
                case 0: {
                    column.setPreferredWidth(40);
                    column.setHeaderValue(ConfigUtil.getLocalizedString(""));
                    break;
                }
                case 1: {
                    column.setPreferredWidth(50);
                    column.setHeaderValue(ConfigUtil.getLocalizedString(""));
                    column.setCellRenderer(rend);
                    break;
                }
                case 2: {
                    column.setPreferredWidth(300);
                    column.setHeaderValue(ConfigUtil.getLocalizedString(""));
                    break;
                }
                case 3: {
                    column.setHeaderValue(ConfigUtil.getLocalizedString(""));
                    column.setPreferredWidth(60);
                    column.setCellRenderer(rend);
                    break;
                }
                case 4: {
                    column.setHeaderValue(ConfigUtil.getLocalizedString(""));
                    column.setPreferredWidth(60);
                    column.setCellRenderer(rend);
                    break;
                }
            }
        }
        setLocation(30, 30);
        // Centering over the main frame replaces the fixed 30,30 position set just before.
        setLocationRelativeTo(AppFrameBase.instance);
        if (AppFrameBase.isRibbon()) {
            JFrameRibbonTest.applyFont(this);
        }
        setVisible(true);
    }

    /**
     * The selection is sent with the true flag, and both references are cleared. A later helper
     * call before the next show sees a null selection.
     */
    private void confirm() {
        AppSettings.getInstance().setSelection(selected, true);
        backup = null;
        selected = null;
        setVisible(false);
    }

    /**
     * Each row in items is read through the table model: column 0 as the check Boolean, and column
     * 1 as the id text, which is trimmed and parsed. The matching document entry is added when the
     * row is checked, so a checked row " 12" adds entry 12. The target is cleared first and keeps
     * table-row order. A null target does nothing, and id text that is not a number throws
     * NumberFormatException.
     */
    private void collectChecked(Vector<DataRow> addTo) {
        if (addTo != null) {
            addTo.clear();
            for (int x = 0; x < items.size(); x++) {
                Boolean b = (Boolean) tableModel.getValueAt(x, 0);
                // column 1 holds the row id as text
                String sid = (String) tableModel.getValueAt(x, 1);
                int id = Integer.valueOf(sid.trim());
                DataRow dr = AppFrameBase.getDocument().getEntry(Integer.valueOf(id));
                if (b) {
                    addTo.add(dr);
                }
            }
        }
    }

    /**
     * The selection saved in show is restored with the false flag, and the references are cleared
     * just as in confirm.
     */
    private void cancel() {
        AppSettings.getInstance().setSelection(backup, false);
        backup = null;
        selected = null;
        setVisible(false);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Whole-row events report column -1 and are ignored along with every column except 0. Only
        // the first row of the event is recorded.
        int col = e.getColumn();
        if (col != 0)
            return;

        int row = e.getFirstRow();
        TableModel m = (TableModel) e.getSource();
        checkedStates[row] = (Boolean) m.getValueAt(row, col);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Object o = e.getSource();
        if (o instanceof JLabel) {
            boolean isCheckAll = false;
            JLabel label = (JLabel) o;
            // Each row's check takes the Boolean the row stores under key 11.
            if (label == defaultsLink) {
                // take each row's own default check state
                for (int i = 0, size = checkedStates.length; i < size; i++) {
                    checkedStates[i] = (Boolean)items.get(i).getValue(11);
                }
            }
            else {
                // Every label other than the defaults and select-all links clears all checks,
                // which here means the select-none link.
                isCheckAll = label == selectAllLink;
                for (int i = 0, size = checkedStates.length; i < size; i++) {
                    checkedStates[i] = isCheckAll;
                }
            }
            e.consume();
            scrollPane.revalidate();
            scrollPane.repaint();
            // The selection is rebuilt by reading column 0 through the table model, then sent with
            // the same false flag that cancel uses, not the true flag used by confirm.
            collectChecked(selected);
            AppSettings.getInstance().setSelection(selected, false);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {}

    @Override
    public void mouseReleased(MouseEvent e) {}

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}

    @Override
    public void windowOpened(WindowEvent e) {}

    @Override
    public void windowClosing(WindowEvent e) { cancel(); }

    @Override
    public void windowClosed(WindowEvent e) {}

    @Override
    public void windowIconified(WindowEvent e) {}

    @Override
    public void windowDeiconified(WindowEvent e) {}

    @Override
    public void windowActivated(WindowEvent e) {}

    @Override
    public void windowDeactivated(WindowEvent e) {}

    /**
     * These let package classes act on a dialog's private state. getSelected returns null before
     * show and after confirm or cancel, and getItems returns null only before the first show.
     */
    static void confirmFrom(SelectionDialog instance) { instance.confirm(); }
    static void cancelFrom(SelectionDialog instance) { instance.cancel(); }
    static LinkedList getItems(SelectionDialog instance) { return instance.items; }
    static Vector getSelected(SelectionDialog instance) { return instance.selected; }
    static void collectCheckedFrom(SelectionDialog instance, Vector v) { instance.collectChecked(v); }
}
