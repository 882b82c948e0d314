package com.brabeza.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// the Options date page's separator combo: the formats are built with the stored separator, so the chosen one
// is stored and the formats shown again (OptionsDialog.open puts the old one back unless OK is pressed)
class DateSeparatorListener implements ItemListener
{
    DateSeparatorListener(OptionsDialog optionsdialog, String separator)
    {
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent)
    {
        if (itemevent.getStateChange() == ItemEvent.SELECTED)
        {
            Settings.getSeparator().setValue((String)OptionsDialog.getDateCombo().getSelectedItem());
            OptionsDialog.reloadDateFormats();
        }
    }
}
