/*
 * Shows CommentItem rows for a RecyclerView, each with its replies built from the JSON text in
 * getReply and added as child views under the comment. setComments and clear change the list
 * without notifying, so the caller must redraw. Every tap goes to one CommentActionListener. The
 * comment's edit and reply share a callback with a null reply, and each reply's edit and delete
 * share another carrying that reply's object, so the receiver tells actions apart by the view.
 * Photos load through Glide with a placeholder; reply photos use the host URL held in
 * PreferenceStore.
 */
package com.zalrofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrofen.R;
import com.zalrofen.model.CommentItem;
import com.zalrofen.utils.PreferenceStore;

import java.util.ArrayList;

/**
 * One row per comment (photo, author, date, text) with its replies listed below it. Delete on a
 * comment goes to onCommentAction; edit and reply on a comment, and edit and delete on a reply, go
 * to onReplyAction with the row's layout, its author and text, and the reply's JSON object (null
 * for the comment itself).
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    public interface CommentActionListener {
        void onCommentAction(View view, CommentItem item, int position);

        void onReplyAction(View view, CommentItem item, int position, View layout, String name, String commentText, JsonObject reply);
    }

    private final ArrayList<CommentItem> items = new ArrayList<>();
    private final Context context;
    private final CommentActionListener listener;

    public CommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setComments(ArrayList<CommentItem> comments) {
        items.clear();
        items.addAll(comments);
    }

    public void clear() {
        items.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's, so the rows take that
        // context's theme.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommentItem item = items.get(position);
        String name = item.getUser().getName();
        holder.name.setText(name);
        holder.date.setText(item.getDate());
        holder.comment.setText(item.getComment());
        Glide.with(context).load(item.getUser().getPhotoUrl(context)).placeholder(R.drawable.person_image_empty).into(holder.photo);
        holder.delete.setOnClickListener(v -> listener.onCommentAction(v, item, position));
        // Update and reply pass the same arguments, so only v tells them apart; the whole row is
        // passed as the layout.
        holder.update.setOnClickListener(v -> listener.onReplyAction(v, item, position, holder.itemView, name, item.getComment(), null));
        holder.reply.setOnClickListener(v -> listener.onReplyAction(v, item, position, holder.itemView, name, item.getComment(), null));

        // Reply views are rebuilt on every bind; without this clear, a recycled row would keep the
        // replies of the comment it showed before.
        holder.replies.removeAllViews();
        // getReply must hold JSON array text; null, empty or non-array text throws here.
        JsonArray replies = JsonParser.parseString(item.getReply()).getAsJsonArray();
        for (int i = 0; i < replies.size(); i++) {
            JsonObject reply = replies.get(i).getAsJsonObject();
            View layout = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, holder.replies, false);
            String replyName = "";
            String photoUrl = null;
            // When SubUserDetails is not an object, such as JSON null, the name stays empty and
            // photoUrl stays null, so the placeholder is shown.
            if (reply.get("SubUserDetails").isJsonObject()) {
                JsonObject user = reply.getAsJsonObject("SubUserDetails");
                replyName = user.get("Name").isJsonNull() ? "" : user.get("Name").getAsString();
                if (!user.get("PhotoPath").isJsonNull()) {
                    // The photo path is joined to the stored host URL by plain concatenation, with
                    // no separator added.
                    photoUrl = PreferenceStore.getHostUrl(context) + user.get("PhotoPath").getAsString();
                }
            }
            String replyText = reply.get("SubCommentText").getAsString();
            ((TextView) layout.findViewById(R.id.txt_name)).setText(replyName);
            ((TextView) layout.findViewById(R.id.txt_comment)).setText(replyText);
            Glide.with(context).load(photoUrl).placeholder(R.drawable.person_image_empty).into((ImageView) layout.findViewById(R.id.img_photo));
            // A final copy is needed because replyName is reassigned above, and lambdas capture
            // only effectively final locals.
            String finalName = replyName;
            // Edit and delete both report the reply's layout, author, text and object, so only v
            // tells them apart.
            View.OnClickListener report = v -> listener.onReplyAction(v, item, position, layout, finalName, replyText, reply);
            layout.findViewById(R.id.textEditCommentRep).setOnClickListener(report);
            layout.findViewById(R.id.textDeleteCommentRep).setOnClickListener(report);
            holder.replies.addView(layout);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView date;
        final TextView comment;
        final View delete;
        final View update;
        final View reply;
        final LinearLayout replies;

        ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.img_photo);
            name = itemView.findViewById(R.id.txt_name);
            date = itemView.findViewById(R.id.txt_date);
            comment = itemView.findViewById(R.id.txt_comment);
            delete = itemView.findViewById(R.id.textDeleteComment);
            update = itemView.findViewById(R.id.textUpdateComment);
            reply = itemView.findViewById(R.id.textReplyComment);
            replies = itemView.findViewById(R.id.layout_replies);
        }
    }
}
