/*
 * Presents one expandable group per class name and, under each group, a single child: a
 * four-column grid of that class's entries. The entries are looked up in the map by the class
 * name. classNames sets the group order and must use the same strings as the map's keys. Each
 * group header is a padded TextView showing the name.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.bean.QuanQinBean;
import com.bravalor.hsh.anyouphone.view.GrapeGridview;

import java.util.List;
import java.util.Map;

/**
 * 全勤宝宝：每个班一组，组名是班级名，组下是该班宝宝的头像表格
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	private List<String> classNames;
	private Map<String, List<QuanQinBean.QuanQinBean1>> map;

	public ExpandableListViewAdapter(Activity activity, List<String> classNames,
			Map<String, List<QuanQinBean.QuanQinBean1>> map) {
		this.activity = activity;
		this.classNames = classNames;
		this.map = map;
	}

	@Override
	public int getGroupCount() {
		return classNames.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// There is always exactly one child, because the whole class is shown as one grid and not
		// as one row per entry.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return classNames.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is the class's whole list, not a single entry.
		return map.get(classNames.get(groupPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new TextView is built on every call; convertView is not reused.
		TextView tv = new TextView(activity);
		tv.setPadding(20, 20, 20, 20);
		tv.setText(classNames.get(groupPosition));
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		GrapeGridview gv = new GrapeGridview(activity);
		// Four entries per row, so for example 10 entries fill three rows of 4, 4 and 2.
		gv.setNumColumns(4);
		// A new QuanQinPersonAdapter is built for the class's list each time the child is drawn.
		gv.setAdapter(new QuanQinPersonAdapter(activity, map.get(classNames.get(groupPosition))));
		return gv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children cannot be selected; the grid inside carries the content.
		return false;
	}
}
