/*
 * A ranking reply; ok has no getter, so only items is read.
 */
package com.android.tools;

import java.util.List;

public class RankResponse {

    private boolean ok;

    private List<RankItem> items;

    public List<RankItem> getItems() {
        return items;
    }
}
