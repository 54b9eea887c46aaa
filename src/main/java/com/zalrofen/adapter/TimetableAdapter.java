/*
 * Shows a teacher's periods as item_timetable rows and sends every button press to one listener
 * with the entry and the row position. The homework, attendance, notice, syllabus and menu buttons
 * share one handler, so the listener tells them apart by the view it gets. The dot button opens an
 * OverflowMenu whose choice replaces the position argument. clear and addItems change the list
 * without notifying, so callers notify after filling it.
 */
package com.zalrofen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.TimetableEntry;

import java.util.ArrayList;

/**
 * One row per period of a teacher's day: time, class and subject, and the homework, attendance,
 * notice, syllabus and menu buttons, each reporting its own view. The overflow button reports the
 * chosen menu entry as the position (1 syllabus, 2 notice, 3 diary, 5 warning cards, 6 performance,
 * 7 appreciation cards).
 */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    public interface OnItemActionListener {
        void onItemAction(View view, TimetableEntry entry, int position);
    }

    private final ArrayList<TimetableEntry> items = new ArrayList<>();
    private final OnItemActionListener listener;

    public TimetableAdapter(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the list without notifying RecyclerView.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Appends entries and does not notify; call a notify method after filling.
     */
    public void addItems(ArrayList<TimetableEntry> entries) {
        items.addAll(entries);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimetableEntry entry = items.get(position);
        holder.time.setText(entry.getTime());
        // The class and subject share one field, so class 5A with subject Maths shows "5A -
        // Maths".
        holder.className.setText(entry.getClassName() + " - " + entry.getSubjectName());
        // One handler for five buttons; the clicked view identifies the action, and the position
        // is captured at bind time.
        View.OnClickListener report = v -> listener.onItemAction(v, entry, position);
        holder.homework.setOnClickListener(report);
        holder.attendance.setOnClickListener(report);
        holder.notice.setOnClickListener(report);
        holder.syllabus.setOnClickListener(report);
        holder.menu.setOnClickListener(report);
        // The menu ids skip 4, and OverflowMenu orders items by id. The listener receives the dot
        // view and the menu id (1, 2, 3, 5, 6 or 7) in the position argument.
        holder.dot.setOnClickListener(v -> OverflowMenu.show(v, new int[][]{
                {1, R.string.menu_syllabus},
                {2, R.string.menu_notice},
                {3, R.string.menu_diary},
                {5, R.string.menu_warning_cards},
                {6, R.string.menu_performance},
                {7, R.string.menu_appreciation_cards}}, choice -> listener.onItemAction(v, entry, choice)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView className;
        final View homework;
        final View attendance;
        final View notice;
        final View syllabus;
        final View menu;
        final View dot;

        ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.txt_time);
            className = itemView.findViewById(R.id.txt_class);
            homework = itemView.findViewById(R.id.btn_homework);
            attendance = itemView.findViewById(R.id.btn_attendance);
            notice = itemView.findViewById(R.id.btn_notice);
            syllabus = itemView.findViewById(R.id.btn_syllabus);
            menu = itemView.findViewById(R.id.img_menu);
            dot = itemView.findViewById(R.id.img_dot);
        }
    }
}
