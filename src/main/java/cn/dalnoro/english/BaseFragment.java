/*
 * Base fragment with the same toast, finish and status bar helpers as BaseActivity, acting on the
 * host activity returned by getActivity.
 */
package cn.dalnoro.english;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import es.dmoral.toasty.Toasty;

public class BaseFragment extends Fragment {

    public void logE(String log) {
        Log.e("DEBUG", "" + log);
    }

    public void showToast(final String tip) {
        if (TextUtils.isEmpty(tip))
            return;
        // Same 12-character cut as BaseActivity: a 20-character tip shows its first 12 characters
        // plus "...". The toast is posted on the host activity's UI thread, so the fragment must
        // be attached when this is called.
        final String toast = (tip.length() > 12) ? (tip.substring(0, 12) + "...") : tip;
        getActivity().runOnUiThread(() -> Toasty.normal(getActivity(), toast).show());
    }

    public void showToastAndFinish(final String tip) {
        if (TextUtils.isEmpty(tip))
            return;
        final String toast = (tip.length() > 12) ? (tip.substring(0, 12) + "...") : tip;
        getActivity().runOnUiThread(() -> {
            Toasty.normal(getActivity(), toast).show();
            // Finishes the host activity, not just this fragment, with RESULT_FIRST_USER as its
            // result.
            BaseFragment.this.getActivity().setResult(Activity.RESULT_FIRST_USER);
            getActivity().finish();
        });
    }

    public void showToastAndFinish(final String tip, int resultCode) {
        if (TextUtils.isEmpty(tip))
            return;
        final String toast = (tip.length() > 12) ? (tip.substring(0, 12) + "...") : tip;
        getActivity().runOnUiThread(() -> {
            Toasty.normal(getActivity(), toast).show();
            // Same as above, with the caller's result code.
            BaseFragment.this.getActivity().setResult(resultCode);
            getActivity().finish();
        });
    }

    protected void resizeWithStateBar(View view) {
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        // The status bar height becomes the top padding and all other padding is reset to 0; the
        // top is 0 too if the platform resource is missing.
        view.setPadding(0, statusBarHeight, 0, 0);
    }

}
