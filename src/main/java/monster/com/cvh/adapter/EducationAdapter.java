/*
 * Binds a list of education entries to editable list cards. It keeps each entry's school, major,
 * enrolment month, graduation month and degree in step with the card: text watchers write typed
 * text back into the entry, and picker dialogs write selected months and degrees into both the
 * entry and the card. The two month pickers share one mutable Calendar. Each click handler reloads
 * that Calendar from the stored time before it builds and shows a new picker. Deleting an entry
 * needs confirmation, and checkInfoCompleted lets a caller reject entries whose enrolment month
 * comes after their graduation month.
 */
package monster.com.cvh.adapter;

import android.app.Activity;
import android.content.Context;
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
import monster.com.cvh.application.TinkerApplicationLike;
import monster.com.cvh.bean.EducationBean;
import monster.com.cvh.bean.PickDataBean;
import monster.com.cvh.listener.OnHideKeyBoardListener;

/**
 * mData is the adapter's live list: deletions and picker selections change it in place, so callers
 * that read the entries later see every edit.
 */
public class EducationAdapter extends BaseQuickAdapter<EducationBean.DataBean, BaseViewHolder> {

    /**
     * Rebuilt on every open, so its callbacks capture the row that was clicked last.
     */
    private TimePickerView mPvGradutaionTime;
    //时间选择月，年
    private TimePickerView mPvSchoolTime;
    //选择学历对象
    private OptionsPickerView mPVDegreeType;
    /**
     * Starting month shown by the month pickers. It is not reset between opens, so when the
     * clicked entry has no parsable stored time, the picker starts at whatever month this last
     * held.
     */
    private final Calendar mSelectedDate = Calendar.getInstance();
    /**
     * Lower limit for both month pickers; the constructor moves it to 1 January 1970.
     */
    private final Calendar mStartDate = Calendar.getInstance();
    /**
     * Upper limit for both pickers: the construction date moved six years ahead, with month and
     * day unchanged.
     */
    private final Calendar mEndDate;
    /**
     * Degree choices in display order. The number stored with each name equals its list index (0
     * to 5), which getSelecedIndex and the picker's options1 both rely on.
     */
    private final ArrayList<PickDataBean> mDegreeTypeBeans;
    /**
     * Called at the start of every picker click, so the soft keyboard is out of the way before a
     * dialog opens.
     */
    private OnHideKeyBoardListener mListner;


