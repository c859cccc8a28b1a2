/*
 * Lets the user pick a city from the cities.json asset, grouped by the initial of its pinyin, and
 * returns the choice to the caller. initViews parses the asset with Gson. filledData then tags
 * each city with a sort letter and gathers the distinct letters into keys. These letters become
 * the static SideBar.letters, and the list is sorted with PinyinComparator before it goes to the
 * adapter. Touching a side-bar letter scrolls to that letter's first row. Tapping a row sets
 * RESULT_OK with the City and finishes. onResume shows the name of the city passed in by the
 * caller.
 */
package com.garratia.easycar.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.garratia.easycar.model.City;
import com.garratia.easycar.model.Citys;
import com.garratia.easycar.ui.base.CarBaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CitySelectActivity extends CarBaseActivity {

	private SideBar sideBar;
	private TextView dialog;
	private CityAdapter adapter;
	private ListView sortListView;
	private List<City> SourceDateList;
	private PinyinComparator pinyinComparator;
	private Gson gson = new Gson();
	/**
	 * The TreeSet keeps each sort letter once and in string order. Because '#' sorts before 'A',
	 * cities tagged B, A, # and A give {"#", "A", "B"}.
	 */
	private Set<String> keys = new TreeSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_message_dialog);
		initViews();
	}

	private void initViews() {
		super.initUI();
		findViewById(com.garratia.ucarknow.R.id.address_search_part).setVisibility(View.GONE);
		// 按拼音排序的比较器
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(com.garratia.ucarknow.R.id.sidrbar);
		dialog = (TextView) findViewById(com.garratia.ucarknow.R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A result of -1 means no row has that letter, and the list is then left where it
				// is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(com.garratia.ucarknow.R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City city = adapter.getItem(position);
				Toast.makeText(getApplication(), city.getName(), Toast.LENGTH_SHORT).show();
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				// The caller reads the chosen City from the extras under "result".
				bundle.putSerializable("result", city);
				resultIntent.putExtras(bundle);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});

		String cityJson = getFromAssets("cities.json");
		Citys citys = gson.fromJson(cityJson, Citys.class);

		SourceDateList = filledData(citys);

		// The array's size matches keys, so toArray fills this array. SideBar.letters is static,
		// so every SideBar sees these letters.
		SideBar.letters = new String[keys.size()];

		SideBar.letters = keys.toArray(SideBar.letters);
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new CityAdapter(this, SourceDateList);

		sortListView.setAdapter(adapter);

	}

	/**
	 * 获取assets下的文件
	 */
	public String getFromAssets(String fileName) {
		// Lines are joined with no separator, so line breaks are dropped; JSON parsing does not
		// need them. On any exception the trace is printed and whatever text was read so far is
		// returned.
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				Result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}

	/**
	 * 为ListView填充数据
	 */
	private List<City> filledData(Citys citys) {
		List<City> mSortList = new ArrayList<City>();
		for (City city : citys.getData()) {
			String pinyin = city.getPinyin();
			// 取拼音首字母
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文
			if (sortString.matches("[A-Z]")) {
				keys.add(sortString.toUpperCase());
				city.setSortLetters(sortString.toUpperCase());
			} else {
				keys.add("#");
				city.setSortLetters("#");
			}

			mSortList.add(city);
		}
		return mSortList;

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case com.garratia.ucarknow.R.id.back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected int getLable() {
		return com.garratia.ucarknow.R.string.city_select;
	}

	@Override
	protected void initLogics() {

	}

    @Override
	protected void onResume() {
		super.onResume();
		// The current city comes from the launching intent's "currentCity" extra and is read again
		// on each resume.
		Serializable obj = getIntent().getSerializableExtra("currentCity");
		TextView selectCityTv = (TextView) findViewById(com.garratia.ucarknow.R.id.current_select_city_label);
		if(obj != null){
			City currCity = (City) obj;
			selectCityTv.setText(currCity.getName());
		}else{
			selectCityTv.setText("获取失败");
		}
	}
}
