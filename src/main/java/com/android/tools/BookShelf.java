/*
 * Shelf record set once through the constructor; a null id leaves the row id to the database,
 * because CategoryDao writes _id only when it is set.
 */
package com.android.tools;

/**
 * A shelf (category) books are sorted into.
 */
public class BookShelf {
    private Long id;
    private String name;
    private int createTime;

    public BookShelf(Long id, String name, int createTime) {
        this.id = id;
        this.name = name;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCreateTime() {
        return createTime;
    }
}
