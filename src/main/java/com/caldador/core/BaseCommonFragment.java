/*
 * Empty BaseFragment; layout id 0 makes onCreateView throw unless a subclass overrides it.
 */
package com.caldador.core;

public class BaseCommonFragment extends BaseFragment {
    @Override
    public int createViewById() {
        return 0;
    }

    @Override
    public void onInitView() {

    }

    @Override
    public void onInitData() {

    }
}
