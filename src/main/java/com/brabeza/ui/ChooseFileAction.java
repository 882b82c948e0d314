/*
 * Handles the file chooser's action events for a path prompt and writes the outcome to the shared
 * AppFrameBase.pendingPath. An approved choice is resolved through the owner's dialog, and a null
 * resolution schedules a fresh ParentPathPrompt on the shared timer after 100 ms.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.ConfigUtil;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ChooseFileAction extends AbstractAction {
private static final String actionCommand = decode("");
final ParentPathPrompt owner;
ChooseFileAction(ParentPathPrompt host) {
owner = host;
}
@Override
public void actionPerformed(ActionEvent e) {
String command = e.getActionCommand();
if (command.equals(JFileChooser.APPROVE_SELECTION)) {
// On approval getSelectedFile is expected to be set, so its absolute path is taken before being
// resolved.
AppFrameBase.pendingPath = ((JFileChooser) e.getSource()).getSelectedFile().getAbsolutePath();
AppFrameBase.pendingPath = owner.dialog.resolveFile(AppFrameBase.pendingPath);
if (AppFrameBase.pendingPath == null) {
AppFrameBase.timer.schedule(new ParentPathPrompt(owner.dialog), 100);
}
// Only an approved choice with ConfigUtil.flag at zero keeps the resolved path. Cancel and every
// other command reach the next line and leave pendingPath empty.
if (ConfigUtil.flag == 0) {
return;
}
}
AppFrameBase.pendingPath = "";
}
// Decodes an XOR-masked string constant.
private static String decode(String s) {
char[] chars = s.toCharArray();
for (int i = 0; i < chars.length; i++) {
int key;
switch (i % 5) {
case 0: key = 70; break;
case 1: key = 80; break;
case 2: key = 43; break;
case 3: key = 50; break;
default: key = 106; break;
}
chars[i] ^= key;
}
return new String(chars).intern();
}
}
