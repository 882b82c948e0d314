/*
 * Handles the file chooser's approval event. The selected absolute path is written to the shared
 * static AppFrameBase.filePath and then replaced by the frame's resolveFile result. A null result
 * schedules a fresh OpenFilePromptTask on AppFrameBase.timer so the prompt appears again;
 * otherwise the frame loads the file in the background. The frame comes from the
 * OpenFilePromptTask given to the constructor.
 */
package com.brabeza.ui;

import com.brabeza.spv.AppFrameBase;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class OpenFileAction extends AbstractAction {
    final OpenFilePromptTask handler;

    OpenFileAction(OpenFilePromptTask fileChooserHandler) {
        handler = fileChooserHandler;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Only APPROVE_SELECTION leads to any work; any other command, such as a cancel, leaves
        // filePath untouched.
        if (event.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
            AppFrameBase.filePath = ((JFileChooser) event.getSource()).getSelectedFile().getAbsolutePath();
            // The resolved value overwrites the raw path in the shared field, so later readers see
            // either the resolved path or null.
            AppFrameBase.filePath = handler.frame.resolveFile(AppFrameBase.filePath);
            if (AppFrameBase.filePath == null) {
                // A null result re-prompts after a delay of 100L. Returning here keeps
                // loadFileInBackground from running while filePath is null.
                AppFrameBase.timer.schedule(new OpenFilePromptTask(handler.frame), 100L);
                return;
            }
            handler.frame.loadFileInBackground();
        }
    }

    private static final String fileChooserActionCommand;

    static {
        String obfuscated = "";
        String actualString = "";
        char c[] = obfuscated.toCharArray();
        // XORs each char in place with 82, 36, 94, 4 or 51, chosen by i % 5. tmp skips the length
        // test only on the first pass of a one-char input. Every other pass tests the length
        // first, so an empty input stops at once.
        for (int length = c.length, tmp = length == 1 ? 0 : 1, i = 0;; i++) {
            if (tmp != 0) {
                if (length <= i) {
                    actualString = new String(c).intern();
                    break;
                } else {
                    tmp = 0;
                }
            }
            char c2 = c[i];
            int deobfuscateFactor;
            switch (i % 5) {
                default:
                    {
                        deobfuscateFactor = 51;
                    }
                    break;
                case 0:
                    {
                        deobfuscateFactor = 82;
                    }
                    break;

                case 1:
                    {
                        deobfuscateFactor = 36;
                    }
                    break;
                case 2:
                    {
                        deobfuscateFactor = 94;
                    }
                    break;

                case 3:
                    {
                        deobfuscateFactor = 4;
                    }
                    break;
            }
            c[i] = (char)(c2 ^ deobfuscateFactor);
            tmp = 1;
        }
        fileChooserActionCommand = actualString;


    }
}
