/*
 * Binds each in-school experience entry to an editable row with a duty name, a duty introduction
 * with a live character count, and begin and end months picked on year-month wheels. Edits go
 * straight back into the adapter's backing list through text watchers and picker callbacks that
 * look up the row's current layout position. That list is what checkInfoCompleted later scans for
 * a begin month after its end month. Dotted month strings are shown as "yyyy年MM月", the form the
 * pickers write back. Begin and end clicks share mSelectedDate as the picker's opening month, and
 * the end picker cannot go below a stored begin month. Deletion asks for confirmation and is
 * offered only while more than one entry exists, and the footer is hidden at three entries.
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
import monster.com.cvh.bean.ExperienceInSchoolBean;
import monster.com.cvh.listener.OnHideKeyBoardListener;

public class ExperienceInSchoolAdapter extends BaseQuickAdapter<ExperienceInSchoolBean.DataBean, BaseViewHolder> {
    /**
     * Both pickers are built anew on every begin or end click and kept in fields so the custom
     * layout's confirm and cancel buttons can reach the live picker.
     */
    private TimePickerView mPvBeginTime;
    private TimePickerView mPvEndTime;
    /**
     * Shared by all rows, it starts at the current date, and a click on a stored dotted month
     * moves it there. It opens the begin picker, and the end picker too when no begin month
     * exists.
     */
    private final Calendar mSelectedDate = Calendar.getInstance();
    private final Calendar mStartDate = Calendar.getInstance();
    private final Calendar mEndDate;

    {
        // Earliest pickable date; month 0 is January, so the range starts at 1 January 1970.
        mStartDate.set(1970, 0, 1);
        mEndDate = Calendar.getInstance();
        // Latest pickable date is six years ahead of now at the same month and day, so in 2020 the
        // wheel runs up to 2026.
        mEndDate.set(Calendar.YEAR, mEndDate.get(Calendar.YEAR) + 6);
    }

    /**
     * Called before each picker opens so the soft keyboard from the text fields is dismissed
     * first; every click calls it, so it must not be null.
     */
    private OnHideKeyBoardListener mListner;

    public ExperienceInSchoolAdapter(@Nullable List<ExperienceInSchoolBean.DataBean> data, OnHideKeyBoardListener listner) {
        super(R.layout.item_experience_in_school, data);
        mListner = listner;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExperienceInSchoolBean.DataBean item) {
        String beginTime = item.getBegin_time();
        String endTime = item.getEnd_time();
        // Dotted values keep the year in characters 0-3 and the month in 5-6, so "2018.03" becomes
        // "2018年03月"; values already in that form skip this branch.
        if (beginTime.contains(".")) {
            String time = item.getBegin_time();
            beginTime = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
        }

        if (endTime.contains(".")) {
            String time = item.getEnd_time();
            endTime = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
        }

        helper.getView(R.id.rel_item_experience_in_school_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListner.onHideKeyBoard();
                if (item.getBegin_time() != null) {
                    if (item.getBegin_time().contains(".")) {
                        String time = item.getBegin_time();
                        // Calendar months count from zero, so "2018.03" sets 2018, month 2, day 1,
                        // which is 1 March 2018; values without a dot leave mSelectedDate at its
                        // last month.
                        mSelectedDate.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(5, 7)) - 1, 1);
                    }
                }
                // The picker reads mSelectedDate when it is built, so the assignment above has to
                // come first.
                initBeginTime(helper);
            }
        });

        helper.getView(R.id.rel_item_experience_in_school_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListner.onHideKeyBoard();
                if (item.getEnd_time() != null) {
                    if (item.getEnd_time().contains(".")) {
                        String time = item.getEnd_time();
                        mSelectedDate.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(5, 7)) - 1, 1);
                    }
                }
                // The item is passed along so the end picker can read the begin month as its lower
                // bound.
                initEndTime(helper, item);
            }
        });

        // Row titles number entries from one, so the row at layout position 2 gets the duty label
        // followed by 3.
        helper.setText(R.id.tv_item_experience_in_school_title, mContext.getResources().getString(R.string.fragment_experience_in_school_duty) + (helper.getLayoutPosition() + 1));
        TextView tvDutyIntroNameCount = helper.getView(R.id.tv_item_experience_in_school_duty_intro_count);
        EditText edtDutyName = helper.getView(R.id.edt_item_experience_in_school_duty_name);
        EditText edtDutyIntro = helper.getView(R.id.edt_item_experience_in_school_duty_intro);
        // A recycled row still carries the watchers from its last bind; removing them first keeps
        // watchers from piling up on the view and keeps the setText calls below from firing them.
        if (edtDutyName.getTag() instanceof TextWatcher)
            edtDutyName.removeTextChangedListener((TextWatcher) edtDutyName.getTag());
        if (edtDutyIntro.getTag() instanceof TextWatcher)
            edtDutyIntro.removeTextChangedListener((TextWatcher) edtDutyIntro.getTag());
        helper.setText(R.id.edt_item_experience_in_school_duty_name, item.getDuty_name());
        helper.setText(R.id.tv_item_experience_in_school_start_time, beginTime);
        helper.setText(R.id.tv_item_experience_in_school_end_time, endTime);
        helper.setText(R.id.edt_item_experience_in_school_duty_intro, item.getDuty_intro());
        // The count first shows the stored intro's length; after typing, it tracks the untrimmed
        // text length, since the watcher counts s before trimming.
        helper.setText(R.id.tv_item_experience_in_school_duty_intro_count, String.valueOf(item.getDuty_intro().length()));

        TextWatcher edtDutyNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The position is read when the text changes, not at bind time, so the edit lands
                // on whatever entry the row shows now; stored names are trimmed.
                mData.get(helper.getLayoutPosition()).setDuty_name(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        TextWatcher edtDutyInfoWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mData.get(helper.getLayoutPosition()).setDuty_intro(s.toString().trim());
                tvDutyIntroNameCount.setText(String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // Watchers are added only after the fields were filled and are kept in the tags so the
        // next bind of this view can remove them.
        edtDutyName.addTextChangedListener(edtDutyNameWatcher);
        edtDutyIntro.addTextChangedListener(edtDutyInfoWatcher);
        edtDutyName.setTag(edtDutyNameWatcher);
        edtDutyIntro.setTag(edtDutyInfoWatcher);

        // An empty month shows the choose prompt in the tip_title colour; a set month shows the
        // formatted value in the tv_title colour.
        if (beginTime.isEmpty()) {
            helper.setText(R.id.tv_item_experience_in_school_start_time, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_experience_in_school_start_time, mContext.getResources().getColor(R.color.tip_title));
        } else {
            helper.setText(R.id.tv_item_experience_in_school_start_time, beginTime);
            helper.setTextColor(R.id.tv_item_experience_in_school_start_time, mContext.getResources().getColor(R.color.tv_title));
        }
        if (endTime.isEmpty()) {
            helper.setText(R.id.tv_item_experience_in_school_end_time, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_experience_in_school_end_time, mContext.getResources().getColor(R.color.tip_title));
        } else {
            helper.setText(R.id.tv_item_experience_in_school_end_time, endTime);
            helper.setTextColor(R.id.tv_item_experience_in_school_end_time, mContext.getResources().getColor(R.color.tv_title));
        }

        edtDutyIntro.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stops the parent from claiming the drag so the multi-line intro can scroll its
                // own text; returning false leaves the event to the EditText for focus and cursor
                // handling.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Hiding delete for a lone entry matches the size check in the click handler, so at least
        // one entry always stays in the list.
        if (mData.size() == 1)
            helper.setVisible(R.id.iv_item_experience_in_school_delete, false);
        else
            helper.setVisible(R.id.iv_item_experience_in_school_delete, true);

        // Every bind sets the shared footer, so its state follows the list size at the latest
        // bind: gone at exactly three entries, visible otherwise.
        if (mData.size() == 3) {
            getFooterLayout().setVisibility(View.GONE);
        } else {
            getFooterLayout().setVisibility(View.VISIBLE);
        }

        helper.getView(R.id.iv_item_experience_in_school_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData.size() > 1) {
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setMessage("是否删除在校经历" + (helper.getLayoutPosition() + 1) + "?")
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.edt_info_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The adapter position is taken at confirm time, and the full
                                    // refresh afterwards rebinds every row so titles, delete icons
                                    // and the footer follow the new size and order.
                                    remove(helper.getAdapterPosition());
                                    notifyDataSetChanged();
                                    dialogInterface.dismiss();
                                }
                            })
                            .create();
                    alertDialog.show();
                }


            }
        });
    }

    /**
     * 开始时间
     *
     * @param helper
     */
    private void initBeginTime(final BaseViewHolder helper) {
        //时间选择器
        mPvBeginTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // Picked months are stored as "yyyy年MM月", for example "2018年03月", so convert shows
                // them unchanged and later parsing finds the year and month at the same character
                // positions.
                String time = getTime(date);
                if (time == null) {
                    time = "";
                }
                helper.setText(R.id.tv_item_experience_in_school_start_time, time);
                helper.setTextColor(R.id.tv_item_experience_in_school_start_time, mContext.getResources().getColor(R.color.tv_title));
                mData.get(helper.getLayoutPosition()).setBegin_time(time);
            }
        })
                .setDate(mSelectedDate)
                .setRangDate(mStartDate, mEndDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        //自定义布局中的控件初始化及事件处理
                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_pickerview_customer_launar_title);
                        final ImageView ivSubmit = (ImageView) v.findViewById(R.id.iv_finish);
                        final ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvTitle.setText(mContext.getResources().getString(R.string.fragment_education_time_of_enrolment));
                        //确定按钮
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData hands the wheel's current month to the
                                // OnTimeSelectListener above, while cancel only dismisses and
                                // leaves the text and the list untouched.
                                mPvBeginTime.returnData();
                                mPvBeginTime.dismiss();
                            }
                        });
                        //取消按钮
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                mPvBeginTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(false)
                //轮滚线颜色
                .setDividerColor(mContext.getResources().getColor(R.color.line_color))
                //字体大小
                .setContentSize(20)
                .setLineSpacingMultiplier(2)
                .setDecorView((ViewGroup) (((Activity) mContext).getWindow().getDecorView()))
                .build();
        mPvBeginTime.show();
    }

    /**
     * 结束时间，可选范围从开始时间起
     *
     * @param helper
     * @param item
     */
    private void initEndTime(final BaseViewHolder helper, ExperienceInSchoolBean.DataBean item) {
        // The end picker cannot go earlier than the begin month: data is both the initial date and
        // the lower bound when a begin month exists.
        Calendar data = Calendar.getInstance();
        String beginTime = item.getBegin_time();
        //时间选择器
        if (!beginTime.isEmpty()) {
            // Both stored forms put the year at 0-3 and the month at 5-6, so "2018.03" and
            // "2018年03月" both give 1 March 2018, the end picker's opening month and lower bound.
            data.set(Integer.parseInt(beginTime.substring(0, 4)), Integer.parseInt(beginTime.substring(5, 7)) - 1, 1);
        } else {
            // With no begin time, data points at the shared mSelectedDate itself, so the picker
            // opens at whatever month was last set there; the lower bound is then mStartDate.
            data = mSelectedDate;
        }
        mPvEndTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                String time = getTime(date);
                if (time == null) {
                    time = "";
                }
                helper.setText(R.id.tv_item_experience_in_school_end_time, time);
                helper.setTextColor(R.id.tv_item_experience_in_school_end_time, mContext.getResources().getColor(R.color.tv_title));
                // Written by the current layout position like the begin month; the order of begin
                // and end across entries is checked by checkInfoCompleted.
                mData.get(helper.getLayoutPosition()).setEnd_time(time);
            }
        })
                .setDate(data)
                .setRangDate(beginTime.isEmpty() ? mStartDate : data, mEndDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        //自定义布局中的控件初始化及事件处理
                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_pickerview_customer_launar_title);
                        final ImageView ivSubmit = (ImageView) v.findViewById(R.id.iv_finish);
                        final ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvTitle.setText(mContext.getResources().getString(R.string.fragment_education_graduation_time));
                        //确定按钮
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirm passes the chosen month to the listener above before
                                // closing.
                                mPvEndTime.returnData();
                                mPvEndTime.dismiss();

                            }
                        });
                        //取消按钮
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                mPvEndTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(false)
                //轮滚线颜色
                .setDividerColor(mContext.getResources().getColor(R.color.line_color))
                //字体大小
                .setContentSize(20)
                .setLineSpacingMultiplier(2)
                .setDecorView((ViewGroup) (((Activity) mContext).getWindow().getDecorView()))
                .build();
        mPvEndTime.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // MM pads to two digits, so March 2018 gives "2018年03月" and the month always sits at
        // characters 5-6, as the substring parsing expects.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    /**
     * 时间字符串转日期
     */
    private Date string2Date(String time) {
        // Dotted server values such as "2015.09" are first rebuilt as "2015年09月", as convert does.
        // Returns null when the text still does not match "yyyy年MM月"; callers treat null as
        // nothing to compare.
        if (time.contains(".")) {
            time = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
        }
        Date result = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        try {
            // Parsed dates fall on the first of the month, so two values in the same month compare
            // equal.
            result = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String checkInfoCompleted() {
        // Stays null when every entry passes; entries missing either month, or whose text does not
        // parse, are skipped and not reported.
        String tip = null;
        for (int i = 0; i < mData.size(); i++) {
            ExperienceInSchoolBean.DataBean dataBean = mData.get(i);
            String beginTime = dataBean.getBegin_time();
            String endTime = dataBean.getEnd_time();
            if (beginTime != null && !beginTime.isEmpty() && endTime != null && !endTime.isEmpty()) {
                Date endDate = string2Date(endTime);
                Date beginDate = string2Date(beginTime);
                if (endDate != null && beginDate != null) {
                    // Only a strictly later begin fails: begin 2019年05月 with end 2018年09月 yields
                    // the error tip and stops the scan, while equal months pass.
                    if (beginDate.after(endDate)) {
                        tip = mContext.getResources().getString(R.string.edt_info_pick_data_error);
                        break;
                    }
                }
            }
        }

        return tip;
    }
}
