package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the Options user page's "show password" box: shows or hides the password row
class PasswordToggleListener implements ActionListener
{
    PasswordToggleListener(OptionsDialog optionsdialog)
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        OptionsDialog.refreshPasswordRow();
    }
}
