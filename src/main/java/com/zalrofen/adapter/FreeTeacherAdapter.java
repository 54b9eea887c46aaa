/*
 * Lists FreeTeacher names in a RecyclerView and reports a tapped row's view and teacher to one
 * OnItemClickListener. setItems replaces the list and redraws it. clear only empties the list
 * without notifying, so a redraw must follow it, and a later setItems provides one.
 */
package com.zalrofen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.FreeTeacher;

import java.util.ArrayList;

/** One row per free teacher, showing the teacher's name. */
public class FreeTeacherAdapter extends RecyclerView.Adapter<FreeTeacherAdapter.ViewHolder> {

    public interface OnItemClickListener {
        /**
         * No position is passed; the receiver gets only the view and the teacher object.
         */
        void onItemClick(View item, FreeTeacher freeTeacher);
    }

    private final ArrayList<FreeTeacher> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public FreeTeacherAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
    }

    public void setItems(ArrayList<FreeTeacher> teachers) {
        items.clear();
        items.addAll(teachers);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FreeTeacher teacher = items.get(position);
        holder.name.setText(teacher.getTeacherName());
        // The teacher captured at bind time is reported, so a tap always names the teacher this
        // cell shows.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, teacher));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_name);
        }
    }
}
