/*
 * Reports a topic selection, given either as a Bundle or as a Fragment.
 */
package com.obtenex.suspension_trainer.listener;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface SelectTopicFragmentListener {
    void onTopicSelect(Bundle bundle);

    void onTopicSelect(Fragment fragment);
}
