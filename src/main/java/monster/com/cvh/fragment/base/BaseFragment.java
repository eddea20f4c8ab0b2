/*
 * Base for fragments that inflate a layout, bind its views with ButterKnife, then run setup hooks.
 * onCreateView inflates getLayoutResId(), binds, and calls initData before initEvent, so both
 * hooks can use bound fields. onDestroyView releases the binding. It also offers a token-based
 * login check, a jump to the login screen and keyboard hiding.
 */
package monster.com.cvh.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import monster.com.cvh.activity.LoginActivity;
import monster.com.cvh.constant.Constans;
import monster.com.cvh.util.SPUtils;

/**
 * 所有Fragment的基类：加载布局、绑定控件
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Simple name of the concrete subclass, for example UnLockResumeFragment for that class.
     */
    protected String mTag = getClass().getSimpleName();
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Kept so onDestroyView can release the bindings made for this view.
        mUnbinder = ButterKnife.bind(this, view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView makes a fresh binding, so each unbind here pairs with exactly one
        // bind.
        mUnbinder.unbind();
    }

    /** 布局id */
    protected abstract int getLayoutResId();

    /** 初始化数据 */
    protected abstract void initData();

    /** 初始化事件 */
    protected abstract void initEvent();

    /** 是否已登录（保存了token） */
    protected boolean isLogined() {
        // Any non-empty stored token counts as logged in; its validity is not checked here.
        return !SPUtils.getString(getActivity(), "token", "").isEmpty();
    }

    /** 未登录或登录失效时跳转到登录界面 */
    protected void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra(Constans.VISITOR, Constans.LOGIN_WITHOUT_OPTION);
        // The request code equals the extra's value, so onActivityResult can match the login
        // result to this call.
        startActivityForResult(intent, Constans.LOGIN_WITHOUT_OPTION);
    }

    /** 隐藏软键盘 */
    protected void hiddenSoftInput() {
        // getActivity() must be non-null here, so call this only while the fragment is attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
}
