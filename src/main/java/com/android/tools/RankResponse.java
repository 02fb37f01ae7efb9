package com.android.tools;

import java.util.List;

public class RankResponse {

    private boolean ok;

    private List<BookItem2> items;

    public List<BookItem2> getItems() {
        return items;
    }
}
