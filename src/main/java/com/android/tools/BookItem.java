/*
 * Serializable search-result row. The private fields _id, shortIntro and cover sit behind getters
 * with other names, and type decides whether the row is a book or an ad.
 */
package com.android.tools;

import java.io.Serializable;

/**
 * A search result row. type 0 is a book, 1 a native ad filled in by BookListAdapter.
 */
public class BookItem implements Serializable {

    private String _id;

    private String title;

    private String author;

    private String shortIntro;

    private String cover;

    /**
     * Stays 0, a book row, until setType changes it.
     */
    private int type;

    public String getId() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIntro() {
        return shortIntro;
    }

    public void setIntro(String intro) {
        this.shortIntro = intro;
    }

    public String getCoverUrl() {
        return cover;
    }

    public void setCoverUrl(String coverUrl) {
        this.cover = coverUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
