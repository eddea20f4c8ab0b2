/*
 * Binds each honor-certificate entry to an editable row with a name field, a year-month picker and
 * a delete icon, and writes edits straight back into mData so the list itself holds the form's
 * state. convert fills the row from the bean, attaches a fresh TextWatcher for the name, and sets
 * click handlers that either open the picker through initPrizeTime or confirm a deletion. The
 * picker writes its choice back through getTime. The three Calendar fields are shared by every
 * row, so a picker opens on whatever mSelectedDate last held unless the clicked item carries a
 * dotted time. The row count decides whether the delete icon and the footer are visible.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.bean.HonorCertificateBean;
import monster.com.cvh.listener.OnHideKeyBoardListener;

/**
 * 荣誉证书的适配器
 */
public class HonorCertificateAdapter extends BaseQuickAdapter<HonorCertificateBean.DataBean, BaseViewHolder> {

    /**
     * Initial date handed to the picker; it is shared across rows and only updated when the
     * clicked item's time contains a dot.
     */
    private final Calendar mSelectedDate = Calendar.getInstance();
    /**
     * Lower bound of the picker range, set to 1 January 1970 in the constructor (Calendar months
     * start at 0).
     */
    private final Calendar mStartDate = Calendar.getInstance();
    /**
     * Upper bound of the picker range, fixed at the moment the adapter is built, so later dates
     * cannot be chosen.
     */
    private final Calendar mEndDate;
    /**
     * Rebuilt on every time click; the custom layout's buttons reach the current picker through
     * this field.
     */
    private TimePickerView mPvPrizeTime;
    /**
     * Called before the picker opens so the soft keyboard is put away first.
     */
    private OnHideKeyBoardListener mListner;

    public HonorCertificateAdapter(@Nullable List<HonorCertificateBean.DataBean> data, OnHideKeyBoardListener listner) {
        super(R.layout.item_honor_certificate, data);
        mStartDate.set(1970, 0, 1);
        mEndDate = Calendar.getInstance();
        mListner = listner;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HonorCertificateBean.DataBean item) {
        String prizeName = item.getScholarship_name();
        String prizeTime = item.getObtain_time();
        prizeName = prizeName == null ? "" : prizeName;
        prizeTime = prizeTime == null ? "" : prizeTime;
        // A dotted time is cut by position, with characters 0-3 as the year and 5-6 as the month,
        // so 2016.09.01 shows as 2016年09月. Times without a dot, including those stored by the
        // picker, are shown unchanged.
        if (prizeTime.contains(".")) {
            String time = item.getObtain_time();
            prizeTime = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
        }

        // Titles are numbered from 1 by layout position, so the first row gets the title string
        // followed by 1.
        helper.setText(R.id.tv_item_honor_certificate_title, mContext.getResources().getString(R.string.fragment_honot_certificate_title) + (helper.getLayoutPosition() + 1));
        final EditText edtPrizeName = helper.getView(R.id.edt_item_honor_certificate_prize_name);

        // The watcher from an earlier bind is kept in the tag. Removing it before setText stops it
        // firing on the new text and keeps watchers from piling up on a recycled EditText.
        if (edtPrizeName.getTag() instanceof TextWatcher) {
            edtPrizeName.removeTextChangedListener((TextWatcher) edtPrizeName.getTag());
        }
        edtPrizeName.setText(prizeName);
        TextWatcher edtPrizeNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looks up the item by the holder's position at typing time, so the trimmed name
                // lands in whichever entry the row shows now.
                mData.get(helper.getLayoutPosition()).setScholarship_name(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edtPrizeName.addTextChangedListener(edtPrizeNameWatcher);
        edtPrizeName.setTag(edtPrizeNameWatcher);


        // An empty time shows the choose prompt in the hint colour; otherwise the time is shown in
        // the normal title colour.
        if (prizeTime.isEmpty()) {
            helper.setText(R.id.tv_item_honor_certificate_prize_time, mContext.getResources().getString(R.string.choose));
            helper.setTextColor(R.id.tv_item_honor_certificate_prize_time, mContext.getResources().getColor(R.color.tip_title));
        } else {
            helper.setText(R.id.tv_item_honor_certificate_prize_time, prizeTime);
            helper.setTextColor(R.id.tv_item_honor_certificate_prize_time, mContext.getResources().getColor(R.color.tv_title));
        }

        helper.getView(R.id.rel_item_honor_certificate_prize_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListner.onHideKeyBoard();
                // Seeds the picker with the item's year and its month minus one, on day 1.
                if (item.getObtain_time() != null && item.getObtain_time().contains(".")) {
                    String time = item.getObtain_time();
                    mSelectedDate.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(5, 7)) - 1, 1);
                }
                initPrizeTime(helper);
            }
        });

        // A sole entry cannot be deleted, so its delete icon is hidden.
        if (mData.size() == 1) {
            helper.setVisible(R.id.iv_item_honor_certificate_delete, false);
        } else {
            helper.setVisible(R.id.iv_item_honor_certificate_delete, true);
        }

        // The footer is hidden once three entries exist and shown for any other count.
        if (mData.size() == 3) {
            getFooterLayout().setVisibility(View.GONE);
        } else {
            getFooterLayout().setVisibility(View.VISIBLE);
        }

        helper.getView(R.id.iv_item_honor_certificate_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only opens while more than one entry remains, matching the hidden
                // icon for a single entry.
                if (mData.size() > 1) {
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext).setMessage("是否删除荣誉证书" + (helper.getLayoutPosition() + 1) + "?").setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.edt_info_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes by adapter position, then refreshes every row so titles are
                            // renumbered and the delete-icon and footer checks run again against
                            // the new size.
                            HonorCertificateAdapter.this.remove(helper.getAdapterPosition());
                            HonorCertificateAdapter.this.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }).create();
                    alertDialog.show();
                }
            }
        });

    }


    private void initPrizeTime(final BaseViewHolder helper) {

        // On confirm, the picked date is formatted, shown in the row, and stored in the item at
        // the holder's current position.
        mPvPrizeTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = getTime(date);
                time = time == null ? "" : time;
                helper.setText(R.id.tv_item_honor_certificate_prize_time, time);
                helper.setTextColor(R.id.tv_item_honor_certificate_prize_time, mContext.getResources().getColor(R.color.tv_title));
                mData.get(helper.getLayoutPosition()).setObtain_time(time);
            }

        })
                .setDate(mSelectedDate)
                .setRangDate(mStartDate, mEndDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar,
                        new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                TextView tvTitle = (TextView) v.findViewById(R.id.tv_pickerview_customer_launar_title);
                                ImageView ivSubmit = (ImageView) v.findViewById(R.id.iv_finish);
                                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                                tvTitle.setText(mContext.getResources().getString(R.string.fragment_education_graduation_time));
                                ivSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // returnData makes the picker call the
                                        // OnTimeSelectListener with its current date; cancel only
                                        // dismisses and leaves the item unchanged.
                                        mPvPrizeTime.returnData();
                                        mPvPrizeTime.dismiss();
                                    }
                                });
                                ivCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPvPrizeTime.dismiss();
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
        // The picker is attached to the decor view of the Activity held in mContext and shown at
        // once.
        mPvPrizeTime.show();
    }

    private String getTime(Date date) {
        // Formats to year and month with the 年 and 月 markers, so September 2016 becomes 2016年09月.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }
}
