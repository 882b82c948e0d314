package com.brabeza.spv;

/**
 * One state of the view area: the top view with its data, and the bottom view with its data if one is shown.
 */
public class ViewEntry {
	private final RibbonComponent view;
	private final Object data;
	private final RibbonComponent bottomView;
	private final Object bottomData;
	private final String name;

	public ViewEntry(RibbonComponent view, Object data, String name) {
		this(view, data, null, null, name);
	}

	public ViewEntry(RibbonComponent view, Object data, RibbonComponent bottomView, Object bottomData, String name) {
		this.view = view;
		this.data = data;
		this.bottomView = bottomView;
		this.bottomData = bottomData;
		this.name = name;
	}

	// before any view is shown (only view 0 is asked for then): the entry has no view object yet
	public ViewEntry(int viewId, Object data, String name) {
		this(null, data, name);
	}

	public String getName() {
		return name;
	}

	public RibbonComponent getView() {
		return view;
	}

	public Object getData() {
		return data;
	}

	public RibbonComponent getBottomView() {
		return bottomView;
	}

	public Object getBottomData() {
		return bottomData;
	}

	public void activate() {
	}

	public void deactivate() {
	}
}
