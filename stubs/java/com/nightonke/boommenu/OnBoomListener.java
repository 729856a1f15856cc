/*
 * Stand-in for BoomMenuButton's listener (com.nightonke.boommenu.OnBoomListener): told when the
 * menu shows and hides, when an entry is picked, and when the menu is closed without a pick.
 */
package com.nightonke.boommenu;

import com.nightonke.boommenu.BoomButtons.BoomButton;

public interface OnBoomListener {

    void onClicked(int index, BoomButton boomButton);

    void onBackgroundClick();

    void onBoomWillHide();

    void onBoomDidHide();

    void onBoomWillShow();

    void onBoomDidShow();
}
