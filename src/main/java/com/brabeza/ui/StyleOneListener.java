package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the Options appearance page's first style: its preview has no label
class StyleOneListener implements ActionListener
{
    StyleOneListener(OptionsDialog optionsdialog)
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        OptionsDialog.getIconLabel().setText("");
    }
}
