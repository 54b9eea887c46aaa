/*
 * Shows test results as item_test_result rows: subject, test name, raw date, and marks over
 * maximum marks. setItems swaps the whole list and notifies RecyclerView. A tap on a row hands
 * that row's TestResult to the listener; unlike the other adapters here, no position is passed.
 */
package com.zalrofen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.TestResult;

import java.util.ArrayList;

/** One row per test: subject, test, date and the marks out of the maximum; a tap reports the row's test. */
public class TestResultAdapter extends RecyclerView.Adapter<TestResultAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View item, TestResult result);
    }

    private final ArrayList<TestResult> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public TestResultAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears, refills and notifies in one call, so the screen always matches the list passed in.
     */
    public void setItems(ArrayList<TestResult> results) {
        items.clear();
        items.addAll(results);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TestResult result = items.get(position);
        holder.subject.setText(result.getSubjectName());
        holder.test.setText(result.getTestName());
        // The date is shown exactly as received, with no format conversion.
        holder.date.setText(result.getTestDate());
        // String concatenation joins the two values with a slash, so marks 45 and max 50 show as
        // "45/50".
        holder.marks.setText(result.getMarks() + "/" + result.getMaxMarks());
        // Only the clicked view and the result are reported, not the position.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, result));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView subject;
        final TextView test;
        final TextView date;
        final TextView marks;

        ViewHolder(View itemView) {
            super(itemView);
            subject = itemView.findViewById(R.id.txt_subject);
            test = itemView.findViewById(R.id.txt_test);
            date = itemView.findViewById(R.id.txt_date);
            marks = itemView.findViewById(R.id.txt_marks);
        }
    }
}
