/*
 * A view for choosing only a year, with one PickerView wheel and confirm and cancel buttons. init
 * takes the start year from the given Calendar, or from the current time when it is null, sends
 * the wheel to onSelect and fills it through updateDate. Selections change the year field, while
 * setYear and setTime replace it and refill the wheel. Confirm reports midnight on January 1 of
 * the held year through ShanghaiDateUtil.toMillis, and cancel only hides the view.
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

public class yyyyPicker extends RelativeLayout implements PickerView.OnSelectListener {

    private List<String> yearList;
    private TimeSelectListener listener;

    PickerView yearPicker;
    LinearLayout dialogContent;
    TextView confirmTv;
    TextView cancelTv;
    RelativeLayout contentLayout;
    View bgView;


    private int year;


    private Context context;

    public yyyyPicker(Context context, Calendar date) {
        super(context);
        this.context = context;
        init(date);
    }

    public yyyyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(null);
    }

    public yyyyPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(null);
    }

    /**
     * The year list is rebuilt from the held year on every call, and the wheel then selects the
     * entry whose text matches formatYear(year).
     */
    private void updateDate() {
        yearList = DateListUtils.getYearListAround(year);
        yearPicker.setData(yearList);
        this.yearPicker.setSelected(DateListUtils.formatYear(year));
    }

    private void init(Calendar date) {
        // Inflating with this view as the root attaches the layout to it, so the lookups below
        // search this picker's children.
        View inflate = inflate(context, R.layout.miniapp_year_picker, this);

        bgView = inflate.findViewById(R.id.bg_view);
        yearPicker = (PickerView) inflate.findViewById(R.id.year_pickview);
        dialogContent = (LinearLayout) inflate.findViewById(R.id.dialog_content);
        confirmTv = (TextView) inflate.findViewById(R.id.confirm_tv);
        cancelTv = (TextView) inflate.findViewById(R.id.btnCancel);
        contentLayout = (RelativeLayout) inflate.findViewById(R.id.layout);


        confirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Month 0 and day 1 are fixed, so for a held year of 2024 the listener gets
                    // toMillis(2024, 0, 1, 0, 0), the start of that year.
                    listener.onTimeSelected(ShanghaiDateUtil.toMillis(year,0,1,0,0));
                }
            }
        });
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not told of a cancel. The view is only set to GONE and keeps its
                // held year.
                setVisibility(GONE);
            }
        });

        // Both XML constructors pass null, so they start at the current year in the device's
        // default time zone.
        if (date == null) {
            date = Calendar.getInstance();
            date.setTimeInMillis(System.currentTimeMillis());
        }
        year = date.get(Calendar.YEAR);


        yearPicker.setOnSelectListener(this);

        updateDate();
    }

    @Override
    public void onSelect(PickerView view, int index, String value) {

        // Only the year wheel is handled. A parse result below 0 leaves year unchanged, and no
        // title is updated here.
        if (view.getId() == R.id.year_pickview) {
            int tempYear = DateListUtils.parseYear(value);
            if (tempYear >= 0) {
                year = tempYear;
            }
        }

    }

    public int getYear() {
        return year;
    }

    /**
     * A null or empty string does nothing. A string that Color.parseColor cannot read is caught
     * before any change, and a valid one colours only the wheel line and the confirm text.
     */
    public void setMainColor(String color) {
        if(!TextUtils.isEmpty(color)) {
            try {
                int c = Color.parseColor(color);
                yearPicker.setLineColor(c);
                confirmTv.setTextColor(c);
            } catch (Exception e) {
                //无处理
            }
        }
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
        // The year is read in the Shanghai time zone, matching the value the confirm callback gives.
        c.setTimeInMillis(timeMillis);
        this.year = c.get(Calendar.YEAR);
        updateDate();
    }

    /**
     * The year is read in the Calendar's own time zone, not the Shanghai zone that setTime(long)
     * uses.
     */
    public void setTime(Calendar time) {
        this.year = time.get(Calendar.YEAR);
        updateDate();
    }

    /**
     * The year is stored without a range check, and updateDate rebuilds the list from the new
     * value.
     */
    public void setYear(int year) {
        this.year = year;
        updateDate();
    }

}