    public EducationAdapter(@Nullable List<EducationBean.DataBean> data, OnHideKeyBoardListener listener) {
        super(R.layout.item_education, data);
        // Calendar months are zero-based, so 0 is January.
        mStartDate.set(1970, 0, 1);
        mEndDate = Calendar.getInstance();
        mEndDate.set(Calendar.YEAR, mEndDate.get(Calendar.YEAR) + 6);
        this.mListner = listener;

        mDegreeTypeBeans = new ArrayList<>();
        // This local name hides the inherited mContext only inside the constructor, where it is
        // used just to load the degree names.
        Context mContext = TinkerApplicationLike.getContext();
        mDegreeTypeBeans.add(new PickDataBean(mContext.getResources().getString(R.string.fragment_education_degree_secondary_school),0));
        mDegreeTypeBeans.add(new PickDataBean(mContext.getResources().getString(R.string.fragment_education_degree_high_school),1));
        mDegreeTypeBeans.add(new PickDataBean(mContext.getResources().getString(R.string.fragment_education_degree_junior_collage),2));
        mDegreeTypeBeans.add(new PickDataBean(mContext.getResources().getString(R.string.fragment_education_degree_undergraduate),3));
        mDegreeTypeBeans.add(new PickDataBean(mContext.getResources().getString(R.string.fragment_education_degree_master),4));
        mDegreeTypeBeans.add(new PickDataBean(mContext.getResources().getString(R.string.fragment_education_degree_doctor),5));
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EducationBean.DataBean item) {
        // Enrolment time, graduation time and degree must be non-null here, because contains and
        // isEmpty are called on them without a check.
        String timeOfEnrolment = item.getEnroll_time();
        String graduationTime = item.getGraduate_time();
        String degree = item.getDegree();
        // A stored "yyyy.MM" value is shown as "yyyy年MM月" by taking characters 0–4 as the year and
        // 5–7 as the month; "2015.09" becomes "2015年09月". Such a value needs at least 7
        // characters.
        if (timeOfEnrolment.contains(".")) {
            timeOfEnrolment = item.getEnroll_time().substring(0, 4) + "年" + item.getEnroll_time().substring(5, 7) + "月";
        }
        if (graduationTime.contains(".")) {
            graduationTime = item.getGraduate_time().substring(0, 4) + "年" + item.getGraduate_time().substring(5, 7) + "月";
        }
        String schoolName = item.getSchool_name();
        String professionName = item.getMajor();
        // A missing name or major is shown as an empty field, not the text "null".
        if (schoolName == null) schoolName = "";
        if (professionName == null) professionName = "";
        EditText edtSchoolName = helper.getView(R.id.edt_item_education_school_name);
        EditText edtProfessionName = helper.getView(R.id.edt_item_education_profession);
        // Recycled item views still carry the watcher from their last binding in the tag. Removing
        // it before setText stops the new text from being written into the previously bound entry.
        if (edtSchoolName.getTag() instanceof TextWatcher) {
            edtSchoolName.removeTextChangedListener((TextWatcher) edtSchoolName.getTag());
        }
        if (edtProfessionName.getTag() instanceof TextWatcher) {
            edtProfessionName.removeTextChangedListener((TextWatcher) edtProfessionName.getTag());
        }
        // Filled while no watcher is attached, so setting the displayed text does not trigger a
        // write-back.
        edtSchoolName.setText(schoolName);
        edtProfessionName.setText(professionName);
        TextWatcher schoolNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves the trimmed text into the entry after every edit, so the entry always
                // matches the field.
                item.setSchool_name(s.toString().trim());
            }
        };
        TextWatcher professionNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The major is saved in onTextChanged instead of afterTextChanged; the result is
                // the same because s holds the whole field text.
                item.setMajor(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edtProfessionName.addTextChangedListener(professionNameWatcher);
        edtSchoolName.addTextChangedListener(schoolNameWatcher);

        // The tag keeps the watcher so the next binding of this view can detach it.
        edtSchoolName.setTag(schoolNameWatcher);
        edtProfessionName.setTag(professionNameWatcher);

        //入学时间
        if (timeOfEnrolment.isEmpty()) {
            helper.setText(R.id.tv_item_education_education_time_of_enrolment, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_education_education_time_of_enrolment, mContext.getResources().getColor(R.color.tip_title));
        } else {
            helper.setText(R.id.tv_item_education_education_time_of_enrolment, timeOfEnrolment);
            helper.setTextColor(R.id.tv_item_education_education_time_of_enrolment, mContext.getResources().getColor(R.color.tv_title));
        }
        //毕业时间
        if (graduationTime.isEmpty()) {
            helper.setText(R.id.tv_item_education_graduation_time, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_education_graduation_time, mContext.getResources().getColor(R.color.tip_title));
        } else {
            helper.setText(R.id.tv_item_education_graduation_time, graduationTime);
            helper.setTextColor(R.id.tv_item_education_graduation_time, mContext.getResources().getColor(R.color.tv_title));
        }
        //学历
        if (degree.isEmpty()) {
            helper.setText(R.id.tv_item_education_education_degree, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_education_education_degree, mContext.getResources().getColor(R.color.tip_title));
        } else {
            helper.setText(R.id.tv_item_education_education_degree, degree);
            helper.setTextColor(R.id.tv_item_education_education_degree, mContext.getResources().getColor(R.color.tv_title));
        }

        //毕业时间
        helper.getView(R.id.rel_item_education_graduation_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListner.onHideKeyBoard();
                // A stored "yyyy.MM" or "yyyy年MM月" time is parsed back by position into the shared
                // picker date, where the graduation picker then opens.
                if (item.getGraduate_time() != null && !item.getGraduate_time().isEmpty()) {
                    String graduate_time = item.getGraduate_time();
                    mSelectedDate.set(Integer.parseInt(graduate_time.substring(0, 4)),
                            Integer.parseInt(graduate_time.substring(5, 7)) - 1, 1);
                }
                initGraduationTime(helper, item);
            }
        });
        //入学时间
        helper.getView(R.id.rel_item_education_time_of_enrolment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListner.onHideKeyBoard();
                // Only a dotted value reloads the shared date, and the month is read from index 5
                // to the end, so "2015.9" and "2015.09" both give Calendar month 8. A value
                // already in "yyyy年MM月" form leaves mSelectedDate unchanged.
                if (item.getEnroll_time() != null && item.getEnroll_time().contains(".")) {
                    String enrollTime = item.getEnroll_time();
                    mSelectedDate.set(Integer.parseInt(enrollTime.substring(0, 4)),
                            Integer.parseInt(enrollTime.substring(5, enrollTime.length())) - 1, 1);
                }
                initTimeOfEnrolment(helper);
            }
        });
        //学历
        helper.getView(R.id.rel_item_education_degree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListner.onHideKeyBoard();
                initPickDegree(helper,item);
            }
        });

        // Title number is the 1-based adapter position, for example "title" + 2 for the second
        // card.
        helper.setText(R.id.tv_item_education_title, mContext.getResources().getString(R.string.fragment_education_title) +(helper.getAdapterPosition()+1));
        // With a single entry the delete icon is hidden, so the list cannot be emptied from here;
        // the click handler repeats the size check.
        if(mData.size()==1){
            helper.setVisible(R.id.iv_item_education_delete,false);
        }else{
            helper.setVisible(R.id.iv_item_education_delete,true);
        }
        // The footer layout is hidden only when exactly three entries exist and is shown for any
        // other count.
        if(mData.size() ==3){
            getFooterLayout().setVisibility(View.GONE);
        }else{
            getFooterLayout().setVisibility(View.VISIBLE);
        }
        helper.getView(R.id.iv_item_education_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mData.size()>1) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setMessage("是否删除教育经历"+(helper.getLayoutPosition()+1)+"?")
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.edt_info_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position is read when the user confirms, not when the
                                    // card was bound. notifyDataSetChanged then rebinds every
                                    // card, which renumbers the titles and recomputes the
                                    // delete-icon and footer visibility.
                                    mData.remove(helper.getLayoutPosition());
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            }).create();
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Builds a new single-column degree picker on each open. The chosen name is written both to
     * the card's text view and to the entry.
     */
    private void initPickDegree(final BaseViewHolder helper, final EducationBean.DataBean item) {

        //选择学历类型
        mPVDegreeType = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String degree = mDegreeTypeBeans.get(options1).getPickerViewText();
                // options1 is an index into mDegreeTypeBeans because that list is handed to
                // setPicker below.
                TextView tvDegree = helper.getView(R.id.tv_item_education_education_degree);
                tvDegree.setText(degree);
                tvDegree.setTextColor(mContext.getResources().getColor(R.color.tv_title));
                item.setDegree(degree);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final ImageView ivSubmit = (ImageView) v.findViewById(R.id.iv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel position to onOptionsSelect;
                                // cancel only dismisses, so the entry keeps its old degree.
                                mPVDegreeType.returnData();
                                mPVDegreeType.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPVDegreeType.dismiss();
                            }
                        });
                    }
                })
                .isCenterLabel(false)
                .setDividerColor(mContext.getResources().getColor(R.color.line_color))
                .setLineSpacingMultiplier(2.0f)
                .setDecorView((ViewGroup) ((Activity) mContext).getWindow().getDecorView())
                .build();
        mPVDegreeType.setPicker(mDegreeTypeBeans);
        // An empty or unknown degree matches no name, so the wheel starts at index 0.
        int selectedIndex = getSelecedIndex(item.getDegree());
        mPVDegreeType.setSelectOptions(selectedIndex);
        mPVDegreeType.show();

    }

    //入学时间
    private void initTimeOfEnrolment(final BaseViewHolder helper) {
        // Writes the chosen month to mData at the card's layout position when the month is picked,
        // and shows it on the card.
        mPvSchoolTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // getTime always returns "yyyy年MM月", so an enrolment picked here is stored in that
                // form, not the dotted form.
                String time = getTime(date);
                if (time == null) time = "";
                helper.setText(R.id.tv_item_education_education_time_of_enrolment, time);
                helper.setTextColor(R.id.tv_item_education_education_time_of_enrolment, mContext.getResources().getColor(R.color.tv_title));
                mData.get(helper.getLayoutPosition()).setEnroll_time(time);
            }
        })
                .setDate(mSelectedDate)
                .setRangDate(mStartDate, mEndDate)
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
                                mPvSchoolTime.returnData();
                                mPvSchoolTime.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPvSchoolTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(mContext.getResources().getColor(R.color.line_color))
                .setContentSize(20)
                .setLineSpacingMultiplier(2.0f)
                .setDecorView((ViewGroup) ((Activity) mContext).getWindow().getDecorView())
                .build();
        mPvSchoolTime.show();
    }

    //毕业时间
    private void initGraduationTime(final BaseViewHolder helper, final EducationBean.DataBean item) {
        // Holds the enrolment month and is used both as the graduation picker's lower limit and,
        // for an entry with no graduation time, as its starting month.
        Calendar data = Calendar.getInstance();
        String enrollTime = item.getEnroll_time();
        // The graduation picker starts at the stored graduation month, else at the enrolment month,
        // and cannot go earlier than enrolment; enrolment here must be in "yyyy年MM月" or "yyyy.MM"
        // form, since only the index positions are used.
        if (!enrollTime.isEmpty()) {
            // Characters 0–4 and 5–7 are read by position, so "2015年09月" and "2015.09" both give
            // September 2015, day 1.
            data.set(Integer.parseInt(enrollTime.substring(0, 4)), Integer.parseInt(enrollTime.substring(5, 7)) - 1, 1);
        }else{
            // With no enrolment this refers to the same object as mStartDate, not a copy, so
            // graduation can be as early as 1970.
            data=mStartDate;
        }
        mPvGradutaionTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = getTime(date);
                if (time == null) time = "";
                helper.setText(R.id.tv_item_education_graduation_time, time);
                helper.setTextColor(R.id.tv_item_education_graduation_time, mContext.getResources().getColor(R.color.tv_title));
                mData.get(helper.getLayoutPosition()).setGraduate_time(time);
            }
        })
                .setDate(item.getGraduate_time().isEmpty() ? data : mSelectedDate)
                .setRangDate(data, mEndDate)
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
                                mPvGradutaionTime.returnData();
                                mPvGradutaionTime.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPvGradutaionTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(mContext.getResources().getColor(R.color.line_color))
                .setContentSize(20)
                .setLineSpacingMultiplier(2.0f)
                .setDecorView((ViewGroup) ((Activity) mContext).getWindow().getDecorView())
                .build();
        mPvGradutaionTime.show();
    }

    /**
     * A new formatter on each call turns a picked date into the stored display form, for example
     * September 2015 into "2015年09月".
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    /**
     * A stored dotted time such as "2015.09" is first rebuilt as "2015年09月", as convert does.
     * Returns null on other text that does not match "yyyy年MM月"; callers must handle null.
     */
    private Date string2Date(String time) {
        if (time.contains(".")) time = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        Date date = null;
        // On a parse failure the trace is printed and date stays null, which the caller treats as
        // "skip this entry".
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 毕业时间 小于入学时间,错误直接拦截此方法，给与相应提示
     */
    public String checkInfoCompleted() {
        // Stays null unless an entry fails the check, so null means every comparable entry is in
        // order.
        String msg = null;
        for (int i = 0; i < mData.size(); i++) {
            EducationBean.DataBean bean = mData.get(i);
            String timeOfEnrolment = bean.getEnroll_time();
            String graduationTime = bean.getGraduate_time();
            // An entry missing either time is skipped, not reported, so incomplete entries pass
            // this check.
            if (timeOfEnrolment == null || timeOfEnrolment.isEmpty()) {
                continue;
            }
            if (graduationTime == null || graduationTime.isEmpty()) {
                continue;
            }
            Date graduationDate = string2Date(graduationTime);
            Date timeOfEnrolmentDate = string2Date(timeOfEnrolment);
            // An entry whose time cannot be parsed is also skipped without a message.
            if (graduationDate == null || timeOfEnrolmentDate == null) {
                continue;
            }
            // The comparison is strict, so the same month for both passes. Only the first bad
            // entry in list order is reported.
            if (timeOfEnrolmentDate.after(graduationDate))
                return mContext.getResources().getString(R.string.fragment_education_pick_date_error);
        }
        return msg;
    }
    //获取选中index
    private int getSelecedIndex(String content) {
        // Returns the first index whose name equals content. A null content never equals a name,
        // so it falls through to 0, the first degree.
        if (mDegreeTypeBeans != null) {
            for (int i = 0; i < mDegreeTypeBeans.size(); i++) {
                String name = mDegreeTypeBeans.get(i).getName();
                if (name.equals(content)) {
                    return i;
                }
            }
        }
        return 0;
    }
}
