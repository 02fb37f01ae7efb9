/*
 * A ranking entry with an id, cover and title; only id and title have getters.
 */
package com.android.tools;

import java.io.Serializable;

public class RankItem implements Serializable {

	private String _id;

	private String cover;

	private String title;

	/**
	 * Exposes the _id field under the name getId.
	 */
	public String getId() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

}
