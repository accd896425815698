/*
 * A view for choosing a year and a month, built from an inflated layout with two PickerView
 * wheels, a title, and confirm and cancel buttons. init takes the starting year and month from the
 * given Calendar, or from the current time when it is null. It then sends both wheels' selections
 * to this object's onSelect and fills the wheels through updateDate. Wheel selections change the
 * year and month fields and rewrite the title, and the setters replace the fields and refill both
 * wheels. Confirm hands the held values, as milliseconds from ShanghaiDateUtil.toMillis, to the
 * listener, and cancel only hides the view.
 */
package com.belrebex.minisinglesdk.widget.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.ShanghaiDateUtil;

import java.util.Calendar;
import java.util.List;

public class yyyyMMPicker extends RelativeLayout implements PickerView.OnSelectListener {

    private List<String> yearList;
    private List<String> monthList;

    private TimeSelectListener listener;

    PickerView yearPicker;
    PickerView monthPicker;
    LinearLayout dialogContent;
    TextView confirmTv;
    TextView cancelTv;
    RelativeLayout contentLayout;
    View bgView;

    TextView titleDateTv;
    LinearLayout titleLayout;


    /**
     * year is the full year as Calendar.YEAR gives it. month is 0-based when it is set from
     * Calendar.MONTH in init and setTime. onSelect instead takes month from
     * DateListUtils.parseMonth.
     */
    private int year;
    private int month;


    private Context context;

    public yyyyMMPicker(Context context, Calendar date) {
        super(context);
        this.context = context;
        init(date);
    }

    public yyyyMMPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(null);
    }

    public yyyyMMPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(null);
    }

    /**
     * Both lists are rebuilt on every call, the year list from the held year. Each wheel is then
     * told which entry to select by the text that formatYear or formatMonth makes from the held
     * value.
     */
    private void updateDate() {
        yearList = DateListUtils.getYearListAround(year);
        monthList = DateListUtils.getMonthList();
        yearPicker.setData(yearList);
        this.yearPicker.setSelected(DateListUtils.formatYear(year));
        monthPicker.setData(monthList);
        this.monthPicker.setSelected(DateListUtils.formatMonth(month));
    }

    private void init(Calendar date) {
        // Inflating with this view as the root attaches the layout to it, so the findViewById
        // lookups below search this picker's own children.
        View inflate = inflate(context, R.layout.miniapp_year_month_picker, this);

        bgView = inflate.findViewById(R.id.bg_view);
        titleDateTv = (TextView) inflate.findViewById(R.id.title_date_tv);
        titleLayout = (LinearLayout) inflate.findViewById(R.id.title);
        yearPicker = (PickerView) inflate.findViewById(R.id.year_pickview);
        monthPicker = (PickerView) inflate.findViewById(R.id.month_pickview);
        dialogContent = (LinearLayout) inflate.findViewById(R.id.dialog_content);
        confirmTv = (TextView) inflate.findViewById(R.id.confirm_tv);
        cancelTv = (TextView) inflate.findViewById(R.id.btnCancel);
        contentLayout = (RelativeLayout) inflate.findViewById(R.id.layout);


        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The month stays in Calendar.MONTH's 0-based form, as it is read. Day is
                    // fixed at 1 and hour and minute at 0, so only year and month reach the
                    // listener.
                    listener.onTimeSelected(ShanghaiDateUtil.toMillis(year,month,1,0,0));
                }
            }
        });
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sets GONE without telling the listener. The view stays in its parent and
                // can be shown again with its held values.
                setVisibility(GONE);
            }
        });

        // The two XML constructors always pass null, so those pickers start at the current year
        // and month in the device's default time zone.
        if (date == null) {
            date = Calendar.getInstance();
            date.setTimeInMillis(System.currentTimeMillis());
        }
        year = date.get(Calendar.YEAR);
        month = date.get(Calendar.MONTH);


        // Both wheels report to the same onSelect, which tells them apart by view id.
        yearPicker.setOnSelectListener(this);
        monthPicker.setOnSelectListener(this);

        updateDate();
    }

    @Override
    public void onSelect(PickerView view, int index, String value) {

        // A parse result below 0 is ignored, so the field keeps its previous value. The title
        // below is still rewritten from the held year and month.
        if (view.getId() == R.id.year_pickview) {
            int tempYear = DateListUtils.parseYear(value);
            if (tempYear >= 0) {
                year = tempYear;
            }
        } else if (view.getId() == R.id.month_pickview) {
            int tempMonth = DateListUtils.parseMonth(value);
            if (tempMonth >= 0) {
                month = tempMonth;
            }
        }
        titleDateTv.setText(DateListUtils.formatYearMonth(year, month));

    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * A null or empty string changes nothing. Color.parseColor runs before any view is touched, so
     * a string it cannot read throws into the catch and leaves all colours as they were. A valid
     * string such as "#FF0000" colours the title text, both wheel lines and the confirm text.
     */
    public void setMainColor(String color) {
        if(!TextUtils.isEmpty(color)){
            try{
                int c = Color.parseColor(color);
                titleDateTv.setTextColor(c);
                yearPicker.setLineColor(c);
                monthPicker.setLineColor(c);
                confirmTv.setTextColor(c);
            }catch (Exception e){
                //无处理
            }
        }
    }

    /**
     * 设置月份
     */
    public void setMonth(int month) {
        // The value is stored as given, with no range check, and both wheels are refilled.
        this.month = month;
        updateDate();
    }

    /**
     * 设置
     * @param listener 监听
     */
    public void setPickerListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public void setTime(long timeMillis) {
        Calendar c = ShanghaiDateUtil.getShanghaiCalendar();
        // Year and month are read in the Shanghai time zone, the same zone that confirm uses
        // through ShanghaiDateUtil.toMillis.
        c.setTimeInMillis(timeMillis);
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH);
        updateDate();
    }

    /**
     * This overload reads year and month in the Calendar's own time zone, not the Shanghai zone
     * that setTime(long) uses.
     */
    public void setTime(Calendar time) {
        this.year = time.get(Calendar.YEAR);
        this.month = time.get(Calendar.MONTH);
        updateDate();
    }

    /**
     * The year is stored without a check, and updateDate rebuilds the year list from the new
     * value.
     */
    public void setYear(int year) {
        this.year = year;
        updateDate();
    }

}
