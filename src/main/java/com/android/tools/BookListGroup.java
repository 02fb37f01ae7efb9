/*
 * Serializable group of book summaries with title, tag, gender, cover and other metadata; only the
 * list of BookSummary entries is readable.
 */
package com.android.tools;

import java.io.Serializable;
import java.util.List;

public class BookListGroup implements Serializable {

    private String title;

    private String _id;

    private String gender;

    private String cover;

    private boolean collapse;

    private String tag;

    private List<BookSummary> books;

    private int __v;

    private String updated;

    public List<BookSummary> getBooks() {
        return books;
    }

}
