package com.brabeza.ui;

import javax.swing.JTextField;

// a text field of the Options dialog's user page, of the dialog's field size
class OptionTextField extends JTextField
{
    OptionTextField(OptionsDialog optionsdialog, Object unused)
    {
        setPreferredSize(OptionsDialog.getFieldSize());
        setMaximumSize(OptionsDialog.getFieldSize());
    }
}
