/*
 * Binds each project-experience entry to a list row that has an editable name and description,
 * start and end month pickers, and a delete button. convert rebinds each recycled row: it swaps
 * the TextWatchers kept in the EditText tags, shows stored "yyyy.MM" times as "yyyy年MM月", and sets
 * the click handlers that open a TimePickerView. When the user confirms a month, the picker writes
 * it back into the data list at the row's position, and the end picker's lower bound is that row's
 * begin month. mSelectedDate is one calendar shared by every row and both pickers.
 * checkInfoCompleted walks all entries and returns an error string for the first one whose begin
 * month is after its end month, or null otherwise.
 */
package monster.com.cvh.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.bean.ProjectExperienceBean;
import monster.com.cvh.listener.OnHideKeyBoardListener;

public class ProjectExperienceAdapter extends BaseQuickAdapter<ProjectExperienceBean.DataBean, BaseViewHolder> {

    /**
     * Holds the picker built by the latest begin-time click, so that picker's own submit and
     * cancel buttons can reach it; each click replaces it.
     */
    private TimePickerView mPvBeginTime;
    /**
     * Shared by all rows: a click overwrites it only when that row has a stored time, otherwise it
     * keeps the last value set, starting from the time the adapter was created.
     */
    private final Calendar mSelectedDate = Calendar.getInstance();
    private final Calendar mStartDate = Calendar.getInstance();
    /**
     * Upper bound of both pickers. The constructor moves only its year, so an adapter built in
     * 2020 allows dates up to the same month and day in 2026.
     */
    private final Calendar mEndDate = Calendar.getInstance();
    /**
     * Called without a null check on every time-field click, so the listener passed in must not be
     * null.
     */
    private OnHideKeyBoardListener mListner;
    private TimePickerView mPvEndTime;

