/*
 * Fragment base with a key hook that returns false, leaving every key unhandled unless a subclass
 * overrides it.
 */
package app.vod;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
