/*
 * Binds a list of work-experience entries to editable cards and writes each edit straight back
 * into that entry's bean. convert fills a card's fields and swaps the TextWatchers stored in each
 * EditText's tag. It also wires click handlers that open month pickers or a work-type options
 * picker. Their callbacks update both the card's views and the bean at the card's layout position.
 * The shared mSelectedDate calendar carries a stored date from a click handler into the picker it
 * then builds. checkInfoCompleted scans every entry afterwards and reports a begin date that falls
 * after its end date.
 */
package monster.com.cvh.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.bean.WorkExperienceBean;
import monster.com.cvh.listener.OnHideKeyBoardListener;

/**
 * The generic data type is the bean each card edits. mData, mContext and the footer layout come
 * from BaseQuickAdapter and are used throughout.
 */
public class WorkExperienceAdapter extends BaseQuickAdapter<WorkExperienceBean.DataBean, BaseViewHolder> {

    /**
     * Filled with three fixed labels in the constructor. The options picker returns an index into
     * this list, and getSelecedIndex maps a stored type back to that index.
     */
    private ArrayList<String> mWorkTypes = new ArrayList<>();
    /**
     * Each picker field is rebuilt on every click and kept so that its custom layout's confirm and
     * cancel buttons can call returnData or dismiss on it.
     */
    private OptionsPickerView mPVWorkType;
    private TimePickerView mPvBeginTime;
    private TimePickerView mPvEndTime;
    /**
     * Shared by all cards, not kept per card. It holds whatever the last click handler set, so a
     * card with no dotted stored date opens its picker at the month another card set last.
     */
    private final Calendar mSelectedDate = Calendar.getInstance();
    /**
     * The lower bound of both pickers' range, fixed to January 1, 1970 in the constructor.
     */
    private final Calendar mStartDate = Calendar.getInstance();
    /**
     * The upper bound of both pickers' range. It is set in the constructor to the current date
     * moved six years ahead, so an adapter built during year Y allows months up to year Y+6.
     */
    private final Calendar mEndDate;

    /**
     * Called before any picker opens so the soft keyboard does not cover it.
     */
    private OnHideKeyBoardListener mListner;
    public WorkExperienceAdapter(@Nullable List<WorkExperienceBean.DataBean> data, OnHideKeyBoardListener listener) {
        super(R.layout.item_work_experience, data);
        // 注意月份是从0-11
        mStartDate.set(1970, 0, 1);
        mEndDate = Calendar.getInstance();
        int year = mEndDate.get(Calendar.YEAR);
        // Only the year is moved. The month and day stay at construction time, so the last
        // selectable month is the current month six years on.
        mEndDate.set(Calendar.YEAR, year + 6);
        mWorkTypes .add("全职");
        mWorkTypes .add("兼职");
        mWorkTypes.add("实习");
        mListner = listener;
    }

