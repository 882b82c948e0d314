/*
 * Checks that an annotation saved through AnnotationsUtils comes back after ShadowDataFileManager
 * saves and reloads, and that a deletion is kept the same way. The test saves once with id 0, then
 * saves again with the found annotation's id, and expects a single annotation afterwards. After
 * each save, update is called again to reload before anything is read.
 */
package com.brabeza.spv.data.shadowData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brabeza.AppSettings;
import com.brabeza.spv.AppFrameBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShadowDataFileManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void annotationSurvivesReload() throws Exception {
		// A new temporary file becomes the document path before the manager is updated, so each
		// run starts on a path that has no saved data from an earlier run.
		AppFrameBase.setPath(tmp.newFile("plan.tsv").getPath());
		ShadowDataFileManager manager = ShadowDataFileManager.getInstance();
		manager.update(new AppSettings());
		AnnotationsUtils.saveAnnotation("a", "first", 7, 0);
		// The text holds a newline and a tab so the reload shows whether they survive the saved
		// file intact.
		AnnotationsUtils.saveAnnotation("b", "line one\nline\ttwo", 7, AnnotationsUtils.findAnnotation(7).getId());
		manager.save();
		manager.update(new AppSettings());
		// A size of 1 means the second save, which passed a nonzero id, replaced the first
		// annotation rather than adding another.
		assertEquals(1, AnnotationsUtils.getAnnotations(7).size());
		Annotation a = AnnotationsUtils.findAnnotation(7);
		assertEquals("b", a.getType());
		assertEquals("line one\nline\ttwo", a.getText());

		AnnotationsUtils.deleteAnnotation(7, a.getId());
		manager.save();
		manager.update(new AppSettings());
		// A null here means the deletion itself was saved, not only removed from memory.
		assertNull(AnnotationsUtils.findAnnotation(7));
	}
}
