/*
 * Book record whose fields are all set by the constructor and then only read through getters, so a
 * changed book has to be built again.
 */
package com.android.tools;

/**
 * A book on the shelf. Read from assets/default_books.json with gson and stored in the book table.
 */
public class Book {
    /**
     * Row id; when it is null the database assigns one on insert, because BookDao writes _id only
     * when it is set.
     */
    private Long id;
    /**
     * Text id, separate from the numeric row id; BookDao deletes rows by this value.
     */
    private String bookId;
    private String title;
    private String author;
    private String cover;
    private String filePath;
    private String folderName;
    /**
     * BookDao stores this as 1 or 0 in stored_in_app_dir.
     */
    private boolean storedInAppDir;

    public Book(Long id, String bookId, String title, String author, String cover, String filePath,
            String folderName, boolean storedInAppDir) {
        this.id = id;
        this.bookId = bookId;
        this.title = title;
        this.author = author;
        this.cover = cover;
        this.filePath = filePath;
        this.folderName = folderName;
        this.storedInAppDir = storedInAppDir;
    }

    public Long getNumericId() {
        return id;
    }

    public String getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isStoredInAppDir() {
        return storedInAppDir;
    }
}
