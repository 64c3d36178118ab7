/*
 * Drives a task list that mixes section titles (String items) with task rows (GroupSummary items),
 * choosing each row's layout from its item type. At most one task is expanded at a time:
 * toggleItem flips the selected flag on GroupSummary items and remembers the expanded index. Task
 * rows bind an icon, progress text, reward, description and up to two buttons. The buttons post
 * messages to the Handler set through setHandler, via TaskDetailListener and TaskGetCoinListener,
 * with the row position as arg1. setHandler must therefore be called before either button can be
 * clicked.
 */
package com.telvivio.aoeququ.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.entity.GroupSummary;
import com.telvivio.aoeququ.imlib.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class TaskAdapter extends BaseAdapter {
    /**
     * Package-private so the two button listeners can post to it; it stays null until setHandler
     * runs.
     */
    Handler handler;

    public final class TaskHolder {
        public ImageView icon;
        public TextView name;
        public TextView reward;
        public TextView progress;
        public ImageView hiddenIcon;
        public View detailInfo;
        public TextView description;
        public Button operationButton;
        public Button getCoinButton;
    }

    public final class TaskTitleHolder {

        public TextView titleView;
    }

    private Context context;
    private LayoutInflater inflater;
    private List<Object> items = new ArrayList<Object>();
    /**
     * View type ids returned by getItemViewType, which only ever produces TYPE_TITLE or TYPE_TASK.
     */
    public final int TYPE_TITLE = 0;
    public final int TYPE_TASK = 1;
    public final int TYPE_OTHER = 2;
    /**
     * -1 means no task is expanded; any other value is the index of the single GroupSummary whose
     * selected flag is true.
     */
    private int selectedPosition = -1;

    /**
     * Non-task positions are ignored. With task 3 expanded, toggling 5 clears 3 and selects 5;
     * toggling 5 again clears it and resets the index to -1. Every change redraws the list.
     */
    public void toggleItem(int position) {
        if (TYPE_TASK == getItemViewType(position)) {
            if (position == selectedPosition) {
                selectedPosition = -1;
                ((GroupSummary) items.get(position)).setSelected(false);
            } else {
                // The previously expanded task is cleared first so only one detail panel is open
                // at once.
                if (selectedPosition != -1) {
                    ((GroupSummary) items.get(selectedPosition)).setSelected(false);
                }
                ((GroupSummary) items.get(position)).setSelected(true);
                selectedPosition = position;
            }
            notifyDataSetChanged();
        }
    }

    public TaskAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setItems(List<Object> items) {
        // Replaces the list reference only; the view shows the new list after
        // notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or for a position at or past the end.
        return null == items ? null : items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns TYPE_TASK for GroupSummary. It returns TYPE_TITLE for a String and for anything else,
     * including null, so those render as title rows.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof String) {
            return TYPE_TITLE;
        } else if (item instanceof GroupSummary) {
            return TYPE_TASK;
        }
        return TYPE_TITLE;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is computed before recycling because it decides which layout and holder the row
        // needs.
        int viewType = getItemViewType(position);
        try {
            if (viewType == TYPE_TASK) {
                TaskHolder holder = null;
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.tt_item_task, null);
                    holder = new TaskHolder();
                    holder.icon = (ImageView) convertView.findViewById(R.id.tt_task_info_icon);
                    holder.name = (TextView) convertView.findViewById(R.id.tt_task_info_name);
                    holder.reward = (TextView) convertView.findViewById(R.id.tt_task_info_golden);
                    holder.progress = (TextView) convertView.findViewById(R.id.tt_task_info_completion);
                    holder.hiddenIcon = (ImageView) convertView.findViewById(R.id.tt_task_info_hidden);
                    holder.detailInfo = convertView.findViewById(R.id.tt_task_detail_info);
                    holder.description = (TextView) convertView.findViewById(R.id.tt_task_detail_info_description);
                    holder.operationButton = (Button) convertView.findViewById(R.id.tt_task_detail_info_operation);
                    holder.getCoinButton = (Button) convertView.findViewById(R.id.tt_task_get_coin);
                    convertView.setTag(holder);
                } else {
                    // getViewTypeCount is not overridden, so BaseAdapter reports a single type and
                    // the list may offer a title row here. The tag check catches that case.
                    Object tag = convertView.getTag();
                    if (tag instanceof TaskHolder) {
                        holder = (TaskHolder) convertView.getTag();
                    }
                }

                // No matching holder means the offered row was of the other kind, so a task row is
                // inflated in its place.
                if (null == holder) {
                    convertView = inflater.inflate(R.layout.tt_item_task, null);
                    holder = new TaskHolder();
                    holder.icon = (ImageView) convertView.findViewById(R.id.tt_task_info_icon);
                    holder.name = (TextView) convertView.findViewById(R.id.tt_task_info_name);
                    holder.reward = (TextView) convertView.findViewById(R.id.tt_task_info_golden);
                    holder.progress = (TextView) convertView.findViewById(R.id.tt_task_info_completion);
                    holder.hiddenIcon = (ImageView) convertView.findViewById(R.id.tt_task_info_hidden);
                    holder.detailInfo = convertView.findViewById(R.id.tt_task_detail_info);
                    holder.description = (TextView) convertView.findViewById(R.id.tt_task_detail_info_description);
                    holder.operationButton = (Button) convertView.findViewById(R.id.tt_task_detail_info_operation);
                    holder.getCoinButton = (Button) convertView.findViewById(R.id.tt_task_get_coin);
                    convertView.setTag(holder);
                }
                // The cast holds because this branch runs only when getItemViewType saw a
                // GroupSummary.
                GroupSummary item = (GroupSummary) getItem(position);
                boolean isComplete = false;
                // With an empty owner name, getLevel() is used as a drawable resource id.
                // Otherwise the owner name is passed to the image loader as the icon source.
                if (TextUtils.isEmpty(item.getOwnerName())) {
                    holder.icon.setImageResource(item.getLevel());
                } else {
                    ImageLoader.getInstance().loadFullImage(holder.icon, item.getOwnerName(), 0);
                }

                // A score of 1 hides the progress text. Any other score shows rank/score; for
                // example, rank 2 and score 5 give "2/5".
                if (item.getScore() == 1) {
                    holder.progress.setVisibility(View.GONE);
                } else {
                    isComplete = true;
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.progress.setText(item.getRank() + "/" + item.getScore());
                }
                if (item.isSelected()) {
                    holder.hiddenIcon.setImageResource(R.drawable.tt_task_hidden_info);
                    holder.detailInfo.setVisibility(View.VISIBLE);
                } else {
                    holder.hiddenIcon.setImageResource(R.drawable.tt_task_show_info);
                    holder.detailInfo.setVisibility(View.GONE);
                }
                // When rank equals score (for example 5 of 5), the coin button is shown and both
                // progress and the expand icon are hidden. Otherwise the coin button is hidden and
                // the expand icon is shown again, which a recycled row needs.
                if (item.getScore() == item.getRank()) {
                    holder.getCoinButton.setVisibility(View.VISIBLE);
                    // The listener captures this bind's position, which reaches the handler as
                    // arg1.
                    holder.getCoinButton.setOnClickListener(new TaskGetCoinListener(this, position));
                    holder.progress.setVisibility(View.GONE);
                    holder.hiddenIcon.setVisibility(View.GONE);
                } else {
                    holder.getCoinButton.setVisibility(View.GONE);
                    holder.hiddenIcon.setVisibility(View.VISIBLE);
                    if (isComplete) {
                        holder.progress.setVisibility(View.VISIBLE);
                    }
                }
                holder.description.setText(item.getAvatarUrl());
                holder.reward.setText(item.getMemberCount() + "");
                // The operation button appears only when there is description text, which also
                // becomes its label.
                if (!TextUtils.isEmpty(item.getDescription())) {
                    holder.operationButton.setVisibility(View.VISIBLE);
                    holder.operationButton.setText(item.getDescription());
                    holder.operationButton.setOnClickListener(new TaskDetailListener(this, position));
                } else {
                    holder.operationButton.setVisibility(View.GONE);
                }
                holder.name.setText(item.getTitle());
                holder.reward.setText(item.getMemberCount() + "");
            } else if (viewType == TYPE_TITLE) {
                TaskTitleHolder holder = null;
                // Title rows follow the same recycling scheme as task rows: a row is reused only
                // if its tag holds a TaskTitleHolder.
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.tt_item_task_title, null);
                    holder = new TaskTitleHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.tt_task_title);
                    convertView.setTag(holder);
                } else {
                    Object tag = convertView.getTag();
                    if (tag instanceof TaskTitleHolder) {
                        holder = (TaskTitleHolder) convertView.getTag();
                    }
                }

                // Inflates a title row when the offered row was a task row.
                if (null == holder) {
                    convertView = inflater.inflate(R.layout.tt_item_task_title, null);
                    holder = new TaskTitleHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.tt_task_title);
                    convertView.setTag(holder);
                }
                String item = (String) getItem(position);
                holder.titleView.setText(item);
            }
        } catch (Exception e) {
        }
        // Any exception above is swallowed, and the row is returned as far as it was bound.
        return convertView;
    }
}
