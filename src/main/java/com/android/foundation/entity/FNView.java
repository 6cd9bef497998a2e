package com.android.foundation.entity;

/**
 * The page and action a request comes from; it rides in the request body.
 */
public class FNView {
	public String name;
	public String action;

	public FNView(String name, String action) {
		this.name = name;
		this.action = action;
	}
}
