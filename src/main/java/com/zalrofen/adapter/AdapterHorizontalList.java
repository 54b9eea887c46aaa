/*
 * Keeps a list of WeekDay items for a horizontal RecyclerView and marks the day whose day equals
 * its own selectedDate. setItems replaces the list, redraws it and scrolls the given RecyclerView
 * to the selected cell. Each bound cell forwards taps, with its WeekDay and position, to the
 * OnDayClickListener. The RecyclerView passed in must be the one showing this adapter, or the
 * scroll moves a different list.
 */
package com.zalrofen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.WeekDay;
import com.zalrofen.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal week strip: one cell per day ("Thu" over "20"). The day whose day of month equals
 * the item's selectedDate is drawn selected (white on the primary colour), and the strip scrolls to it.
 */
public class AdapterHorizontalList extends RecyclerView.Adapter<AdapterHorizontalList.ViewHolder> {

    public interface OnDayClickListener {
        void onDayClick(View view, WeekDay weekDay, int position);
    }

    private final ArrayList<WeekDay> items = new ArrayList<>();
    private final Context context;
    private final RecyclerView recyclerView;
    private final OnDayClickListener listener;

    public AdapterHorizontalList(Context context, RecyclerView recyclerView, OnDayClickListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public void setItems(List<WeekDay> days) {
        items.clear();
        items.addAll(days);
        notifyDataSetChanged();
        // Every matching day triggers a scroll, so when several match the last one wins; when none
        // match the scroll position is left as it was.
        for (int i = 0; i < items.size(); i++) {
            if (isSelected(items.get(i))) {
                recyclerView.scrollToPosition(i);
            }
        }
    }

    private boolean isSelected(WeekDay weekDay) {
        // The check uses equals, so day must not be null; selectedDate is carried on each item
        // rather than held by the adapter.
        return weekDay.day.equals(weekDay.selectedDate);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WeekDay weekDay = items.get(position);
        // The newline stacks the name over the number; for example, Thu and 20 give two lines.
        holder.date.setText(weekDay.dayName + "\n" + weekDay.day);
        // Both branches set the text colour and the background, so a recycled cell never keeps the
        // selected colours of an earlier day.
        if (isSelected(weekDay)) {
            holder.date.setTextColor(AppUtils.getColor(context, android.R.color.white));
            holder.date.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
        } else {
            holder.date.setTextColor(AppUtils.getColor(context, R.color.theme_primary));
            holder.date.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.itemView.setOnClickListener(v -> listener.onDayClick(v, weekDay, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.txtDate);
        }
    }
}
