/*
 * Forwards each overridden adapter call to the wrapped BaseExpandableListAdapter, so the list
 * shows, counts and recycles rows exactly as the wrapped adapter decides. The wrapped reference is
 * the only state kept; observers, notifications and expand or collapse callbacks all land on the
 * wrapped object.
 */
package com.prinelia.widget.expandlistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * 包装一个 BaseExpandableListAdapter, 所有方法都转给它
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Must be non-null, since every method dereferences it without a check.
     */
    private final BaseExpandableListAdapter mWrapped;

    public WrapperExpandableListAdapter(BaseExpandableListAdapter wrapped) {
        mWrapped = wrapped;
    }

    /**
     * Observers register on the wrapped adapter, so a notifyDataSetChanged made directly on that
     * adapter still reaches the list holding this wrapper.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mWrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mWrapped.unregisterDataSetObserver(observer);
    }

    /**
     * Forwarded so that a change notice sent through the wrapper reaches the observers the wrapped
     * adapter holds. The wrapper's own observer list never receives registrations.
     */
    @Override
    public void notifyDataSetChanged() {
        mWrapped.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        mWrapped.notifyDataSetInvalidated();
    }

    @Override
    public int getGroupCount() {
        return mWrapped.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mWrapped.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mWrapped.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mWrapped.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mWrapped.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mWrapped.getChildId(groupPosition, childPosition);
    }

    /**
     * Combined ids come from the wrapped adapter, so the ids the list uses to track expansion and
     * selection match what the wrapped adapter alone would give.
     */
    @Override
    public long getCombinedGroupId(long groupId) {
        return mWrapped.getCombinedGroupId(groupId);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return mWrapped.getCombinedChildId(groupId, childId);
    }

    @Override
    public boolean hasStableIds() {
        return mWrapped.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return mWrapped.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return mWrapped.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return mWrapped.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mWrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEmpty() {
        return mWrapped.isEmpty();
    }

    /**
     * The list calls these on expand and collapse, and forwarding lets the wrapped adapter react
     * to those events.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        mWrapped.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        mWrapped.onGroupCollapsed(groupPosition);
    }

    /**
     * Type counts and types are forwarded together, so each convertView passed to a view method
     * comes from a view of the matching wrapped type.
     */
    @Override
    public int getGroupTypeCount() {
        return mWrapped.getGroupTypeCount();
    }

    @Override
    public int getGroupType(int groupPosition) {
        return mWrapped.getGroupType(groupPosition);
    }

    @Override
    public int getChildTypeCount() {
        return mWrapped.getChildTypeCount();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return mWrapped.getChildType(groupPosition, childPosition);
    }
}
