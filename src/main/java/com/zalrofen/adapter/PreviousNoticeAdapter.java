/*
 * Shows notices in a RecyclerView, one inflated item_previous_notice row per NoticeDetail, and
 * forwards row taps to the listener given at construction. Callers append with addItems and empty
 * the list with clearNotices. The adapter keeps its own list, so later changes to the list passed
 * in do not reach it. The same context is used to inflate every row.
 */
package com.zalrofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.NoticeDetail;
import com.zalrofen.utils.DateUtils;

import java.util.ArrayList;

/** One row per notice: title, date and the start of its description. */
public class PreviousNoticeAdapter extends RecyclerView.Adapter<PreviousNoticeAdapter.ViewHolder> {

    public interface OnNoticeClickListener {
        void onItemClick(View view, NoticeDetail notice, int position);
    }

    private final ArrayList<NoticeDetail> items = new ArrayList<>();
    private final Context context;
    private final OnNoticeClickListener listener;

    public PreviousNoticeAdapter(Context context, OnNoticeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends only and does not notify RecyclerView, so the caller has to notify afterwards before
     * the new rows appear.
     */
    public void addItems(ArrayList<NoticeDetail> notices) {
        items.addAll(notices);
    }

    public void clearNotices() {
        items.clear();
        // Unlike addItems, this notifies, so the list empties on screen at once.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_previous_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NoticeDetail notice = items.get(position);
        holder.title.setText(notice.getTitle());
        // The stored date is read as MM/dd/yyyy and shown as a short month name, two-digit day and
        // four-digit year.
        holder.date.setText(DateUtils.convertDate("MM/dd/yyyy", notice.getDate(), "MMM dd, yyyy"));
        holder.description.setText(notice.getDescription());
        // The position is captured at bind time and passed back with the notice it belongs to.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, notice, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_title);
            date = itemView.findViewById(R.id.txt_date);
            description = itemView.findViewById(R.id.txt_content);
        }
    }
}
