/*
 * Shows a bottom-anchored dialog for picking a year and a month, then reports the pick as two
 * strings. onCreate turns the arguments into a wheel index and a grid index; onCreateView builds a
 * year wheel and a twelve-cell month grid, and tracks the shown year in the year field. A month
 * tap sends the current year and the tapped month to the listener and closes the dialog. onStart
 * then sizes the window to full screen width and a fixed height.
 */
package com.brivatix.chaoaicai.home.asset;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.common.custome.wheelview.OnWheelChangedListener;
import com.brivatix.common.custome.wheelview.WheelView;
import com.brivatix.common.custome.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class PickDateFragment extends DialogFragment {
    private String year;
    private String month;
    private MonthAdapter monthAdapter;
    private YearAdapter yearAdapter;
    private GridView gridView;
    private OnDateSelectListener onDateSelectListener;
    private int selectYear;
    private int selectMonth;
    private String currentYear;
    private String currentMonth;
    /**
     * Base year for wheel indexes. It must match the 1992 start in YearAdapter, so that index =
     * year - firstYear.
     */
    private int firstYear = 1992;
    private WheelView wheelView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentYear = bundle.getString("year");
            currentMonth = bundle.getString("month");
            selectYear = Integer.parseInt(bundle.getString("YEAR_param")) - firstYear;
            selectMonth = Integer.parseInt(bundle.getString("MONTH_patam")) - 1;
        }
    }

    /**
     * Must be set before the user taps a month, because onItemClick calls the listener without a
     * null check.
     */
    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置dialog背景透明
        View view = inflater.inflate(R.layout.fragment_pick_date, null);
        //初始化 年选择器
        yearAdapter = new YearAdapter(getActivity(), currentYear);
        wheelView = (WheelView) view.findViewById(R.id.yearPicker);
        // Three rows are visible, with the chosen year in the middle row.
        wheelView.setVisibleItems(3);
        wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        wheelView.setWheelForeground(R.drawable.wheel_val_holo);
        wheelView.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
        wheelView.setViewAdapter(yearAdapter);
        wheelView.setCurrentItem(selectYear);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only the year field changes here; nothing is reported until a month is tapped.
                year = yearAdapter.getYears().get(newValue);
            }
        });

        // Seeds the year from the starting index, so a month tap with no scroll still reports the
        // preset year.
        year = yearAdapter.getYears().get(selectYear);

        //初始化月选择器
        monthAdapter = new MonthAdapter(getActivity(), selectMonth);
        gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(monthAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Moves the highlight to the tapped cell; notifyDataSetChanged makes every cell
                // redraw, so the old cell loses its circle.
                monthAdapter.setSelectPosition(position);
                monthAdapter.notifyDataSetChanged();
                // Example: position 0 gives "1", and position 11 gives "12".
                month = monthAdapter.getMonths()[position];
                onDateSelectListener.onDateSelect(year, month);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    // Unlike dismiss, this does not throw if the activity's state was already
                    // saved.
                    dismissAllowingStateLoss();
                } else {
                    dismiss();
                }
            }
        });

        // Month shown as selected before any tap; the click handler overwrites it before calling
        // the listener.
        month = monthAdapter.getMonths()[selectMonth];
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        /**
         * 设置dialog大小
         */
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Full screen width; with BOTTOM gravity the dialog sits like a bottom sheet.
        layoutParams.width = dm.widthPixels;
        layoutParams.height = this.getResources().getDimensionPixelOffset(R.dimen.pick_date_dialog_height);
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    public interface OnDateSelectListener {
        void onDateSelect(String year, String month);
    }


    /**
     * Fixed 1–12 month list. Resource id 0 is passed to super because getView inflates month_item
     * itself.
     */
    private class MonthAdapter extends ArrayAdapter<String> {
        /**
         * Grid position of the highlighted month, 0-based, so month = position + 1.
         */
        int selectPosition;
        final String[] months = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

        public MonthAdapter(Context context, int selectMonth) {
            super(context, 0);
            selectPosition = selectMonth;
        }

        public String[] getMonths() {
            return months;
        }

        @Override
        public int getCount() {
            // Always 12. The count comes from the array because the adapter's own list is never
            // filled.
            return months.length;
        }

        @Override
        public String getItem(int position) {
            return months[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled cells keep their TextView in a ViewHolder tag, which avoids a findViewById
            // call on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.month_item, null);
                viewHolder = new ViewHolder();
                viewHolder.month = (TextView) convertView.findViewById(R.id.month);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.month.setText(getItem(position));

            // Each bind sets both the background and the text colour, so a recycled cell never
            // keeps the previous cell's highlight.
            if (position == selectPosition) {
                viewHolder.month.setBackgroundResource(R.drawable.circle_bg);
                viewHolder.month.setTextColor(getResources().getColor(R.color.white_bg_color));
            } else {
                viewHolder.month.setBackgroundResource(R.drawable.transparent_rectangle);
                viewHolder.month.setTextColor(getResources().getColor(R.color.black));
            }
            return convertView;

        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }
    }

    private class ViewHolder {
        TextView month;
    }


    private class YearAdapter extends AbstractWheelTextAdapter {
        private ArrayList<String> years;

        protected YearAdapter(Context context, String currentYear) {
            super(context, R.layout.year_holo_layout, R.id.year);
            int yearCount = Integer.parseInt(currentYear);
            years = new ArrayList<>();
            // Inclusive range. Example: currentYear "2016" gives 25 entries, with index 0 "1992"
            // and index 24 "2016".
            for (int i = 1992; i <= yearCount; i++) {
                years.add(String.valueOf(i));
            }
        }

        @Override
        protected CharSequence getItemText(int index) {
            return years.get(index);
        }

        @Override
        public int getItemsCount() {
            return years.size();
        }

        /**
         * Returns the live list. The fragment uses it to map wheel indexes back to year strings.
         */
        public ArrayList<String> getYears() {
            return years;
        }
    }
}
