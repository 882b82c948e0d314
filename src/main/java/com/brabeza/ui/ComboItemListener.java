/*
 * Keeps the second count field of OptionsDialog in step with a combo box: on each selection it
 * writes OptionsDialog.getFirstCount() when the chosen item equals a localized string, and
 * OptionsDialog.getSecondCount() otherwise.
 */
package com.brabeza.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.brabeza.spv.ConfigUtil;

class ComboItemListener implements ItemListener {

    final OptionsDialog owner;

    /**
     * Key passed to ConfigUtil.getLocalizedString; the localized result is the item text that
     * selects the first count.
     */
    private static final String text;

    static {
        // The constant is stored XOR-scrambled and restored here.
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++)
        {
            int key;
            switch (pos % 5)
            {
            case 0:
                key = 9;
                break;

            case 1:
                key = 58;
                break;

            case 2:
                key = 65;
                break;

            case 3:
                key = 84;
                break;

            default:
                key = 63;
                break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
        }
        text = new String(chars).intern();
    }

    ComboItemListener(OptionsDialog optionsdialog)
    {
        owner = optionsdialog;
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent)
    {
        // 1 is ItemEvent.SELECTED, so the deselection event fired for the previous item is ignored
        // and the field is written once per change.
        if (itemevent.getStateChange() == 1)
        {
            // The cast needs every combo item to be a String, and the match against the localized
            // value is exact and case-sensitive.
            if (((String)itemevent.getItem()).equals(ConfigUtil.getLocalizedString(text)))
            {
                OptionsDialog.getSecondCountField().setText(Integer.toString(OptionsDialog.getFirstCount()));
                // When BuildFlags.enabled is true the method goes on, and the line below replaces
                // the first count with the second.
                if (!BuildFlags.enabled)
                    return;
            }
            OptionsDialog.getSecondCountField().setText(Integer.toString(OptionsDialog.getSecondCount()));
        }
    }
}
