/*
 * Serializable pair of a book id and its chapter count, set once by the constructor and with no
 * getters.
 */
package com.android.tools;

import java.io.Serializable;

public class BookIdCount implements Serializable{

	private int id;

	private int chapter_count;

	public BookIdCount(int id, int chapter_count) {
		super();
		this.id = id;
		this.chapter_count = chapter_count;
	}

}
