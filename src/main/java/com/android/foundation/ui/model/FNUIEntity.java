package com.android.foundation.ui.model;

import com.android.foundation.FNObject;

/**
 * A row of a menu, filter or table: id, title, checked state and the object behind it.
 */
public class FNUIEntity extends FNObject {
	private String id, title;
	private boolean checked;
	private transient Object rowObject;

	public FNUIEntity(String id, String title) { this(id, title, null); }

	public FNUIEntity(String id, String title, Object rowObject) {
		this.id = id;
		this.title = title;
		this.rowObject = rowObject;
	}

	public String getId() { return id; }

	public String getTitle() { return title; }

	public void setChecked(boolean checked) { this.checked = checked; }

	public boolean isChecked() { return checked; }

	public Object getRowObject() { return rowObject; }
}
