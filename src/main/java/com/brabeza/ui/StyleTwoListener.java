package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the Options appearance page's second style: its preview shows the style's label
class StyleTwoListener implements ActionListener
{
    StyleTwoListener(OptionsDialog optionsdialog)
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        OptionsDialog.getIconLabel().setText(OptionsDialog.getOptionLabelOne());
    }
}
