/*
 * Fragment base that calls the subclass's preData hook right after the framework's onCreate.
 */
package com.zenvobex.mobile.base;

import android.app.Fragment;
import android.os.Bundle;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preData();
    }

    public abstract void preData();
}
