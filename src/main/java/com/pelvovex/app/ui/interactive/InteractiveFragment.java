/*
 * Shows the interactive tab page inside MainActivity by inflating its fixed layout; it loads no
 * data and keeps no state.
 */
package com.pelvovex.app.ui.interactive;

import android.os.Bundle;

import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseFragment;

public class InteractiveFragment extends BaseFragment {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_interactive);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
