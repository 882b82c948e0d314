package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the Options appearance page's third style: its preview shows the style's label
class StyleThreeListener implements ActionListener
{
    StyleThreeListener(OptionsDialog optionsdialog)
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        OptionsDialog.getIconLabel().setText(OptionsDialog.getOptionLabelTwo());
    }
}
