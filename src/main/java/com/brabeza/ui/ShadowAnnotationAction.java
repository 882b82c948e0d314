/*
 * Swing action that opens the annotation dialog for one data row, then saves or deletes an
 * annotation according to the dialog's result code. After either change it persists the shadow
 * data file and reloads the table. It reads AnnotationDialog's static result and getters straight
 * after show returns, so it relies on show having set them by then.
 */
package com.brabeza.ui;

import com.brabeza.spv.Bootstrap;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.LogUtil;
import com.brabeza.spv.AnnotationDialog;
import com.brabeza.DataRow;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShadowAnnotationAction extends AbstractAction {
	final DataRow element;
	final Annotation annotation;
	final Bootstrap table;

	public ShadowAnnotationAction(Bootstrap table, String title, DataRow element, Annotation annotation) {
        super(title);
		this.table = table;
        this.element = element;
        this.annotation = annotation;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		// Locked rows are left as they are, and the dialog is not opened for them.
		if (element.isLocked()) {
			return;
		}

        AnnotationDialog.show(element, annotation);
        // Result 1 saves the annotation. If saving the file throws, the error is logged and reload
        // is skipped, because reload follows save inside the same try.
        if (AnnotationDialog.result == 1) {
            long id = AnnotationDialog.getAnnotationId();
            AnnotationsUtils.saveAnnotation(AnnotationDialog.getSelectedType(), AnnotationDialog.getNoteText(), element.getId(), id);
            try {
                ShadowDataFileManager.getInstance().save();
                table.reload();
            } catch (ShadowDataFileException ex) {
                LogUtil.error(strings[1] + ex.getMessage());
                ex.printStackTrace();
            }
            // Returns early when Bootstrap.refresh is false; otherwise control goes on to the
            // result 3 check below.
            if (!Bootstrap.refresh) {
				return;
			}
        }
        // Result 3 deletes only after the user confirms. The same localized text is given as both
        // arguments to confirmDialog, and declining leaves the data and the table untouched.
        if (AnnotationDialog.result == 3) {
            String message = ConfigUtil.getLocalizedString(strings[2]);
            if (ClipboardUtil.confirmDialog(message, message)) {
                long id = AnnotationDialog.getAnnotationId();
                AnnotationsUtils.deleteAnnotation(element.getId(), id);
                try {
                    ShadowDataFileManager.getInstance().save();
                    table.reload();
                } catch (ShadowDataFileException ex) {
                    LogUtil.error(strings[0] + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }


	/**
	 * Index 1 prefixes the save-failure log, index 0 the delete-failure log, and index 2 is the
	 * key for the confirmation message.
	 */
	private static final String[] strings = new String[]{
		new String(new char[] {110,120,27,73,34,104,60,108,10,115,63,32,35,4,72,1,65}).intern(),
		new String(new char[] {110,66,73,63,41,38,12,44,65,45,16,60,22,42,58,116,55,26,65}).intern(),
		new String(new char[] {}).intern(),
	};
}
