// Stand-in for TUIKit (not served): the list of conversations - name, time, last message and
// unread count per row.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrorex.gaozhongapp.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This RecyclerView is its own list: setData copies the rows in and redraws them all.
 */
public class ConversationListLayout extends RecyclerView {
    private final List<ConversationInfo> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.conversation_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
                final ConversationInfo info = data.get(position);
                View v = holder.itemView;
                ((TextView) v.findViewById(R.id.conversation_name)).setText(info.getTitle());
                ((TextView) v.findViewById(R.id.conversation_time)).setText(info.lastTime);
                ((TextView) v.findViewById(R.id.conversation_last_msg)).setText(info.lastMessage);
                TextView unread = v.findViewById(R.id.conversation_unread);
                unread.setText(String.valueOf(info.unRead));
                unread.setVisibility(info.unRead > 0 ? VISIBLE : GONE);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            // The position is read at click time through getAdapterPosition, not
                            // the bound one, so it can be NO_POSITION while the layout is
                            // changing.
                            onItemClickListener.onItemClick(view, holder.getAdapterPosition(), info);
                        }
                    }
                });
                v.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (onItemLongClickListener != null) {
                            onItemLongClickListener.OnItemLongClick(view, holder.getAdapterPosition(), info);
                        }
                        // Returning true consumes the long click even when no listener is set.
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
    }

    void setData(List<ConversationInfo> list) {
        data.clear();
        data.addAll(list);
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }
}
