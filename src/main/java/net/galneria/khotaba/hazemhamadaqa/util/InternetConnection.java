/*
 * Offers two independent connectivity checks. One asks Android's connectivity service whether an
 * active network exists, and the other tries to resolve a host name through DNS. Both report any
 * failure as false instead of throwing.
 */
package net.galneria.khotaba.hazemhamadaqa.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;

public class InternetConnection {
    ConnectivityManager cm;
    NetworkInfo ni;

    public boolean isNetworkConnected(Context context) {
        try {
            cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // An active network only shows that a link exists, not that any remote host can be
            // reached.
            ni = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (ni != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isInternetAvailable() {
        try {
            // The lookup blocks the calling thread, and an unresolvable name throws, which the
            // catch turns into false.
            InetAddress address = InetAddress.getByName("google.com");
            if (address.equals("")) {
                return false;

            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
