package net.galneria.khotaba.hazemhamadaqa.fragment;

import android.util.Log;

import androidx.fragment.app.Fragment;

import net.galneria.khotaba.hazemhamadaqa.app.Constant;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;

/**
 * Base of the app's fragments: the session store and debug logging.
 */
public class BaseFragment extends Fragment {

    private SessionManager sessionManager;

    /**
     * Made on first use, so it needs the fragment to be attached.
     */
    public SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new SessionManager(requireContext());
        }
        return sessionManager;
    }

    /**
     * Logs only in a development build.
     */
    public void errorLog(String tag, String msg) {
        if (Constant.isDevelopment) {
            Log.e(tag, msg);
        }
    }
}