    public ProjectExperienceAdapter(@Nullable List<ProjectExperienceBean.DataBean> data, OnHideKeyBoardListener listener) {
        super(R.layout.item_project_experience, data);
        //Calendar主要是对时间进行操作用的一个类。
        mStartDate.set(1970,0,1);
        // Only the YEAR field changes, so the month, day and time of day stay those of
        // construction.
        mEndDate.set(Calendar.YEAR, mEndDate.get(Calendar.YEAR) + 6);
        mListner = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ProjectExperienceBean.DataBean item) {

        helper.getView(R.id.rel_item_project_experience_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the picker is built and shown.
                mListner.onHideKeyBoard();
                if (item.getBegin_time() != null && !item.getBegin_time().isEmpty()) {
                    String time = item.getBegin_time();
                    // Months are zero-based in Calendar, hence the -1. For "2018.03", substring(0,
                    // 4) is 2018 and substring(5, 7) is "03", so the picker opens at March 2018.
                    // Times chosen in the picker, "2018年03月", have the same positions.
                    mSelectedDate.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(5, 7)) - 1, 1);
                }
                // A new picker is built on every click, so it always opens at the date just
                // written into mSelectedDate.
                initBeginTime(helper);
            }
        });
        helper.getView(R.id.rel_item_project_experience_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListner.onHideKeyBoard();
                if (item.getEnd_time() != null && !item.getEnd_time().isEmpty()) {
                    String time = item.getEnd_time();
                    mSelectedDate.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(5, 7)) - 1, 1);
                }
                // The item is passed along so the end picker can start its range at this row's
                // begin month.
                initEndTime(helper, item);
            }
        });
        // Rows are numbered from one by layout position, so the row at position 0 gets the title
        // string followed by "1".
        helper.setText(R.id.tv_item_project_experience_title, mContext.getResources().getString(R.string.fragment_project_experience_title) + (helper.getLayoutPosition() + 1));
        //xxxx年xx月
        String beginTime = item.getBegin_time();
        String endTime = item.getEnd_time();
        String projectName = item.getName();
        String projectDecs = item.getProject_intro();

        // Only stored values containing "." are converted; for example "2019.07" becomes
        // "2019年07月". Values written by the pickers are already in 年月 form and pass through
        // unchanged.
        if (beginTime != null && beginTime.contains(".")) {
            String time = item.getBegin_time();
            beginTime = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
        }
        if (endTime != null && endTime.contains(".")) {
            String time = item.getEnd_time();
            endTime = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
        }
        // These EditTexts belong to a recycled row view, so they may still carry the watcher bound
        // to a previous item.
        final EditText edtProjectName = helper.getView(R.id.edt_item_project_experience_name);
        final EditText edtDesc = helper.getView(R.id.edt_item_project_experience_desc);

        //清除tag里的Textwatcher  防止因重用而引发的错误
        if (edtProjectName.getTag() instanceof TextWatcher) {
            edtProjectName.removeTextChangedListener((TextWatcher) edtProjectName.getTag());
        }
        if (edtDesc.getTag() instanceof TextWatcher) {
            edtDesc.removeTextChangedListener((TextWatcher) edtDesc.getTag());
        }
        // Each watcher captures this row's item, so a keystroke updates only the bean bound to
        // this view.
        TextWatcher proNamewatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.setName(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        TextWatcher descWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.setProject_intro(s.toString().trim());
                // The counter shows the untrimmed length, while the stored intro is trimmed;
                // typing "abc " shows 4 but stores "abc".
                helper.setText(R.id.tv_item_project_experience_count, String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        //添加Watcher并设置当期的tag
        edtProjectName.addTextChangedListener(proNamewatcher);
        edtDesc.addTextChangedListener(descWatcher);
        // Storing the watcher in the tag is what lets the next convert on this recycled view find
        // it and remove it.
        edtProjectName.setTag(proNamewatcher);
        edtDesc.setTag(descWatcher);

        // The watchers are already attached, so these setText calls fire them. The loaded name and
        // intro are written back trimmed, and the character counter is filled for the description
        // shown.
        edtProjectName.setText(projectName);
        edtDesc.setText(projectDecs);

        // A missing or empty time shows the "choose" placeholder in the tip colour instead of a
        // value in the title colour.
        if (beginTime != null && !beginTime.isEmpty()) {
            helper.setText(R.id.tv_item_project_experience_start_time, beginTime);
            helper.setTextColor(R.id.tv_item_project_experience_start_time, mContext.getResources().getColor(R.color.tv_title));
        } else {
            helper.setText(R.id.tv_item_project_experience_start_time, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_project_experience_start_time, mContext.getResources().getColor(R.color.tip_title));


        }
        if (endTime != null && !endTime.isEmpty()) {
            helper.setText(R.id.tv_item_project_experience_end_time, endTime);
            helper.setTextColor(R.id.tv_item_project_experience_end_time, mContext.getResources().getColor(R.color.tv_title));
        } else {
            helper.setText(R.id.tv_item_project_experience_end_time, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_project_experience_end_time, mContext.getResources().getColor(R.color.tip_title));

        }

        // Hiding the delete icon at one entry means the list cannot be emptied through this
        // button.
        if (mData.size() == 1) {
            helper.setVisible(R.id.iv_item_project_experience_delete,false);
        } else {
            helper.setVisible(R.id.iv_item_project_experience_delete,true);
        }

        // The footer is hidden at exactly three entries and shown otherwise. This runs on every
        // row bind, so the latest bind sets it.
        if (mData.size() == 3) {
            getFooterLayout().setVisibility(View.GONE);
        } else {
            getFooterLayout().setVisibility(View.VISIBLE);
        }

        // The confirmation dialog appears only when more than one entry exists, matching the icon
        // visibility above.
        helper.getView(R.id.iv_item_project_experience_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.size() > 1) {
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setMessage("是否删除项目经历" + (helper.getLayoutPosition() + 1) + "?")
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.edt_info_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The adapter position is read when the user confirms, not
                                    // when the row was bound, because earlier deletions may have
                                    // shifted this row. The full refresh that follows renumbers
                                    // the titles and recomputes the delete icon and footer
                                    // visibility.
                                    remove(helper.getAdapterPosition());
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            }).create();
                    alertDialog.show();
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds and shows a year-and-month picker that opens at mSelectedDate and is limited to the
     * range 1970-01-01 to mEndDate.
     */
    private void initBeginTime(final BaseViewHolder helper) {

        mPvBeginTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // getTime gives the "yyyy年MM月" text, which is also the form stored in the bean.
                String time = getTime(date);
                if (time == null) {
                    time = "";
                }
                helper.setText(R.id.tv_item_project_experience_start_time, time);
                helper.setTextColor(R.id.tv_item_project_experience_start_time, mContext.getResources().getColor(R.color.tv_title));
                // The position is read when the month is chosen, so the value lands on the item
                // now shown in this row.
                mData.get(helper.getLayoutPosition()).setBegin_time(time);
            }
        })
                .setDate(mSelectedDate)
                .setRangDate(mStartDate, mEndDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_pickerview_customer_launar_title);
                        ImageView ivSubmit = (ImageView) v.findViewById(R.id.iv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvTitle.setText(mContext.getResources().getString(R.string.fragment_education_time_of_enrolment));
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the wheels' current date to onTimeSelect
                                // before the picker closes. Cancel only dismisses, so the text and
                                // data stay unchanged.
                                mPvBeginTime.returnData();
                                mPvBeginTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPvBeginTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(mContext.getResources().getColor(R.color.line_color))
                .setContentSize(20)
                .setLineSpacingMultiplier(2f)
                .setDecorView((ViewGroup) (((Activity) mContext).getWindow().getDecorView()))//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .build();
        mPvBeginTime.show();
    }

    /**
     * Builds the end-month picker. When the row has a begin time, the picker opens at that month
     * and cannot go earlier; otherwise it falls back to the shared calendar and the 1970 lower
     * bound.
     */
    private void initEndTime(final BaseViewHolder helper, ProjectExperienceBean.DataBean item) {//选择器

        //结束时间的选择范围从开始时间起
        Calendar data = Calendar.getInstance();
        String beginTime = item.getBegin_time();
        if (beginTime != null && !beginTime.isEmpty()) {
            // Both stored forms keep the year at positions 0 to 3 and the month at 5 to 6, so
            // "2018.03" and "2018年03月" both set March 1, 2018. The time of day is left as it was
            // when the calendar was created.
            data.set(Integer.parseInt(beginTime.substring(0, 4)), Integer.parseInt(beginTime.substring(5, 7)) - 1, 1);
        } else {
            // With no begin time, this uses the shared calendar object itself, not a copy, so the
            // picker opens at whatever date was last set on it. The lower bound is then mStartDate.
            data = mSelectedDate;
        }

        mPvEndTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getTime(date);
                if (time == null) {
                    time = "";
                }
                helper.setText(R.id.tv_item_project_experience_end_time, time);
                helper.setTextColor(R.id.tv_item_project_experience_end_time, mContext.getResources().getColor(R.color.tv_title));
                // As with the begin time, the chosen month is stored on the item at this row's
                // current position.
                mData.get(helper.getLayoutPosition()).setEnd_time(time);
            }
        })
                .setDate(data)
                .setRangDate(beginTime == null || beginTime.isEmpty() ? mStartDate : data, mEndDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_pickerview_customer_launar_title);
                        ImageView ivSubmit = (ImageView) v.findViewById(R.id.iv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvTitle.setText(mContext.getResources().getString(R.string.fragment_education_graduation_time));
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming delivers the selected month to the end-time listener;
                                // cancelling closes the picker without changes.
                                mPvEndTime.returnData();
                                mPvEndTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPvEndTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(mContext.getResources().getColor(R.color.line_color))
                .setContentSize(20)
                .setLineSpacingMultiplier(2f)
                .setDecorView((ViewGroup) (((Activity) mContext).getWindow().getDecorView()))//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .build();
        mPvEndTime.show();

    }

    /**
     * A date in March 2018 formats as "2018年03月". A new formatter is created on each call, using
     * the default locale.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }


    /**
     * A stored "2018.03" is first rebuilt as "2018年03月", as convert does. Returns null when time
     * is otherwise not in "yyyy年MM月" form. The parse failure is only printed.
     */
    private Date string2Date(String time) {
        if (time.contains(".")) {
            time = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        Date date = null;
        try {
            // With no day in the pattern, the parsed date falls on the first of the month, so
            // comparisons work month by month; "2018年03月" parses to March 1, 2018.
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns the error message for the first entry whose begin month is later than its end month,
     * and null otherwise. Entries missing either time, or with a time that cannot be parsed, are
     * skipped instead of reported.
     */
    public String checkInfoCompleted() {

        for (int i = 0; i < mData.size(); i++) {
            ProjectExperienceBean.DataBean bean = mData.get(i);
            String beginTime = bean.getBegin_time();
            String endTime = bean.getEnd_time();

            if (beginTime == null || beginTime.isEmpty() || endTime == null || endTime.isEmpty()) {
                continue;
            }
            Date endDate = string2Date(endTime);
            Date beginDate = string2Date(beginTime);
            if (endDate == null || beginDate == null) {
                continue;
            }
            // The comparison is strict, so equal months pass. Begin "2019年05月" with end "2018年12月"
            // returns the error, while "2018年12月" to "2018年12月" does not.
            if (beginDate.after(endDate)) {
                return mContext.getResources().getString(R.string.edt_info_pick_data_error);
            }
        }

        return null;
    }
}
