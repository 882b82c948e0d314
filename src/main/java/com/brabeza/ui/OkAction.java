package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// SelectionDialog's OK: takes the checked rows as the selection and keeps it
class OkAction extends AbstractAction {
    final SelectionDialog dialog;

    OkAction(SelectionDialog dialog, String text) {
        super(text);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SelectionDialog.collectCheckedFrom(dialog, SelectionDialog.getSelected(dialog));
        SelectionDialog.confirmFrom(dialog);
    }
}
