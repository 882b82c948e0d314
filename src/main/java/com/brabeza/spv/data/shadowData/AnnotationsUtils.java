/*
 * Holds annotations in one static map that the whole program shares. ShadowDataFileManager fills
 * the map on load and writes it out on save, and the lookup, save and delete calls here all work
 * on that map.
 */
package com.brabeza.spv.data.shadowData;

import java.util.HashMap;
import java.util.Vector;

/**
 * The annotations of the open document, by the unique id of their row.
 */
public class AnnotationsUtils {
	static HashMap<Integer, Vector<Annotation>> annotations = new HashMap<Integer, Vector<Annotation>>();

	public static Vector<Annotation> getAnnotations(int uniqueId) {
		return annotations.get(uniqueId);
	}

	/**
	 * Returns the row's first annotation, or null if the row has none or its list is empty.
	 */
	public static Annotation findAnnotation(int uniqueId) {
		Vector<Annotation> list = annotations.get(uniqueId);
		return null == list || list.isEmpty() ? null : list.get(0);
	}

	/** Adds a new annotation when annotationId is 0, else changes that one. */
	public static void saveAnnotation(String type, String note, int uniqueId, long annotationId) {
		// Any annotationId not found under this row, not only 0, creates a new annotation.
		Annotation annotation = find(uniqueId, annotationId);
		if (null == annotation) {
			// The new id is the highest id over all rows plus one, so ids 3 and 7 give 8, and an
			// empty map gives 1.
			long id = 0;
			for (Vector<Annotation> list : annotations.values()) {
				for (Annotation a : list) {
					id = Math.max(id, a.getId());
				}
			}
			add(uniqueId, new Annotation(id + 1, type, note));
			return;
		}
		annotation.type = type;
		annotation.text = note;
	}

	public static void deleteAnnotation(int uniqueId, long annotationId) {
		Vector<Annotation> list = annotations.get(uniqueId);
		if (null != list) {
			// If the id is not found, remove(null) leaves the list as it is, and an emptied list
			// stays in the map.
			list.remove(find(uniqueId, annotationId));
		}
	}

	static void add(int uniqueId, Annotation annotation) {
		// The row's list is created on the first annotation added to it.
		Vector<Annotation> list = annotations.get(uniqueId);
		if (null == list) {
			list = new Vector<Annotation>();
			annotations.put(uniqueId, list);
		}
		list.add(annotation);
	}

	private static Annotation find(int uniqueId, long annotationId) {
		Vector<Annotation> list = annotations.get(uniqueId);
		if (null != list) {
			for (Annotation a : list) {
				if (a.getId() == annotationId) {
					return a;
				}
			}
		}
		return null;
	}
}
