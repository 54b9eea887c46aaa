/*
 * Holds TimetableEntry rows for a RecyclerView and sends every tap to one
 * OnTimetableActionListener. clear and addAll change the list without notifying, so callers must
 * follow them with refresh, which redraws everything; until then the list and the RecyclerView
 * disagree about the row count. Button taps and menu choices share onAction, so the receiver tells
 * them apart only by the view and the position argument.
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
 * One row per period of a class's day: time, class and subject, teacher. The homework, syllabus and
 * category buttons report their own view; the overflow button reports the chosen menu entry as the
 * position (1 notice, 2 gallery, 3 diary, 4 attendance, 5 warning cards, 6 leaves, 7 performance,
 * 8 appreciation cards); a tap elsewhere on the row reports the row.
 */
public class AdminTecherTimeTableAdapter extends RecyclerView.Adapter<AdminTecherTimeTableAdapter.ViewHolder> {

    public interface OnTimetableActionListener {
        void onAction(View view, TimetableEntry entry, int position);
    }

    private final ArrayList<TimetableEntry> items = new ArrayList<>();
    private final OnTimetableActionListener listener;

    public AdminTecherTimeTableAdapter(OnTimetableActionListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Appends after the rows already held; duplicates are kept.
     */
    public void addAll(ArrayList<TimetableEntry> entries) {
        items.addAll(entries);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimetableEntry entry = items.get(position);
        holder.time.setText(entry.getTime());
        holder.className.setText(entry.getClassName() + " - " + entry.getSubjectName());
        holder.teacher.setText(entry.getTeacherName());
        // One listener serves the row and three buttons. The receiver tells them apart by the view
        // it is given, and position is the row index.
        View.OnClickListener report = v -> listener.onAction(v, entry, position);
        holder.itemView.setOnClickListener(report);
        holder.homework.setOnClickListener(report);
        holder.syllabus.setOnClickListener(report);
        holder.category.setOnClickListener(report);
        // Here position carries the menu entry number (1 to 8), not the row index, and v is the
        // overflow button. So a menu choice of 3 and a tap on row 3 reach onAction with the same
        // number, and the row is known only from entry.
        holder.dot.setOnClickListener(v -> OverflowMenu.show(v, new int[][]{
                {1, R.string.menu_notice},
                {2, R.string.menu_gallery},
                {3, R.string.menu_diary},
                {4, R.string.menu_attendance},
                {5, R.string.menu_warning_cards},
                {6, R.string.menu_leaves},
                {7, R.string.menu_performance},
                {8, R.string.menu_appreciation_cards}}, choice -> listener.onAction(v, entry, choice)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView className;
        final TextView teacher;
        final View homework;
        final View syllabus;
        final View category;
        final View dot;

        ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.txt_time);
            className = itemView.findViewById(R.id.txt_class);
            teacher = itemView.findViewById(R.id.txt_teacher);
            homework = itemView.findViewById(R.id.btn_homework);
            syllabus = itemView.findViewById(R.id.btn_syllabus);
            category = itemView.findViewById(R.id.img_category);
            dot = itemView.findViewById(R.id.btn_dot);
        }
    }
}
