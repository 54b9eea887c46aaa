/*
 * Shows search results as item_search_student rows and sends every click on a row to one listener.
 * The attendance, homework, notice and contact-number buttons share one handler with the row
 * itself, so the listener tells them apart by the view it receives. The overflow button opens an
 * OverflowMenu, and the listener gets the menu choice in the position argument. setItems replaces
 * the list without notifying, and clear empties it and notifies.
 */
package com.zalrofen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.Student;

import java.util.ArrayList;

/**
 * One row per found student: name, class, roll number, contact number, and the attendance, homework, notice
 * buttons, each reporting its own view (the number too). The overflow button reports the chosen
 * menu entry as the position (1 performance, 2 gallery, 3 warning cards, 4 leaves, 5 fees, 6 call);
 * a tap elsewhere on the row reports the row.
 */
public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, Student student, int position);
    }

    private final ArrayList<Student> items = new ArrayList<>();
    private final ItemClickListener listener;

    public SearchStudentAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the list and notifies, so the old results disappear at once.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list and does not notify; the caller has to notify before the new results
     * show.
     */
    public void setItems(ArrayList<Student> students) {
        items.clear();
        items.addAll(students);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_student, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Student student = items.get(position);
        holder.name.setText(student.getName());
        holder.className.setText(student.getClassName());
        // The roll number is inserted into the search_roll_no format string, not shown bare.
        holder.rollNo.setText(holder.itemView.getContext().getString(R.string.search_roll_no, student.getRollNo()));
        holder.contactNumber.setText(student.getContactNumber());
        // One handler serves the row and its four buttons. The clicked view is what identifies the
        // action, and the position is captured at bind time.
        View.OnClickListener report = v -> listener.onItemClick(v, student, position);
        holder.itemView.setOnClickListener(report);
        holder.contactNumber.setOnClickListener(report);
        holder.attendance.setOnClickListener(report);
        holder.homework.setOnClickListener(report);
        holder.notice.setOnClickListener(report);
        // The view passed on is the overflow button, and the third argument is the menu id (1 to
        // 6), not the row position. So a listener has to check the view before it reads that
        // number as a position.
        holder.dot.setOnClickListener(v -> OverflowMenu.show(v, new int[][]{
                {1, R.string.menu_performance},
                {2, R.string.menu_gallery},
                {3, R.string.menu_warning_cards},
                {4, R.string.menu_leaves},
                {5, R.string.menu_fees},
                {6, R.string.menu_call}}, choice -> listener.onItemClick(v, student, choice)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView className;
        final TextView rollNo;
        final TextView contactNumber;
        final View attendance;
        final View homework;
        final View notice;
        final View dot;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_name);
            className = itemView.findViewById(R.id.txt_class);
            rollNo = itemView.findViewById(R.id.txt_roll);
            contactNumber = itemView.findViewById(R.id.txt_contactNumber);
            attendance = itemView.findViewById(R.id.btn_attandance);
            homework = itemView.findViewById(R.id.btn_homework);
            notice = itemView.findViewById(R.id.btn_notice);
            dot = itemView.findViewById(R.id.btn_dot);
        }
    }
}
