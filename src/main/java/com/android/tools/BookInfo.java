/*
 * Serializable summary of one book: its id, source domain, modification time, link, latest chapter
 * and chapter count. Only the id, modification time, chapter count, domain and last chapter name
 * have getters; the link and last chapter link are stored but not exposed.
 */
package com.android.tools;

import java.io.Serializable;

public class BookInfo implements Serializable {
    private int id;

    /**
     * 本书的域名
     **/
    private String domain;

    private String gmt_modified;

    private String link;

    private String last_chapter_link;
    private String last_chapter_name;


    /**
     * 本书的章节数
     **/
    private int chapter_count;

    public int getId() {
        return id;
    }

    public String getGmtModified() {
        return gmt_modified;
    }

    public int getChapterCount() {
        return chapter_count;
    }

    public String getDomain() {
        return domain;
    }

    public String getLastChapterName() {
        return last_chapter_name;
    }

}
