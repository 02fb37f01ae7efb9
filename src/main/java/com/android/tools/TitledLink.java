/*
 * Serializable title and link pair, readable through its two getters.
 */
package com.android.tools;

import java.io.Serializable;

public class TitledLink implements Serializable{

	private String title;
	private String link;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

}
