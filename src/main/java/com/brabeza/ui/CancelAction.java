/*
 * Keeps its dialog so that the static SelectionDialog.cancelFrom knows which dialog to restore
 * when the button fires.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

// SelectionDialog's Cancel: restores the rows selected before
class CancelAction extends AbstractAction {
    final SelectionDialog dialog;

    CancelAction(SelectionDialog dialog, String text) {
        super(text);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SelectionDialog.cancelFrom(dialog);
    }
}
