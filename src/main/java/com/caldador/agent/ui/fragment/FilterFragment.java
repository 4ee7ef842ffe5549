/*
 * Shows a filter panel whose rows come from the master_proj_filter string array: two header rows,
 * status rows and date-shortcut rows. A tap on a row toggles either selPosition or
 * dateSelPosition, depending on its position, and redraws the list so the chosen rows show a tick.
 * The start and end date views open a date picker and update startDate and endDate, rejecting a
 * reversed range. The public fields status, startDate and endDate hold the current choice. The OK
 * button hands them to onFilterSelListener, close calls onCancel, and clear resets them to their
 * starting values.
 */
package com.caldador.agent.ui.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener;
import com.orhanobut.logger.Logger;
import com.caldador.agent.R;
import com.caldador.agent.util.CommonUtils;
import com.caldador.core.BaseFragment;
import com.caldador.core.adapter.BaseListAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public class FilterFragment extends BaseFragment  implements OnClickListener{
	/**
	 * Sentinel meaning no row is selected; both selection fields start at it and return to it when
	 * a row is toggled off or cleared.
	 */
	private final int NONE=-1;
	/**
	 * Index of the ticked status row; only one status row can be ticked at a time.
	 */
	private int selPosition=NONE;
	/**
	 * Index of the ticked date-shortcut row, tracked apart from the status row so that one of each
	 * can be ticked together.
	 */
	private int dateSelPosition=NONE;
	private ListView lv_filter;
	List<String> filterList;
	public String status = "全部";
	public String startDate = "";
	public String endDate = "";
	
	@Override
	public int createViewById() {
		return R.layout.frag_master_proj_filter;
	}

	@Override
	public void onInitView() {
        lv_filter = (ListView) findViewById(R.id.lv_filter);
	}

	@Override
	public void onInitData() {
		filterList = Arrays.asList(getResources().getStringArray(R.array.master_proj_filter));
		findViewById(R.id.btn_close).setOnClickListener(this);
		
		lv_filter.setAdapter(new BaseListAdapter<String>(getActivity(),filterList) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// A new row view is inflated on every call, so everything it shows is set from
				// filterList and the selection fields below.
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_sticky_proj_filter, null);
				final TextView tv_name = (TextView) view.findViewById(R.id.tv_proj_filer_name);
				final TextView tv_status = (TextView) view.findViewById(R.id.tv_proj_filer_status);
				final TextView tv_create_date = (TextView) view.findViewById(R.id.tv_proj_filer_create_date);
				final View layout_create_date = view.findViewById(R.id.layout_proj_filer_create_date);
				final TextView tv_create_start_date = (TextView)layout_create_date.findViewById(R.id.tv_proj_filer_start_date);
				final TextView tv_create_end_date = (TextView)layout_create_date.findViewById(R.id.tv_proj_filer_end_date);
				
				// Both date views send their clicks to this fragment's onClick, which tells them
				// apart by view id.
				tv_create_start_date.setOnClickListener(FilterFragment.this);
				tv_create_end_date.setOnClickListener(FilterFragment.this);
				
				String text = filterList.get(position);
				final TextView curTextView;
				// Header rows are recognised by their text, not their position, and get a larger
				// text size and a left icon instead of a tick.
				if(text.equals("客户状态")) {
					tv_status.setVisibility(View.VISIBLE);
					tv_name.setVisibility(View.GONE);
					tv_create_date.setVisibility(View.GONE);
					layout_create_date.setVisibility(View.GONE);
					
					tv_status.setText(text);
					tv_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
					curTextView = tv_status;
				} else if(text.equals("报备时间")) {
					tv_status.setVisibility(View.GONE);
					tv_name.setVisibility(View.GONE);
					tv_create_date.setVisibility(View.VISIBLE);
					tv_create_date.setText(text);
					tv_create_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
					layout_create_date.setVisibility(View.VISIBLE);
					curTextView = tv_create_date;
					// The chosen dates are written only when set; otherwise the date views keep
					// the text from the layout.
					if(!TextUtils.isEmpty(startDate)) tv_create_start_date.setText(startDate);
					if(!TextUtils.isEmpty(endDate)) tv_create_end_date.setText(endDate);
				} else {
					tv_status.setVisibility(View.GONE);
					tv_name.setVisibility(View.VISIBLE);
					tv_create_date.setVisibility(View.GONE);
					layout_create_date.setVisibility(View.GONE);
					
					tv_name.setText(text);
					tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
					curTextView = tv_name;
				}
				
				if (curTextView == tv_status) {
					CommonUtils.setDrawableLeft(context, R.drawable.khzt, tv_status);
				}else if(curTextView == tv_create_date){
					CommonUtils.setDrawableLeft(context, R.drawable.bbsj, tv_create_date);
				}else{
					// A row gets the tick if it is the selected status or the selected date
					// shortcut; other rows have their right drawable cleared.
					if(selPosition == position || dateSelPosition == position){
						CommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, curTextView);
					}else{
						CommonUtils.setDrawableRight(context, 0, curTextView);
					}
				}
				
				view.setBackgroundResource(R.drawable.item_selector);
				
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String text = filterList.get(position);
						// Taps on the two header rows are ignored.
						if(text.equals("客户状态") || text.equals("报备时间")) return;
						
						// Rows after index 6 are date shortcuts; those before it are status rows.
						if(position > 6){	//日期类型
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(new Date());
							// Example: for the 3-day shortcut, the day is moved back by 2, so the
							// range covers today and the two days before it. On the 1st of a
							// month, 1 - 2 = -1, which a lenient Calendar resolves into the
							// previous month. The 1-day shortcut leaves the calendar at today, so
							// start and end fall on the same day.
							if(text.equals("最近1天")){
							}else if(text.equals("最近3天")){
								calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)-2);
							}else if(text.equals("最近10天")){
								calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)-9);
							}
							// Both dates are written on every tap on a shortcut, including the tap
							// that removes its tick; only the clear button empties them.
							endDate = CommonUtils.getTime();
							startDate = CommonUtils.getTime(new Date(calendar.getTimeInMillis()));
							
							if(dateSelPosition == position) {
								dateSelPosition = NONE;
							} else {
								dateSelPosition = position;
							}
						} else{	//普通状态类型
							if(selPosition == position) {
								selPosition = NONE;
							} else {
								selPosition = position;
							}
						}
						
						// Redrawing the list moves the tick to the row that matches the new
						// selection.
						notifyDataSetChanged();
						
						// Status takes the tapped row's text; turning a status row off leaves that
						// text in place, and OK replaces it with an empty string.
						if(position < 6) {
							status = text;
						}
					}
				});
				
				return view;
			}
		});
		lv_filter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				showToast("you click me.");
				
			}
		});
		
		findViewById(R.id.btn_clear).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Calendar calendar = null;
		switch (v.getId()) {
		case R.id.btn_close:
			if(onsel != null) onsel.onCancel();
			break;
		case R.id.btn_ok:
			// When no status row is ticked, an empty status is sent rather than the initial "全部".
			// For example, tapping a status row twice leaves its text in status, but this line
			// blanks it.
			if(selPosition == NONE) status = "";
			
			if(onsel != null) {
				onsel.onComplete(status, startDate, endDate);
				Logger.d(status + "***" + startDate + "***" + endDate);
			}
			break;
		case R.id.btn_clear:
			selPosition = NONE;
			dateSelPosition = NONE;
			status = "全部";
			endDate = "";
			startDate = "";
			((BaseListAdapter<String>)lv_filter.getAdapter()).notifyDataSetChanged();
			break;
		case R.id.tv_proj_filer_start_date:
			// An existing start date seeds the picker; with no date, calendar stays null when
			// passed to chooseDate.
			if(!TextUtils.isEmpty(startDate)) {
				long time = CommonUtils.getTime(startDate);
				calendar = Calendar.getInstance();
				calendar.setTimeInMillis(time);
			}
			CommonUtils.chooseDate(getFragmentManager(), calendar, new OnDateSetListener() {
				@Override
				public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
					// Adding 1 to the picker's month gives the 1-based month used in the date
					// string.
					String tempStartDate = getDateString(year, month+1, day);
					// Both dates are compared as millisecond values from CommonUtils.getTime; an
					// equal start and end is accepted.
					if(!TextUtils.isEmpty(endDate) && CommonUtils.getTime(tempStartDate) > CommonUtils.getTime(endDate)){
						showToast("开始时间必须小于结束时间");
					} else {
						startDate = tempStartDate;
						// A date picked by hand removes the shortcut's tick but keeps both dates.
						dateSelPosition = NONE;
						((BaseListAdapter<String>)lv_filter.getAdapter()).notifyDataSetChanged();
					}
				}
			});
			
			break;
		case R.id.tv_proj_filer_end_date:
			if(!TextUtils.isEmpty(endDate)) {
				long time = CommonUtils.getTime(endDate);
				calendar = Calendar.getInstance();
				calendar.setTimeInMillis(time);
			}
			CommonUtils.chooseDate(getFragmentManager(), calendar, new OnDateSetListener() {
				@Override
				public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
					String tempEndDate = getDateString(year, month+1, day);
					if(!TextUtils.isEmpty(startDate) && CommonUtils.getTime(tempEndDate) < CommonUtils.getTime(startDate)){
						showToast("结束时间必须大于开始时间");
					} else {
						endDate = tempEndDate;
						dateSelPosition = NONE;
						((BaseListAdapter<String>)lv_filter.getAdapter()).notifyDataSetChanged();
					}
				}
			});
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取日期串
	 * @param year
	 * @param month
	 * @param day
	 * @return 格式yyyy-MM-dd
	 */
	private String getDateString(int year, int month, int day) {
		// Example: month 3 and day 7 become "03" and "07"; a four-digit year passes through
		// unchanged.
		String strYear = padTwoDigits(year);
		String strMonth = padTwoDigits(month);
		String strDay = padTwoDigits(day);
		return strYear + "-" + strMonth + "-" + strDay;
	}

	private String padTwoDigits(int num) {
		return num < 10 ? "0" + num : String.valueOf(num);
	}
	
	/**
	 * Null until setOnFilterSelListener is called; close and OK do nothing to notify while it is
	 * unset.
	 */
	onFilterSelListener onsel;
	
	public void setOnFilterSelListener(onFilterSelListener onsel) {
		this.onsel = onsel;
	}
	
	public interface onFilterSelListener {
		void onCancel();
		void onComplete(String status, String stime, String etime);
	}
}
