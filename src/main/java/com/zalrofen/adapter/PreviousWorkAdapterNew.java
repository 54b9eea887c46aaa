/*
 * Shows a list of PreviousWork items, one item_previous_work row each, choosing the type and
 * approval icons from each item's fields. Callers append with addItems and empty with clearItems.
 * Neither of these notifies RecyclerView, so the caller decides when the view refreshes. Taps on a
 * row go to the listener given at construction, together with the item and its position.
 */
package com.zalrofen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrofen.R;
import com.zalrofen.model.PreviousWork;
import com.zalrofen.utils.DateUtils;

import java.util.ArrayList;

/**
 * One row per homework, test or assignment: the type icon, title, subject, date and the approval
 * icon (0 pending, 1 approved, 2 not approved), as the screens' legend dialogs explain them.
 */
public class PreviousWorkAdapterNew extends RecyclerView.Adapter<PreviousWorkAdapterNew.ViewHolder> {

    public interface OnWorkClickListener {
        void onItemClick(View view, PreviousWork work, int position);
    }

    private final ArrayList<PreviousWork> items = new ArrayList<>();
    private final OnWorkClickListener listener;

    public PreviousWorkAdapterNew(OnWorkClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the current list without notifying; call a notify method afterwards to show the
     * new rows.
     */
    public void addItems(ArrayList<PreviousWork> works) {
        items.addAll(works);
    }

    /**
     * Empties the list without notifying; the rows on screen stay until the caller notifies.
     */
    public void clearItems() {
        items.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_previous_work, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PreviousWork work = items.get(position);
        holder.title.setText(work.getTitle());
        holder.subject.setText(work.getSubject());
        // The date carries a time of day, which is parsed here and dropped from the display.
        holder.date.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", work.getDate(), "MMM dd, yyyy"));
        // The comparison ignores case. Any other type, including a null one, falls through to the
        // homework icon.
        if ("Test".equalsIgnoreCase(work.getType())) {
            holder.type.setImageResource(R.drawable.ic_test);
        } else if ("Assignment".equalsIgnoreCase(work.getType())) {
            holder.type.setImageResource(R.drawable.ic_assignment);
        } else {
            holder.type.setImageResource(R.drawable.ic_homework);
        }
        // Any status other than 0, 1 or 2 clears the image. Without this, a recycled row would
        // keep the icon of the item it showed before.
        if (work.getApprovalStatus() == 0) {
            holder.status.setImageResource(R.drawable.ic_waiting);
        } else if (work.getApprovalStatus() == 1) {
            holder.status.setImageResource(R.drawable.ic_approved);
        } else if (work.getApprovalStatus() == 2) {
            holder.status.setImageResource(R.drawable.ic_not_approved);
        } else {
            holder.status.setImageDrawable(null);
        }
        // The position is captured when the row is bound.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, work, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView type;
        final TextView title;
        final TextView subject;
        final TextView date;
        final ImageView status;

        ViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.img_type);
            title = itemView.findViewById(R.id.txt_title);
            subject = itemView.findViewById(R.id.txt_subject);
            date = itemView.findViewById(R.id.txt_date);
            status = itemView.findViewById(R.id.img_status);
        }
    }
}
