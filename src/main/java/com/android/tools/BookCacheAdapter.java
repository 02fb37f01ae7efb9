/*
 * Lists the books stored in CacheDatabase with their download progress and one start/pause button
 * each. refresh reloads the whole list from the database and redraws it. It runs in the
 * constructor and after every button click, so the rows follow the stored state. A click cancels
 * whatever ChapterDownloadTask and CacheService are running, then either stops the clicked book or
 * starts a new CacheService for it.
 */
package com.android.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.abifong.mfxssc.R;

import java.util.List;

public class BookCacheAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<CacheBook> books;

    public BookCacheAdapter(Context context) {
        this.context = context;
        refresh();
    }

    /**
     * Replaces the list wholesale. getCount and getView read this field, so it must be filled
     * before the adapter is used, which the constructor ensures.
     */
    public void refresh() {
        books = CacheDatabase.getInstance(context).getAllCacheBooks();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_book_cache, null);
            vh = new ViewHolder();
            vh.titleView = (TextView) convertView.findViewById(R.id.title);
            vh.progressText = (TextView) convertView.findViewById(R.id.progress_text);
            vh.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            vh.button = (TextView) convertView.findViewById(R.id.button);
            vh.button.setOnClickListener(this);
            // The holder also serves as the button's tag, so onClick can find the row's position
            // from the clicked view alone.
            vh.button.setTag(vh);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not only at inflate, because recycled rows move to new positions.
        vh.position = position;
        CacheBook book = books.get(position);
        // Statuses 1, 2 and 0 each pick a button label and enabled state. Status 2 disables the
        // button, so a finished book cannot be restarted from this row.
        if (book.getStatus() == 1) {
            vh.button.setText("暂停");
            vh.button.setEnabled(true);
        } else if (book.getStatus() == 2) {
            vh.button.setText("已完成");
            vh.button.setEnabled(false);
        } else if (book.getStatus() == 0) {
            vh.button.setText("开始");
            vh.button.setEnabled(true);
        } else {
            // For any other status, the book is written back to the database as finished (status 2)
            // once downloaded equals total.
            if (book.getDownloadedCount() == book.getChapterCount()) {
                book.setStatus(2);
                vh.button.setText("已完成");
                vh.button.setEnabled(false);
                CacheDatabase.getInstance(context).update(book);
            }
        }
        vh.titleView.setText(book.getTitle());
        // Counts are shown relative to the start chapter. With start 10, 25 downloaded and 110
        // chapters, the text is "15/100" and the bar has max 100 and progress 15.
        vh.progressText.setText(book.getDownloadedCount() - book.getStart() + "/" + (book.getChapterCount() - book.getStart()));
        vh.progressBar.setMax(book.getChapterCount() - book.getStart());
        vh.progressBar.setProgress(book.getDownloadedCount() - book.getStart());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ViewHolder vh = (ViewHolder) v.getTag();
        // The list may have shrunk since this row was bound. In that case the click only reloads
        // the list.
        if (vh.position >= books.size()) {
            refresh();
            return;
        }
        CacheBook book = books.get(vh.position);
        // For status 1, it stops all downloads and writes status 0. For any other status, it
        // cancels whatever is running before starting a service for this book, so an earlier
        // download does not keep going alongside it.
        if (book.getStatus() == 1) {
            ChapterDownloadTask.cancelCurrent();
            CacheService.cancelAll();
            book.setDownloadedCount(0);
            CacheDatabase.getInstance(context).updateStatus(0);
        } else {
            ChapterDownloadTask.cancelCurrent();
            CacheService.cancelAll();
            CacheService service = new CacheService(context, book);
            service.start();
        }
        refresh();
    }

    static class ViewHolder {
        TextView titleView;
        TextView progressText;
        ProgressBar progressBar;
        TextView button;
        int position;
    }
}
