/*
 * On any action it looks up a localized message for a fixed key through ConfigUtil and passes it
 * to ClipboardUtil.isValid. The event and the owning MenuHost are not read.
 */
package com.brabeza.ui;

import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LocalizedTextAction extends AbstractAction {
private static final String messageKey = decode("");
final MenuHost owner;
LocalizedTextAction(MenuHost host) {
owner = host;
}
@Override
public void actionPerformed(ActionEvent e) {
ClipboardUtil.isValid(ConfigUtil.getLocalizedString(messageKey));
}
// Decodes an XOR-masked string constant.
private static String decode(String s) {
char[] chars = s.toCharArray();
for (int i = 0; i < chars.length; i++) {
int key;
switch (i % 5) {
case 0: key = 37; break;
case 1: key = 75; break;
case 2: key = 72; break;
case 3: key = 59; break;
default: key = 59; break;
}
chars[i] ^= key;
}
return new String(chars).intern();
}
}
