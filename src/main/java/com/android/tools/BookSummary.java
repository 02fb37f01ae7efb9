/*
 * Serializable book listing with five private fields and no accessors in this class.
 */
package com.android.tools;

import java.io.Serializable;

/**
 * One book of a BookListGroup, as the server lists it.
 */
public class BookSummary implements Serializable {

    private String _id;

    private String title;

    private String author;

    private String shortIntro;

    private String cover;

}
