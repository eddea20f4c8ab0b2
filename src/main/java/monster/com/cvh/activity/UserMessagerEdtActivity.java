/*
 * Opens the editor for one resume section, chosen from the int extra Constans.USER_MSG_EDT, and
 * places that fragment in the frame. initData picks the fragment and initEvent commits it, which
 * matches the order PermissionActivity.onCreate calls them. The back key goes to the fragment's
 * onExit instead of closing the screen, so leaving is up to the fragment.
 */
package monster.com.cvh.activity;

import android.support.v4.app.FragmentTransaction;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.constant.Constans;
import monster.com.cvh.fragment.EducationFragment;
import monster.com.cvh.fragment.ExperienceInSchoolFragment;
import monster.com.cvh.fragment.HonorCertificateFragment;
import monster.com.cvh.fragment.OccupationIntentFragment;
import monster.com.cvh.fragment.PersonalInfoFragment;
import monster.com.cvh.fragment.ProfessionalSkillFragment;
import monster.com.cvh.fragment.ProjectExperienceFragment;
import monster.com.cvh.fragment.QualificationFragment;
import monster.com.cvh.fragment.SelfEvaluationFragment;
import monster.com.cvh.fragment.WorkExperienceFragment;
import monster.com.cvh.fragment.base.ResumeInfoBaseFragment;

/**
 * 简历各模块的编辑界面，根据"user_msg_edt"显示对应的编辑碎片
 */
public class UserMessagerEdtActivity extends PermissionActivity {

    private ResumeInfoBaseFragment mFragment;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_user_messager_edt;
    }

    @Override
    protected void initData() {
        // A missing extra defaults to PERSONAL_INFO, and any value without a case also falls to
        // default, so an unknown code opens the personal info editor.
        switch (getIntent().getIntExtra(Constans.USER_MSG_EDT, Constans.PERSONAL_INFO)) {
            case Constans.OCCUPATION_INTENT:
                mFragment = OccupationIntentFragment.newInstance();
                break;
            case Constans.EDUCATION:
                mFragment = EducationFragment.newInstance();
                break;
            case Constans.HONOR_CERTIFICATE:
                mFragment = HonorCertificateFragment.newInstance();
                break;
            case Constans.EXPERIENCE_IN_SCHOOL:
                mFragment = ExperienceInSchoolFragment.newInstance();
                break;
            case Constans.WORK_EXPERIENCE:
                mFragment = WorkExperienceFragment.newInstance();
                break;
            case Constans.PROFESSIONAL_SKILL:
                mFragment = ProfessionalSkillFragment.newInstance();
                break;
            case Constans.QUALIFICATION:
                mFragment = QualificationFragment.newInstance();
                break;
            case Constans.PROJECT_EXPERIENCE:
                mFragment = ProjectExperienceFragment.newInstance();
                break;
            case Constans.SELF_EVALUATION:
                mFragment = SelfEvaluationFragment.newInstance();
                break;
            default:
                mFragment = PersonalInfoFragment.newInstance();
                break;
        }
    }

    @Override
    protected void initEvent() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new fragment instance replaces whatever the container holds each time onCreate runs.
        transaction.replace(R.id.fl_activity_user_messager_edt, mFragment);
        transaction.commit();
    }

    /**
     * 返回键交给编辑碎片处理：内容有修改时询问是否保存
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity stays open unless onExit finishes it.
        mFragment.onExit();
    }
}
