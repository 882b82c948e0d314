package com.brabeza.ui;

import com.brabeza.spv.Bootstrap;
import com.brabeza.spv.ClipboardUtil;
import com.brabeza.spv.ConfigUtil;
import com.brabeza.spv.LogUtil;
import com.brabeza.spv.SelectionState;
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
		if (element.isLocked()) {
			return;
		}

        SelectionState.show(element, annotation);
        if (SelectionState.result == 1) {
            long id = SelectionState.getAnnotationId();
            AnnotationsUtils.saveAnnotation(SelectionState.getSelectedType(), SelectionState.getNoteText(), element.getId(), id);
            try {
                ShadowDataFileManager.getInstance().save();
                table.reload();
            } catch (ShadowDataFileException ex) {
                LogUtil.error(strings[1] + ex.getMessage());
                ex.printStackTrace();
            }
            if (!Bootstrap.refresh) {
				return;
			}
        }
        if (SelectionState.result == 3) {
            String message = ConfigUtil.getLocalizedString(strings[2]);
            if (ClipboardUtil.confirmDialog(message, message)) {
                long id = SelectionState.getAnnotationId();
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


	private static final String[] strings = new String[]{
		new String(new char[] {110,120,27,73,34,104,60,108,10,115,63,32,35,4,72,1,65}).intern(),
		new String(new char[] {110,66,73,63,41,38,12,44,65,45,16,60,22,42,58,116,55,26,65}).intern(),
		new String(new char[] {}).intern(),
	};
}
