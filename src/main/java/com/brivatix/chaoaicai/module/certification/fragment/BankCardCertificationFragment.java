/*
 * Bank-card verification step: an empty fragment that shows its @ContentView layout and adds
 * nothing to BaseFragment.
 */
package com.brivatix.chaoaicai.module.certification.fragment;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_bank_card_certification) // BIND_VIEW
public class BankCardCertificationFragment extends BaseFragment {

}
