/*
 * Binds editable qualification rows, each with a name field and a begin and end month, and writes
 * each edit straight back into the adapter's list items. Months in "yyyy.MM" form are shown as
 * "yyyy年MM月", and months picked in the dialogs are stored in the second form; both forms are
 * parsed by reading characters 0–4 as the year and 5–7 as the month. The time click handlers in
 * convert load the shared mSelectedDate and then build a fresh year-and-month picker, whose
 * selection updates both the row view and mData. checkInfoCompleted later walks mData and reports
 * the first row whose begin month is after its end month.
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
import monster.com.cvh.bean.QualificationBean;
import monster.com.cvh.listener.OnHideKeyBoardListener;

public class QualificationsAdapter extends BaseQuickAdapter<QualificationBean.DataBean, BaseViewHolder> {

    /**
     * Called before either picker opens so the soft keyboard is hidden first; it must be non-null
     * because both time clicks call it without a check.
     */
    private OnHideKeyBoardListener mListner;

    private TimePickerView mPvBeginTime;
    private TimePickerView mPvEndTime;

    /**
     * Shared by every row: each time click may overwrite it before its picker opens, so a picker
     * opened for a time with no "." starts at whatever month was loaded last.
     */
    private final Calendar mSelectedDate = Calendar.getInstance();
    /**
     * Lower bound of the begin picker, and of the end picker when the row has no begin time; set
     * to 1 January 1970 in the constructor, since month 0 is January in Calendar.
     */
    private final Calendar mStartDate = Calendar.getInstance();
    /**
     * Upper bound of both pickers: the moment of construction moved six years ahead, so an adapter
     * built in year Y allows months up to year Y + 6.
     */
    private final Calendar mEndDate;
    public QualificationsAdapter(@Nullable List<QualificationBean.DataBean> data, OnHideKeyBoardListener listener) {
        super(R.layout.item_qualifications, data);
        mStartDate.set(1970, 0, 1);
        mEndDate = Calendar.getInstance();
        mEndDate.set(Calendar.YEAR, mEndDate.get(Calendar.YEAR) + 6);
        mListner = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final QualificationBean.DataBean item) {
        // The title is a resource string followed by the 1-based row position, so the third row
        // ends in 3; titles renumber only when rows are rebound.
        helper.setText(R.id.tv_item_qulification_title, mContext.getResources().getString(R.string.fragment_qualification_certificate) + (helper.getLayoutPosition() + 1));
        helper.getView(R.id.rel_item_qualification_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListner.onHideKeyBoard();
                // Only the "yyyy.MM" form is loaded here: "2019.05" sets mSelectedDate to 1 May
                // 2019, the month being 5 - 1 = 4 because Calendar months are zero-based.
                if (item.getBegin_time() != null && item.getBegin_time().contains(".")) {
                    String beginTime = item.getBegin_time();
                    mSelectedDate.set(Integer.parseInt(beginTime.substring(0, 4)), Integer.parseInt(beginTime.substring(5, 7)) - 1, 1);
                }
                // The picker gets the holder rather than the item, so its result goes to mData at
                // the holder's layout position when the month is chosen.
                initBeginTimet(helper);
            }
        });
        helper.getView(R.id.rel_item_qualification_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListner.onHideKeyBoard();
                // Loaded the same way as the begin time; initEndTime then opens at mSelectedDate
                // only when the row has no begin time.
                if (item.getEnd_time() != null && item.getEnd_time().contains(".")) {
                    String endTime = item.getEnd_time();
                    mSelectedDate.set(Integer.parseInt(endTime.substring(0, 4)), Integer.parseInt(endTime.substring(5, 7)) - 1, 1);
                }
                initEndTime(helper, item);
            }
        });

        final EditText mEdtName = helper.getView(R.id.edt_item_qualification_name);

        // A recycled EditText still carries the watcher of the row it showed before; removing it
        // stops edits here from overwriting that earlier item's name.
        if (mEdtName.getTag() instanceof TextWatcher) {
            mEdtName.removeTextChangedListener((TextWatcher) mEdtName.getTag());

        }

        // Each text change copies the whole text into the item's name, so the list item stays
        // current without a separate save step.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                item.setName(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        mEdtName.addTextChangedListener(watcher);
        // The tag is where the next bind of this view finds the watcher in order to remove it.
        mEdtName.setTag(watcher);

        final String qualifacationName = item.getName();
        String beginTime = item.getBegin_time();
        String endTime = item.getEnd_time();
        // Both times must be non-null here; "2019.05" is shown as "2019年05月", while any other
        // value, including a month already picked in the dialog, is shown as it stands.
        if (beginTime.contains(".")) {
            beginTime = item.getBegin_time();
            beginTime = beginTime.substring(0, 4) + "年" + beginTime.substring(5, 7) + "月";
        }
        if (endTime.contains(".")) {
            endTime = item.getEnd_time();
            endTime = endTime.substring(0, 4) + "年" + endTime.substring(5, 7) + "月";
        }
        // The watcher is already attached, so this setText writes the same name back into the
        // item.
        if (qualifacationName != null) {
            helper.setText(R.id.edt_item_qualification_name, qualifacationName);
        }

        // An empty time shows the "choose" prompt in the tip color instead of a month.
        if (beginTime.isEmpty()) {
            helper.setText(R.id.tv_item_qualification_begin_time, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_qualification_begin_time, mContext.getResources().getColor(R.color.tip_title));
        } else {
            helper.setText(R.id.tv_item_qualification_begin_time, beginTime);
            helper.setTextColor(R.id.tv_item_qualification_begin_time, mContext.getResources().getColor(R.color.tv_title));
        }

        if (endTime.isEmpty()) {
            helper.setText(R.id.tv_item_qualification_end_time, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_qualification_end_time, mContext.getResources().getColor(R.color.tip_title));
        } else {
            helper.setText(R.id.tv_item_qualification_end_time, endTime);
            helper.setTextColor(R.id.tv_item_qualification_end_time, mContext.getResources().getColor(R.color.tv_title));
        }

        // Hiding the delete icon while only one row is left keeps the last row from being deleted
        // through the list.
        if (mData.size() == 1) {
            helper.setVisible(R.id.iv_item_qulification_delete, false);
        } else {
            helper.setVisible(R.id.iv_item_qulification_delete, true);
        }

        // The footer is hidden when the list holds exactly three rows and shown otherwise; this
        // runs on every bind, so the last row bound sets it.
        if (mData.size() == 3) {
            getFooterLayout().setVisibility(View.GONE);
        } else {
            getFooterLayout().setVisibility(View.VISIBLE);
        }
        helper.getView(R.id.iv_item_qulification_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation names the row by its 1-based position, matching its title.
                if (mData.size() > 1) {
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setMessage("是否删除资格证书" + (helper.getLayoutPosition() + 1) + "?")
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.edt_info_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Uses the adapter position at the moment of the tap, so the
                                    // tapped row is removed even after earlier removals;
                                    // notifyDataSetChanged then rebinds the rest to renumber
                                    // titles and reset the delete icon and footer.
                                    remove(helper.getAdapterPosition());
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    alertDialog.show();
                }
                // Runs on every delete tap, before the user has answered the dialog.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a new picker on each call, showing only year and month wheels, opened at
     * mSelectedDate and limited to mStartDate..mEndDate; mContext must be an Activity because the
     * dialog attaches to its window's decor view.
     */
    private void initBeginTimet(final BaseViewHolder helper) {
        mPvBeginTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen month is stored as "yyyy年MM月", not in the "yyyy.MM" form, and goes to
                // mData at the holder's layout position, which must still point at the same row.
                String time = getTime(date);
                if (time == null) {
                    time = "";
                }
                helper.setText(R.id.tv_item_qualification_begin_time, time);
                helper.setTextColor(R.id.tv_item_qualification_begin_time, mContext.getResources().getColor(R.color.tv_title));
                mData.get(helper.getLayoutPosition()).setBegin_time(time);

            }

        }).setDate(mSelectedDate).setRangDate(mStartDate, mEndDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_pickerview_customer_launar_title);
                        final ImageView ivSubmit = (ImageView) v.findViewById(R.id.iv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvTitle.setText(mContext.getResources().getString(R.string.fragment_education_time_of_enrolment));
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the wheels' current value;
                                // the cancel icon only dismisses, leaving the row unchanged.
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
                .setLineSpacingMultiplier(2)
                .setDecorView((ViewGroup) ((Activity) mContext).getWindow().getDecorView())
                .build();
        mPvBeginTime.show();
    }

    /**
     * The end picker opens at the row's begin month and uses it as the lower bound, so an end
     * month before the begin month can't be picked there. Without a begin month the range starts
     * at January 1970.
     */
    private void initEndTime(final BaseViewHolder helper, final QualificationBean.DataBean item) {

        // 更新结毕业结束时间
        Calendar data = Calendar.getInstance();
        // The begin time must be non-null; "2019.05" and "2019年05月" both hold the month at
        // characters 5–7, so either form parses here, for example to 1 May 2019.
        String beginTime = item.getBegin_time();
        if (!beginTime.isEmpty()) {
            data.set(Integer.parseInt(beginTime.substring(0, 4)), Integer.parseInt(beginTime.substring(5, 7)) - 1, 1);
        } else {
            // With no begin time, the picker opens at the shared mSelectedDate, which already holds
            // this row's end date when one exists; the lower bound is then mStartDate.
            data = mSelectedDate;
        }
        mPvEndTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Same handling as the begin picker, except the result is stored as the row's end
                // time.
                String time = getTime(date);
                if (time == null) {
                    time = "";
                }
                helper.setText(R.id.tv_item_qualification_end_time, time);
                helper.setTextColor(R.id.tv_item_qualification_end_time, mContext.getResources().getColor(R.color.tv_title));
                mData.get(helper.getLayoutPosition()).setEnd_time(time);

            }
        }).setDate(data).setRangDate(beginTime.isEmpty() ? mStartDate : data, mEndDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_pickerview_customer_launar_title);
                        final ImageView ivSubmit = (ImageView) v.findViewById(R.id.iv_finish);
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
                .setContentSize(20)
                .setLineSpacingMultiplier(2)
                .setDecorView((ViewGroup) ((Activity) mContext).getWindow().getDecorView())
                .build();
        mPvEndTime.show();
    }


    /**
     * Formats a picked date as year and month in the default locale, dropping the day: a date in
     * May 2019 becomes "2019年05月".
     */
    private String getTime(Date date) {//选取数据的时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    /**
     * A value using the "." separator, such as "2019.05", is first rebuilt as "2019年05月", as
     * convert does. Returns null for other text not in "yyyy年MM月" form; callers then skip the
     * comparison.
     */
    private Date string2Date(String time) {
        if (time.contains(".")) {
            time = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
        }
        // Parsing "2019年05月" gives midnight on 1 May 2019, so two parsed values differ only by
        // year and month.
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
     * Returns the date-order error text for the first row whose begin month is after its end
     * month, otherwise null; rows missing either time or failing to parse are skipped, equal
     * months pass because after is strict, and an empty list returns null. Begin "2020.03" with
     * end "2019年12月" gives the error.
     */
    public String checkInfoCompleted() {
        for (int i = 0; i < mData.size(); i++) {
            QualificationBean.DataBean dataBean = mData.get(i);
            String beginTime = dataBean.getBegin_time();
            String endTime = dataBean.getEnd_time();
            if (beginTime != null && !beginTime.isEmpty()) {
                if (endTime != null && !endTime.isEmpty()) {
                    Date endDate = string2Date(endTime);
                    Date beginDate = string2Date(beginTime);
                    if (endDate != null && beginDate != null) {
                        if (beginDate.after(endDate)) {
                            return mContext.getResources().getString(R.string.edt_info_pick_data_error);
                        }
                    }
                }

            }
        }
        return null;
    }

}
