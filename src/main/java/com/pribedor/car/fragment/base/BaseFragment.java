/*
 * Base fragment that gives subclasses shared helpers: stacking fragments with slide animations,
 * popping or jumping within the back stack, attaching and detaching fragments, toggling the soft
 * keyboard, and reporting page start and end to MobclickAgent on resume and pause. The tag naming
 * ties the navigation methods together. addFragment and replaceFragment record each entry under
 * the fragment's simple class name, and removetTopFragment and gotoFragment later look entries up
 * by that name. Fragment-manager calls go through getFragmentManager(), so the fragment must be
 * attached when they run.
 */
package com.pribedor.car.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pribedor.car.R;
import com.pribedor.car.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
    /**
     * Log prefix for each subclass, e.g. "LoginBaseFragment --- : " for an instance of that class.
     */
    public final String TAG = this.getClass().getSimpleName()+" --- : ";

    /**
     * 跳转参数
     */
    public static final String TYPE = "type";
    public static final String FROMWHERE = "fromWhere";

    public static final String BROWSERRECORD = "browserRecord";
    public static final String COLLECTION = "collection";
    public static final String ATTENTION = "attention";
    public static final String FIND = "find";
    public static final String SOURCE = "source";

    public static final String LOGISTICSORDER = "logisticsOrder";
    public static final String LOGISTICSMAKEORDER = "logisticsMakeOrder";
    public static final String LOGISTICSORDERID = "logisticsOrderId";

    public static final String CLOSEACTIVITY = "closeActivity";
    public static final String CLOSEFRAGMENT = "closeFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("NEXT : : : > "+ this.getClass().getSimpleName());
    }



    /**
     * 添加fragment到当前activity中并保存enter退出栈
     *
     * @param resID    替换的资源id
     * @param fragment 要替换的fragment
     */
    public void addFragment(int resID, Fragment fragment) {
        // The four animations are enter, exit, pop-enter and pop-exit, so going back plays the
        // reverse slide. The class simple name serves as both fragment tag and back-stack entry
        // name, so two instances of the same class share one name.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.right_in, R.anim.left_out, R.anim.left_in,
                        R.anim.right_out)
                .add(resID, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();

    }

    /**
     * 添加fragment到当前activity中并保存enter退出栈
     *
     * @param resID    替换的资源id
     * @param fragment 要替换的fragment
     */
    public void addFragment(FragmentManager manager, int resID, Fragment fragment) {
        // Same as the one-argument form, but runs on a manager supplied by the caller instead of
        // getFragmentManager().
        manager.beginTransaction()
                .setCustomAnimations(
                        R.anim.right_in, R.anim.left_out, R.anim.left_in,
                        R.anim.right_out)
                .add(resID, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();

    }


    /**
     * Replaces whatever is in resID, with no animation. It commits even after state has been
     * saved, so the transaction may be lost if the activity is later restored.
     */
    public void replaceFragment(int resID, Fragment newfragment) {
        getFragmentManager().beginTransaction()
                .replace(resID, newfragment,
                        newfragment.getClass().getSimpleName())
                .addToBackStack(newfragment.getClass().getSimpleName())
                .commitAllowingStateLoss();

    }

    public void removetTopFragment(Fragment fragment){
        FragmentManager fm  = getFragmentManager();
        // POP_BACK_STACK_INCLUSIVE pops the entry named after the fragment's class as well as
        // everything above it; if no entry has that name, nothing is popped.
        fm.popBackStack(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    public void gotoFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        // Flag 0 pops only the entries above the named one, which leaves that fragment on top.
        fm.popBackStack(fragment.getClass().getSimpleName(), 0);
    }

    public void gotoFragment(String  tag) {
        FragmentManager fm = getFragmentManager();
        fm.popBackStack(tag, 0);
    }

    public void remove(Fragment f) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Plain commit, which throws IllegalStateException if called after the host has saved its
        // state.
        transaction.remove(f);
        transaction.commit();
    }

    public void detachView(Fragment f) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.detach(f);
        transaction.commit();
    }

    public void attachView(Fragment f) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.attach(f);
        transaction.commit();
    }


    /**
     * 清空保存的所有的fragment
     */
    protected void clearStack() {
        FragmentManager fm = getFragmentManager();
        // popBackStack is asynchronous, so the entry count stays the same during the loop and one
        // pop is queued for each entry present at the start.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    protected void printStack() {

        FragmentManager fm = getFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            LogUtils.i(fm.getBackStackEntryAt(i).toString());
        }
    }

    /**
     * 退出一步
     */
    protected void back() {
        getFragmentManager().popBackStack();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each visible period is reported under the class
        // simple name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    /**
     * 描述：Activity中的软件盘是否是打开状态。
     *
     * @return the boolean
     */
    public boolean isKeyBoradOpen() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The result comes from InputMethodManager.isActive(), which reports whether the input
        // method is active for some view.
        return imm.isActive();
    }

    /**
     * 描述：Activity中的隐藏软件盘。
     *
     * @param view 当前activity中的按钮
     */
    public void hideKeyBoadr(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window works here, because only its window token is used.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * 如果打开则关闭，如果关闭则打开
     */
    public void showOrhideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown; HIDE_NOT_ALWAYS is
        // passed as the hide flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    public void showKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard targets the given view, which has to be focused for the request to take
        // effect.
        imm.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
