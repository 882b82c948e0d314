package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the Options date page's order radios: the formats are shown again in the chosen order
class FormatListener implements ActionListener
{
    FormatListener(OptionsDialog optionsdialog)
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        OptionsDialog.reloadDateFormats();
    }
}
