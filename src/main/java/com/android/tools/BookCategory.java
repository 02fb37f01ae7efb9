/*
 * Serializable category record: a name plus its list of subcategory names, both readable only
 * through getters.
 */
package com.android.tools;

import java.io.Serializable;
import java.util.List;

public class BookCategory implements Serializable {

	private String name;

	private List<String> subcate;

	public String getName() {
		return name;
	}

	public List<String> getSubcate() {
		return subcate;
	}

}
