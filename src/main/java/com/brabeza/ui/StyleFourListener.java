package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the Options appearance page's fourth style: its preview shows the style's label
class StyleFourListener implements ActionListener
{
    StyleFourListener(OptionsDialog optionsdialog)
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        OptionsDialog.getIconLabel().setText(OptionsDialog.getOptionLabelThree());
    }
}
