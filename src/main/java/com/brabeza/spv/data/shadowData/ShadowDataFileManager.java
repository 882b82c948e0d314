/*
 * Is a lazily created singleton. update clears the shared annotation map and reloads it from the
 * notes file of the document at AppFrameBase.getPath(), and save writes the whole map back. save
 * needs update to have run first, because update sets the file.
 */
package com.brabeza.spv.data.shadowData;

import com.brabeza.AppSettings;
import com.brabeza.spv.AppFrameBase;
import com.brabeza.spv.Displayable;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Keeps the annotations of the open document in a plain text file beside it: the document path + ".notes",
 * one line "uniqueId.annotationId=type TAB note" per annotation (java.util.Properties format).
 */
public class ShadowDataFileManager implements Displayable {
	private static ShadowDataFileManager instance = null;
	private File file = null;

	public static ShadowDataFileManager getInstance() {
		if (null == instance) {
			instance = new ShadowDataFileManager();
		}
		return instance;
	}

	@Override
	public void update(AppSettings settings) throws OutOfMemoryError, Exception {
		// The map is cleared first, so a document without a notes file shows none of the previous
		// document's annotations.
		AnnotationsUtils.annotations.clear();
		file = new File(AppFrameBase.getPath() + ".notes");
		if (!file.exists()) {
			return;
		}
		Properties p = new Properties();
		try (FileReader in = new FileReader(file, StandardCharsets.UTF_8)) {
			p.load(in);
		}
		for (String key : p.stringPropertyNames()) {
			// A key such as "12.3" splits into row 12 and annotation id 3.
			String[] ids = key.split("\\.");
			// The split has a limit of 2, so tabs inside the note text are kept.
			String[] value = p.getProperty(key).split("\t", 2);
			AnnotationsUtils.add(Integer.parseInt(ids[0]), new Annotation(Long.parseLong(ids[1]), value[0], value[1]));
		}
	}

	public void save() throws ShadowDataFileException {
		Properties p = new Properties();
		for (Map.Entry<Integer, Vector<Annotation>> e : AnnotationsUtils.annotations.entrySet()) {
			for (Annotation a : e.getValue()) {
				p.setProperty(e.getKey() + "." + a.getId(), a.getType() + "\t" + a.getText());
			}
		}
		// The file is overwritten with the whole map, and any IOException is turned into a
		// ShadowDataFileException that carries its message.
		try (FileWriter out = new FileWriter(file, StandardCharsets.UTF_8)) {
			p.store(out, null);
		} catch (IOException e) {
			throw new ShadowDataFileException(e.getMessage());
		}
	}
}
