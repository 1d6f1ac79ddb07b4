/*
 * Shows a list of strings passed in by the caller and returns the one the user taps. The list
 * arrives in the launching intent's extras under relevanceData; a tap puts the chosen string under
 * relevanceResult, sets RESULT_OK and finishes, so the caller has to start this activity for a
 * result.
 */
package com.dorsaza.jiebaotong.supply;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsaza.jiebaotong.R;
import com.dorsaza.jiebaotong.adapter.RelevanceAdapter;

import java.util.List;

import org.dorsaza.base.BaseActivity;

public class RelevanceActivity extends BaseActivity {
	private ListView relevanceList;
	private RelevanceAdapter relevanceDialogListAdapter;
	private List<String> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relevance_page);
		iniList();

	}

	private void iniList() {
		intent = getIntent();
		// Requires extras holding a relevanceData string list; without extras this line throws.
		data = intent.getExtras().getStringArrayList("relevanceData");
		relevanceList = (ListView) findViewById(R.id.listview);
		relevanceList.setDivider(getResources().getDrawable(R.drawable.city_line));
		relevanceDialogListAdapter = new RelevanceAdapter(this, data, "相关0");
		relevanceList.setAdapter(relevanceDialogListAdapter);
		relevanceList.setOnItemClickListener(new MyListViewOnItemClickListener());
	}

	@Override
	public void onClick(View v) {

	}

	private class MyListViewOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			intent = getIntent();
			// Clears the inherited bundle first so only the chosen string goes back with the
			// result.
			bundle.clear();
			// position indexes data directly because the adapter was built over the same list.
			bundle.putString("relevanceResult", data.get(position));
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
