/*
 * Lists the sections of the user's resume information, each row showing a section name and a tip
 * about how complete it is. Both the tip and the tap depend on the stored "token": when it is
 * empty each row shows the no-data tip and a tap starts LoginActivity for a result. Otherwise the
 * tip follows the item's completion type, and a tap opens UserMessagerEdtActivity for the section
 * chosen by the row's adapter position. The divider is hidden on one row only.
 */
package monster.com.cvh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.activity.UserMessagerEdtActivity;
import monster.com.cvh.bean.UserMessageInfoBean;
import monster.com.cvh.constant.Constans;
import monster.com.cvh.util.SPUtils;

public class UserMessageFragmentAdaper extends BaseQuickAdapter<UserMessageInfoBean, BaseViewHolder> {
    public UserMessageFragmentAdaper(@Nullable List<UserMessageInfoBean> data) {
        super(R.layout.item_fragment_user_writer, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, UserMessageInfoBean item) {
        helper.setText(R.id.tv_item_fragment_title, item.getName());
        // Read on each bind, so rows rebound after a login or logout change their tips.
        String token = SPUtils.getString(mContext, "token", "");
        if (token.isEmpty()) {
            // When logged out, each row shows the no-data tip whatever its completion type.
            helper.setText(R.id.tv_item_fragment_tips, mContext.getString(R.string.fragment_resume_no_data));
        } else {
            // Any other value leaves the previous tip text on the recycled view.
            switch (item.getCompleteType()) {
                case Constans.NO_DATA:
                    helper.setText(R.id.tv_item_fragment_tips, mContext.getResources().getString(R.string.fragment_resume_no_data));
                    break;
                case Constans.UNFINISH:
                    helper.setText(R.id.tv_item_fragment_tips, mContext.getResources().getString(R.string.fragment_resume_un_finished));
                    break;
                case Constans.FINISH:
                    helper.setText(R.id.tv_item_fragment_tips, mContext.getResources().getString(R.string.fragment_resume_finished));
                    break;
            }
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time instead of reusing the token read at bind, so the
                // choice follows the current login state.
                if (SPUtils.getString(mContext, "token", "").equals("")) {
                    // startActivityForResult is reached through a cast, so mContext must be an
                    // Activity, which then receives the login result.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // The same code is used both as the extra and as the request code, so
                    // the caller can tell the result came from here.
                    intent.putExtra("visitor", Constans.LOGIN_WITHOUT_OPTION);
                    ((Activity) mContext).startActivityForResult(intent, Constans.LOGIN_WITHOUT_OPTION);
                } else {
                    // Adapter positions 1 to 10 map in order to section codes passed under
                    // "user_msg_edt"; position 8, for example, passes Constans.QUALIFICATION. Each
                    // case opens the same activity and only the code differs; any other position,
                    // including 0, does nothing.
                    switch (helper.getAdapterPosition()) {
                        case 1:
                            Intent personalInfoIntent = new Intent(mContext, UserMessagerEdtActivity.class);
                            personalInfoIntent.putExtra("user_msg_edt", Constans.PERSONAL_INFO);
                            // Started with startActivity, not for a result, so this adapter gets
                            // nothing back when the editor closes.
                            mContext.startActivity(personalInfoIntent);
                            break;
                        case 2:
                            Intent occupationIntent = new Intent(mContext, UserMessagerEdtActivity.class);
                            occupationIntent.putExtra("user_msg_edt", Constans.OCCUPATION_INTENT);
                            mContext.startActivity(occupationIntent);
                            break;
                        case 3:
                            Intent educationIntent = new Intent(mContext, UserMessagerEdtActivity.class);
                            educationIntent.putExtra("user_msg_edt", Constans.EDUCATION);
                            mContext.startActivity(educationIntent);
                            break;
                        case 4:
                            Intent honorCertificateIntent = new Intent(mContext, UserMessagerEdtActivity.class);
                            honorCertificateIntent.putExtra("user_msg_edt", Constans.HONOR_CERTIFICATE);
                            mContext.startActivity(honorCertificateIntent);
                            break;
                        case 5:
                            Intent experienceInSchool = new Intent(mContext, UserMessagerEdtActivity.class);
                            experienceInSchool.putExtra("user_msg_edt", Constans.EXPERIENCE_IN_SCHOOL);
                            mContext.startActivity(experienceInSchool);
                            break;
                        case 6:
                            Intent workExperienceIntent = new Intent(mContext, UserMessagerEdtActivity.class);
                            workExperienceIntent.putExtra("user_msg_edt", Constans.WORK_EXPERIENCE);
                            mContext.startActivity(workExperienceIntent);
                            break;
                        case 7:
                            Intent professionSkillIntent = new Intent(mContext, UserMessagerEdtActivity.class);
                            professionSkillIntent.putExtra("user_msg_edt", Constans.PROFESSIONAL_SKILL);
                            mContext.startActivity(professionSkillIntent);
                            break;
                        case 8:
                            Intent qualificationIntent = new Intent(mContext, UserMessagerEdtActivity.class);
                            qualificationIntent.putExtra("user_msg_edt", Constans.QUALIFICATION);
                            mContext.startActivity(qualificationIntent);
                            break;
                        case 9:
                            Intent projectExperienceIntent = new Intent(mContext, UserMessagerEdtActivity.class);
                            projectExperienceIntent.putExtra("user_msg_edt", Constans.PROJECT_EXPERIENCE);
                            mContext.startActivity(projectExperienceIntent);
                            break;
                        case 10:
                            Intent selfEvaluationIntent = new Intent(mContext, UserMessagerEdtActivity.class);
                            selfEvaluationIntent.putExtra("user_msg_edt", Constans.SELF_EVALUATION);
                            mContext.startActivity(selfEvaluationIntent);
                            break;
                    }
                }
            }
        });

        // This is true only for the last row when a header shifts positions by one. It hides that
        // row's divider; every other row shows it again, also on a recycled view.
        if (helper.getAdapterPosition() == mData.size()) {
            helper.setVisible(R.id.view_item_fragment_user_writer_divide, false);
        } else {
            helper.setVisible(R.id.view_item_fragment_user_writer_divide, true);
        }

    }
}
