package app.vod;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseFragment extends Fragment {

    public FragmentActivity f() {
        return getActivity();
    }

    public Context j() {
        return getContext();
    }

    public String v(int resId) {
        return getString(resId);
    }

    public void O() {
    }

    public void M() {
    }

    public void G() {
    }

    @Override
    public void onResume() {
        super.onResume();
        O();
    }

    @Override
    public void onPause() {
        super.onPause();
        M();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        G();
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
