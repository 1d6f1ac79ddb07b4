/*
 * Base adapter for picker dialogs: each row shows the text getName gives for its item, and a
 * marker that is visible only when that text equals the selected string.
 */
package com.dorsaza.jiebaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.structure.BaseObj;

import java.util.List;

/**
 * 对话框列表适配器: one name a row, the selected name marked.
 */
public class DialogListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<?> data;
	private String selected;

	public DialogListAdapter(Context context, List<?> data, String selected) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.selected = selected;
	}

	/**
	 * The name a row shows for its item.
	 */
	protected String getName(Object item) {
		// Items that are not BaseObj fail here with ClassCastException, so a list of any other
		// type needs a subclass that overrides this method.
		return ((BaseObj) item).getName();
	}

	/**
	 * Changes only the stored string; rows show the new mark once the list redraws them.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_text, null);
		}
		String name = getName(data.get(position));
		((TextView) convertView.findViewById(R.id.name)).setText(name);
		// INVISIBLE rather than GONE keeps the marker's space in every row. A null selected string
		// marks no row.
		convertView.findViewById(R.id.selected).setVisibility(
				name.equals(selected) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
