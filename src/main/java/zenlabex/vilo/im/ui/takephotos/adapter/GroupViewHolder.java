/*
 * Binds one group name in the group row. The selected group is drawn black and fake-bold, the
 * others use the feedback colour without bold. A red dot shows when the group id is in the
 * adapter's dot set.
 */
package zenlabex.vilo.im.ui.takephotos.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.util.CommonUtil;

class GroupViewHolder extends RecyclerView.ViewHolder {

    final GroupAdapter adapter;
    private TextView nameView;
    private ImageView redDot;
    private TextPaint namePaint;

    public GroupViewHolder(GroupAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = (TextView) itemView.findViewById(R.id.name);
        redDot = (ImageView) itemView.findViewById(R.id.red_dot);
        // The TextView's own paint is kept so bold can be toggled without creating a new paint.
        namePaint = nameView.getPaint();
    }

    public void bind(int position) {
        if (position >= 0 && position < adapter.groups.size()) {
            TietieGroup group = adapter.groups.get(position);
            if (group != null) {
                nameView.setText(group.getGroupName());
                if(adapter.selectedGroupId == group.getGroup_id()) {
                    nameView.setTextColor(adapter.context.getResources().getColor(R.color.black));
                    if (namePaint != null) {
                        namePaint.setFakeBoldText(true);
                    }
                } else {
                    nameView.setTextColor(adapter.context.getResources().getColor(R.color.feedback_bg_color));
                    if (namePaint != null) {
                        namePaint.setFakeBoldText(false);
                    }
                }
                // The dot is hidden first because recycled holders may still show the dot from an
                // earlier group.
                redDot.setVisibility(View.GONE);
                if (CommonUtil.isValid(adapter.selectedIds)) {
                    for (Integer s : adapter.selectedIds) {
                        if (s.intValue() == group.getGroup_id()) {
                            redDot.setVisibility(View.VISIBLE);
                            if (s.intValue() == adapter.selectedGroupId) {
                            }
                        }
                    }
                }
            }
        }
    }
}