    /**
     * Runs for each card as it is bound or rebound, so every listener set here is replaced on each
     * bind and captures that bind's item and helper.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final WorkExperienceBean.DataBean item) {
        String companyName = item.getCompany_name();
        String workIntro = item.getWork_intro();
        String endTime = item.getEnd_time();
        final String workType = item.getWork_type();
        String beginTime = item.getBegin_time();
        String position = item.getPosition();
        // Stored dates may come in dotted form and are shown as year-month text by position. For
        // example, "2015.09" gives substring(0,4) "2015" and substring(5,7) "09", displayed as
        // "2015年09月". Values already in that form are shown unchanged.
        if (beginTime.contains(".")) {
            beginTime = item.getBegin_time();
            beginTime = beginTime.substring(0, 4)+"年"+beginTime.substring(5, 7)+"月";
        }
        if (endTime.contains(".")) {
            endTime = item.getEnd_time();
            endTime = endTime.substring(0, 4)+"年"+endTime.substring(5, 7)+"月";
        }


        // The card number is the layout position plus one, so the card at position 1 is titled
        // with the base string plus "2".
        helper.setText(R.id.tv_item_work_experience_title, mContext.getString(R.string.fragment_work_experience_title)+(helper.getLayoutPosition()+1));
        final EditText edtCompanyName = helper.getView(R.id.edt_item_work_experience_company_name);
        final EditText edtDuty = helper.getView(R.id.edt_item_work_experience_duty);
        final EditText edtWorkDesc = helper.getView(R.id.edt_item_work_experience_work_description);
        // A recycled view still carries the watcher of the card it showed before. Removing it
        // before the setText calls below keeps the new text from being written into the previous
        // card's bean.
        if (edtCompanyName.getTag() instanceof TextWatcher) {
            edtCompanyName.removeTextChangedListener(((TextWatcher) edtCompanyName.getTag()));
        }
        if (edtDuty.getTag() instanceof TextWatcher) {
            edtDuty.removeTextChangedListener(((TextWatcher) edtDuty.getTag()));
        }
        if (edtWorkDesc.getTag() instanceof TextWatcher) {
            edtWorkDesc.removeTextChangedListener(((TextWatcher) edtWorkDesc.getTag()));
        }
        final TextView tvDescCount = helper.getView(R.id.tv_item_work_experience_work_description_count);
        helper.setText(R.id.edt_item_work_experience_company_name, companyName);
        helper.setText(R.id.edt_item_work_experience_duty, position);
        helper.setText(R.id.edt_item_work_experience_work_description, workIntro);
        // The counter starts from the untrimmed length of the stored description, the same measure
        // the watcher uses later.
        helper.setText(R.id.tv_item_work_experience_work_description_count, String.valueOf(workIntro.length()));
        // An empty date shows the shared "choose" placeholder in the hint color. A value shows in
        // the title color, and the pickers switch to that color on selection.
        if (beginTime.isEmpty()) {
            helper.setText(R.id.tv_item_work_experience_start_time, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_work_experience_start_time, mContext.getResources().getColor(R.color.tip_title));
        } else {
            helper.setText(R.id.tv_item_work_experience_start_time, beginTime);
            helper.setTextColor(R.id.tv_item_work_experience_start_time, mContext.getResources().getColor(R.color.tv_title));
        }
        if (endTime.isEmpty()) {
            helper.setText(R.id.tv_item_work_experience_end_time, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_work_experience_end_time, mContext.getResources().getColor(R.color.tip_title));
        } else {
            helper.setText(R.id.tv_item_work_experience_end_time, endTime);
            helper.setTextColor(R.id.tv_item_work_experience_end_time, mContext.getResources().getColor(R.color.tv_title));
        }
        if (workType == null || workType.isEmpty()) {
            helper.setText(R.id.tv_item_work_experience_work_type, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_work_experience_work_type, mContext.getResources().getColor(R.color.tip_title));
        } else {
            helper.setText(R.id.tv_item_work_experience_work_type, workType);
            helper.setTextColor(R.id.tv_item_work_experience_work_type, mContext.getResources().getColor(R.color.tv_title));
        }
        TextWatcher edtCompanyNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bean receives the trimmed text while the field keeps what was typed, so "
                // Acme " is stored as "Acme".
                item.setCompany_name(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        TextWatcher edtDutyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.setPosition(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        TextWatcher edtWorkDescWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.setWork_intro(s.toString().trim());
                // The counter shows the untrimmed length while the bean gets trimmed text. For
                // example, "ab " shows 3 and stores "ab".
                tvDescCount.setText(String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // The new watchers are added only after the fields were filled above, so filling them does
        // not echo the text back into the bean.
        edtCompanyName.addTextChangedListener(edtCompanyNameWatcher);
        edtDuty.addTextChangedListener(edtDutyWatcher);
        edtWorkDesc.addTextChangedListener(edtWorkDescWatcher);
        // Stored in the tag so the next bind of this view can find and remove exactly these
        // watchers.
        edtCompanyName.setTag(edtCompanyNameWatcher);
        edtDuty.setTag(edtDutyWatcher);
        edtWorkDesc.setTag(edtWorkDescWatcher);
        // 添加点击事件
        helper.getView(R.id.rel_item_work_experience_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListner.onHideKeyBoard();
                // Only a dotted stored date re-seeds the shared calendar, with the month reduced
                // by one for Calendar. For example, "2015.09" sets year 2015, month 8, day 1. A
                // value already picked in this session has no dot, so the picker opens at whatever
                // mSelectedDate last held.
                if (item.getBegin_time()!=null&&item.getBegin_time().contains(".")) {
                    String beginTime = item.getBegin_time();
                    mSelectedDate.set(Integer.parseInt(beginTime.substring(0, 4)), Integer.parseInt(beginTime.substring(5, 7))-1, 1);
                }
                initBeginTime(helper);
            }
        });
        // 添加点击事件
        helper.getView(R.id.rel_item_work_experience_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListner.onHideKeyBoard();
                // Same seeding as the start-time click, using the stored end date. When the card
                // has a begin date, initEndTime uses that instead of this value.
                if (item.getEnd_time()!=null&&item.getEnd_time().contains(".")) {
                    String endTime = item.getEnd_time();
                    mSelectedDate.set(Integer.parseInt(endTime.substring(0, 4)), Integer.parseInt(endTime.substring(5, 7))-1, 1);
                }
                initEndTime(helper, item);
            }
        });
        // 添加点击事件
        helper.getView(R.id.rel_item_work_experience_nature_of_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListner.onHideKeyBoard();
                initPickWorkType(helper);
            }
        });
        // Asking the parent not to intercept lets the multi-line description scroll inside the
        // list. Returning false leaves normal EditText handling of the touch in place.
        edtWorkDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // The delete icon is hidden while only one entry exists, so the list is never emptied from
        // a card. This is re-evaluated on each bind.
        if (mData.size() == 1) {
            helper.setVisible(R.id.iv_item_work_experience_delete, false);
        } else {
            helper.setVisible(R.id.iv_item_work_experience_delete, true);
        }

        // The footer is hidden when exactly three entries exist. Every bind re-evaluates this, so
        // it refreshes whenever cards rebind.
        if (mData.size() == 3) {
            getFooterLayout().setVisibility(View.GONE);
        } else {
            getFooterLayout().setVisibility(View.VISIBLE);
        }
        helper.getView(R.id.iv_item_work_experience_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is checked again at click time, because the card may have been bound
                // when more entries existed.
                if (mData.size() > 1) {
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setMessage("是否删除工作经历" + (helper.getLayoutPosition()+1) + "?")
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.edt_info_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The adapter position is read when the user confirms, not at
                                    // bind time, so the entry removed is the one this card shows
                                    // now. The full refresh that follows rebinds every card, which
                                    // renumbers titles and re-evaluates delete and footer
                                    // visibility.
                                    WorkExperienceAdapter.this.remove(helper.getAdapterPosition());
                                    WorkExperienceAdapter.this.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Builds a new year-month wheel picker on every call. It opens at mSelectedDate within
     * mStartDate to mEndDate, and the chosen month is formatted by getTime and written to both the
     * card's view and the bean's begin_time.
     */
    private void initBeginTime(final BaseViewHolder helper) {
        mPvBeginTime = new TimePickerView.Builder(mContext,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        String beginTime = getTime(date);
                        if (beginTime == null) {
                            beginTime = "";
                        }
                        helper.setText(R.id.tv_item_work_experience_start_time, beginTime);
                        helper.setTextColor(R.id.tv_item_work_experience_start_time, mContext.getResources().getColor(R.color.tv_title));
                        // The bean is looked up by the card's layout position at the moment of
                        // selection.
                        mData.get(helper.getLayoutPosition()).setBegin_time(beginTime);
                    }
                })
                .setDate(mSelectedDate).setRangDate(mStartDate, mEndDate) //起始终止年月日设定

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
                                // returnData passes the wheel's current value to onTimeSelect.
                                // Cancel only dismisses, so the view and bean keep their old
                                // value.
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
                .setContentSize(20)//滚轮文字大小
                .setLineSpacingMultiplier(2.0f)
                .setDecorView((ViewGroup) ((Activity) mContext).getWindow().getDecorView())
                .build();
        mPvBeginTime.show();
    }

    /**
     * Builds the end picker the same way as the begin picker. Its selection goes to end_time, and
     * its title uses the graduation-time string rather than the enrolment-time one.
     */
    private void initEndTime(final BaseViewHolder helper, final WorkExperienceBean.DataBean item) {
        // A fresh Calendar is used when a begin date exists, so the shared mSelectedDate is left
        // untouched in that case.
        Calendar data = Calendar.getInstance();
        String beginTime = item.getBegin_time();
        // The end picker starts at the begin date and cannot go earlier; without one it can go back
        // to mStartDate. begin_time is read without a null check, unlike in the click handlers. It
        // is also parsed by position, so "2015.09" and "2015年09月" both give year 2015 and month
        // 09, because both keep the year at 0-3 and the month at 5-6.
        if (!beginTime.isEmpty()) {
            data.set(Integer.parseInt(beginTime.substring(0, 4)), Integer.parseInt(beginTime.substring(5, 7))-1, 1);
        } else {
            // With no begin date this uses the shared mSelectedDate object itself, not a copy, as
            // the start value; the lower bound of the range is then mStartDate.
            data = mSelectedDate;
        }
        mPvEndTime = new TimePickerView.Builder(mContext,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        String endTime = getTime(date);
                        if (endTime == null) {
                            endTime = "";
                        }
                        helper.setText(R.id.tv_item_work_experience_end_time, endTime);
                        helper.setTextColor(R.id.tv_item_work_experience_end_time, mContext.getResources().getColor(R.color.tv_title));
                        // The stored end time is in "yyyy年MM月" form with no dot. Later clicks on
                        // this card therefore do not re-seed mSelectedDate from it.
                        mData.get(helper.getLayoutPosition()).setEnd_time(endTime);
                    }
                })
                .setDate(data).setRangDate(beginTime.isEmpty() ? mStartDate : data, mEndDate) //起始终止年月日设定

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
                .setContentSize(20)//滚轮文字大小
                .setLineSpacingMultiplier(2.0f)
                .setDecorView((ViewGroup) ((Activity) mContext).getWindow().getDecorView())
                .build();
        mPvEndTime.show();
    }

    /**
     * Builds a single-column options picker over mWorkTypes, preselects the card's current type
     * and shows it. Confirming writes the chosen label to both the card's view and the bean.
     */
    private void initPickWorkType(final BaseViewHolder helper) {
        mPVWorkType = new OptionsPickerView.Builder(mContext,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 is the index of the chosen row in mWorkTypes, and the label
                        // itself is what gets stored in the bean.
                        helper.setText(R.id.tv_item_work_experience_work_type, mWorkTypes.get(options1));
                        helper.setTextColor(R.id.tv_item_work_experience_work_type, mContext.getResources().getColor(R.color.tv_title));
                        mData.get(helper.getLayoutPosition()).setWork_type(mWorkTypes.get(options1));
                    }
                })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ImageView ivSubmit = (ImageView) v.findViewById(R.id.iv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPVWorkType.returnData();
                                mPVWorkType.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPVWorkType.dismiss();
                            }
                        });
                    }

                })
                .isCenterLabel(false)
                .setDividerColor(mContext.getResources().getColor(R.color.line_color))
                .setLineSpacingMultiplier(2.0f)
                .setDecorView((ViewGroup) ((Activity) mContext).getWindow().getDecorView())
                .build();
        // The current type is read from the bean rather than the view. A missing or unknown type
        // maps to index 0, so the first label is preselected.
        int selecedIndex = getSelecedIndex(mData.get(helper.getLayoutPosition()).getWork_type());
        // setPicker fills the wheel from the list before setSelectOptions moves it to the stored
        // index.
        mPVWorkType.setPicker(mWorkTypes);//一级选择器
        mPVWorkType.setSelectOptions(selecedIndex);
        mPVWorkType.show();
    }

    /**
     * Scans linearly and returns the first exact match. A null content never equals a label, so
     * null falls through to 0, as does any text not in the list.
     */
    private int getSelecedIndex(String content) {
        if (mWorkTypes != null) {
            for (int i = 0; i < mWorkTypes.size(); i++) {
                String name = mWorkTypes.get(i);
                if (name.equals(content)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Formats to year-month only and drops the day. For example, a date in September 2015
        // becomes "2015年09月". A new formatter is made per call, and it uses the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    /**
     * A stored dotted date such as "2015.09" is first rebuilt as "2015年09月", as convert does.
     * Returns null when the text is otherwise not in "yyyy年MM月" form; callers must allow for that.
     */
    private Date string2Date(String time){
        if (time.contains(".")) {
            time = time.substring(0, 4)+"年"+time.substring(5, 7)+"月";
        }
        // Uses the same pattern as getTime, so any value the pickers produced parses back to the
        // first day of its month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns the first date-order error found in list order, or null. Entries missing either date
     * are skipped, and so are entries whose dates do not parse.
     */
    public String checkInfoCompleted() {
        for (int i = 0; i < mData.size(); i++) {
            WorkExperienceBean.DataBean bean = mData.get(i);
            String beginTime = bean.getBegin_time();
            String endTime = bean.getEnd_time();
            if (beginTime == null || beginTime.isEmpty() || endTime == null || endTime.isEmpty()) {
                continue;
            } else {
                Date endDate = string2Date(endTime);
                Date beginDate = string2Date(beginTime);
                if (endDate != null && beginDate != null) {
                    // Both dates parse to the first of their month, so equal months pass. For
                    // example, begin "2016.03" and end "2015年12月" give March 1, 2016 after
                    // December 1, 2015, which returns the error string.
                    if (beginDate.after(endDate)) {
                        return mContext.getResources().getString(R.string.edt_info_pick_data_error);
                    }
                }
            }
        }
        // Null means no entry had its begin month after its end month, which includes an empty
        // list.
        return null;
    }
}
