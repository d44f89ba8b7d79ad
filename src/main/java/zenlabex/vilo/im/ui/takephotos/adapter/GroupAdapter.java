/*
 * RecyclerView adapter for the row of group names above the filter strip. It holds its own copy of
 * the groups plus two pieces of selection state: one selected group id, drawn bold, and a set of
 * group ids that show a red dot. GroupViewHolder reads these fields directly when it binds.
 * selectGroup records the last group through UpdateRemindController when that group is in the dot
 * set. deselectGroup removes a dot and marks the group as watched.
 */
package zenlabex.vilo.im.ui.takephotos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zenlabex.vilo.im.logic.edit.UpdateRemindController;

import re.vilo.framework.utils.DensityUtils;

public class GroupAdapter extends RecyclerView.Adapter {

    /**
     * Id of the highlighted group; 0 until selectGroup is called.
     */
    int selectedGroupId;
    /**
     * Group ids that get a red dot in GroupViewHolder.
     */
    Set<Integer> selectedIds = new HashSet<>();

    List<TietieGroup> groups = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;
    private int spacing;
    private int defaultSpacing;

    public GroupAdapter(Context context) {
        this.context = context;
        // 10 dp converted to pixels for this context's density.
        spacing = DensityUtils.dpToPx(context, 10);
        defaultSpacing = spacing;
        this.inflater = LayoutInflater.from(context);
    }

    public void setGroups(List<TietieGroup> groups) {
        List<TietieGroup> groupList = groups == null ? new ArrayList<TietieGroup>() : groups;
        this.groups.clear();
        this.groups.addAll(groupList);
        notifyDataSetChanged();
    }

    public void setSelectedIds(Set<Integer> selectedIds) {
        // Copies into the existing set; null clears it.
        Set<Integer> selectedList = selectedIds == null ? new HashSet<Integer>() : selectedIds;
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedList);
    }

    /**
     * Removes the first matching id and returns at once, so the loop never continues over a set it
     * has just changed. A group id that is absent from the set causes no call to
     * UpdateRemindController.
     */
    public void deselectGroup(int groupId) {
        if (CommonUtil.isValid(selectedIds)) {
            for (Integer s : selectedIds) {
                if (s.intValue() == groupId) {
                    selectedIds.remove(s);
                    UpdateRemindController.getInstance().markGroupWatched(groupId);
                    return;
                }
            }
        }
    }

    public TietieGroup getGroup(int position) {
        // Returns null for an invalid list or an out-of-range position.
        return (CommonUtil.isValid((Object) groups) && position >= 0 && position < groups.size()) ? groups.get(position) : null;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_player_list, parent, false);
        return new GroupViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public long getItemId(int position) {
        // Unlike getGroup, this has no range check, so an invalid position throws.
        TietieGroup group = groups.get(position);
        return group == null ? -1 : group.getGroup_id();
    }

    @Override
    public int getItemViewType(int position) {
        TietieGroup group = groups.get(position);
        return group == null ? -1 : group.getGroup_id();
    }

    public void selectGroup(int groupId) {
        this.selectedGroupId = groupId;
        // The last group is saved only when the newly selected group still has a red dot.
        if (CommonUtil.isValid(selectedIds) && selectedIds.contains(groupId)) {
            UpdateRemindController.getInstance().saveLastGroup(groupId);
        }
        // A full refresh is needed because both the old and the new selected rows change style.
        notifyDataSetChanged();
    }
}
