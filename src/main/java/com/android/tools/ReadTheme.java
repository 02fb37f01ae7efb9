/*
 * A value object for one read_theme row. Every field is set once in the constructor and is only
 * read after that; there are no setters.
 */
package com.android.tools;

/**
 * A reading theme: a background image name and its text and title colours.
 */
public class ReadTheme {
    /**
     * The id is a boxed Long, so unlike the other fields it can hold null.
     */
    private Long id;
    private String name;
    private int type;
    private String background;
    /**
     * Both colours are held as plain ints, matching the INTEGER text_color and title_color
     * columns.
     */
    private int textColor;
    private int titleColor;
    private int createTime;

    public ReadTheme(Long id, String name, int type, String background, int textColor,
            int titleColor, int createTime) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.background = background;
        this.textColor = textColor;
        this.titleColor = titleColor;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getBackground() {
        return background;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getCreateTime() {
        return createTime;
    }
}
