package com.brabeza.ui;

import javax.swing.JPasswordField;

// the password field of the Options dialog's user page, of the dialog's field size
class OptionPasswordField extends JPasswordField
{
    OptionPasswordField(OptionsDialog optionsdialog, Object unused)
    {
        setPreferredSize(OptionsDialog.getFieldSize());
        setMaximumSize(OptionsDialog.getFieldSize());
    }
}
