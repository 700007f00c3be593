/*
 * Shows a list of banks in a title-less dialog fragment and reports the one the user taps.
 * newInstance puts the bank list into the fragment's arguments and keeps the listener in a field.
 * onCreate reads the list back, onCreateView binds it to the inner adapter, and onStart fixes the
 * window size. A tap dismisses the dialog first and then passes the bank's code and name to the
 * listener, if one is set.
 */
package com.brivatix.chaoaicai.setup.adapter;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.BankTipInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行对话框
 */
public class SelectBankDialog extends DialogFragment {

    /**
     * Argument key for the bank list, prefixed with the class name so it cannot clash with other
     * keys in the bundle.
     */
    private static final String BANK = "SelectBankDialog.bank";
    private ListView listView;
    private BankListAdapter bankListAdapter;
    private ArrayList<BankTipInfo> mBankTipInfos;
    /**
     * Not saved in the arguments, so a fragment the system recreates from its arguments starts
     * with no listener, and taps then only dismiss.
     */
    private OnBankSelectListener onBankSelectListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; a fragment built another way has no
        // arguments, and this call would throw.
        mBankTipInfos = getArguments().getParcelableArrayList(BANK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Inflated without a parent because the dialog's window, not a container, hosts it.
        View view = inflater.inflate(R.layout.dialog_select_bank, null);

        listView = (ListView) view.findViewById(R.id.listView);
        bankListAdapter = new BankListAdapter(getActivity(), mBankTipInfos);
        listView.setAdapter(bankListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Passes the click to VdsAgent before the app's own handling.
                VdsAgent.onItemClick(this, parent, view, position, id);
                BankTipInfo bank = bankListAdapter.getItem(position);
                SelectBankDialog.this.dismiss();
                // The null check covers both an unset listener and one lost when the fragment is
                // recreated.
                if (onBankSelectListener != null) {
                    onBankSelectListener.onBankSelect(bank.getBankCode(),bank.getBankName());
                }
            }

        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, which shows the dialog, so this size replaces the one from the
        // layout; 300 by 350 is converted by DensityUtil.dip2px.
        int temp_x = DensityUtil.dip2px(getActivity(), 300);
        int temp_y = DensityUtil.dip2px(getActivity(), 350);
        getDialog().getWindow().setLayout(temp_x, temp_y);
    }

    /**
     * 获取SelectBankDialog
     *
     * @param onBankSelectListener BankSelectListener
     * @param bankTipInfo
     *            选择银行列表
     */
    public static SelectBankDialog newInstance(
            OnBankSelectListener onBankSelectListener,
            ArrayList<BankTipInfo> bankTipInfo) {
        // Use this instead of the constructor, because it attaches both the listener and the bank
        // list that onCreate expects.
        SelectBankDialog selectBankDialog = new SelectBankDialog();
        selectBankDialog.setOnBankSelectListener(onBankSelectListener);
        Bundle args = new Bundle();
        args.putParcelableArrayList(BANK, bankTipInfo);
        selectBankDialog.setArguments(args);
        return selectBankDialog;
    }

    public void setOnBankSelectListener(
            OnBankSelectListener onBankSelectListener) {
        this.onBankSelectListener = onBankSelectListener;
    }

    /**
     * 银行信息
     */
    class BankListAdapter extends ArrayAdapter<BankTipInfo> {

        public BankListAdapter(Context context, List<BankTipInfo> banks) {
            // The base class never inflates resource id 0, because getView is overridden and
            // inflates bank_item itself.
            super(context, 0, banks);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final BankTipInfo bank = getItem(position);

            final ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated with a null root, so the row takes default params that the list view
                // supplies.
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.bank_item, null);
                viewHolder = new ViewHolder();
                viewHolder.bankIv = (ImageView) convertView
                        .findViewById(R.id.bank_iv);
                viewHolder.bankTv = (TextView) convertView
                        .findViewById(R.id.bank_tv);
                viewHolder.singlelimit = (TextView) convertView
                        .findViewById(R.id.singlelimit);
                viewHolder.daylimit = (TextView) convertView
                        .findViewById(R.id.daylimit);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Cleared first because the switch has no default. A code the switch does not list, or
            // one that StringUtils.isNotEmpty rejects, leaves the row without an icon instead of
            // showing the previous bank's icon.
            viewHolder.bankIv.setImageDrawable(null);
            if (StringUtils.isNotEmpty(bank.getBankCode())){
                switch (bank.getBankCode()) {
                    case "ABC":
                        viewHolder.bankIv.setImageResource(R.drawable.abcc);
                        break;
                    case "BOC":
                        viewHolder.bankIv.setImageResource(R.drawable.bocc);
                        break;
                    case "CCB":
                        viewHolder.bankIv.setImageResource(R.drawable.ccbc);
                        break;
                    case "CMB":
                        viewHolder.bankIv.setImageResource(R.drawable.cmbcb);
                        break;
                    case "SPDB":
                        viewHolder.bankIv.setImageResource(R.drawable.spdb);
                        break;
                    case "CEB":
                        viewHolder.bankIv.setImageResource(R.drawable.cebc);
                        break;
                    case "PINGAN":
                        viewHolder.bankIv.setImageResource(R.drawable.pinganc);
                        break;
                    case "HXB":
                        viewHolder.bankIv.setImageResource(R.drawable.hxbc);
                        break;
                    case "CIB":
                        viewHolder.bankIv.setImageResource(R.drawable.cibc);
                        break;
                    case "CITIC":
                        viewHolder.bankIv.setImageResource(R.drawable.citicc);
                        break;
                    case "PSBC":
                        viewHolder.bankIv.setImageResource(R.drawable.psbc);
                        break;
                    case "CMBC":
                        viewHolder.bankIv.setImageResource(R.drawable.cmbcc);
                        break;
                    case "GDB":
                        viewHolder.bankIv.setImageResource(R.drawable.gdbc);
                        break;
                    case "ICBC":
                        viewHolder.bankIv.setImageResource(R.drawable.icbcc);
                        break;
                    case "CZB":
                        viewHolder.bankIv.setImageResource(R.drawable.czb);
                        break;
                    case "BOCOM":
                        viewHolder.bankIv.setImageResource(R.drawable.bocom);
                        break;
                    case "HZCB":
                        viewHolder.bankIv.setImageResource(R.drawable.hzcb);
                        break;
                    case "BOS":
                        viewHolder.bankIv.setImageResource(R.drawable.bos);
                        break;
                    case "BCCB":
                        viewHolder.bankIv.setImageResource(R.drawable.bccb);
                        break;
                }
            }
            viewHolder.bankTv.setText(bank.getBankName());
            // Limits are joined to unit suffixes by string concatenation; for example, a day limit
            // of 50000 shows as 50000 followed by the per-day suffix.
            viewHolder.daylimit.setText(bank.getDayLimit()+"元/日");
            viewHolder.singlelimit.setText(bank.getSingleLimit()+"元/笔");
            return convertView;
        }

    }

    /**
     * Shared by BankListAdapter rows and stored as each row's tag.
     */
    class ViewHolder {
        public ImageView bankIv;
        public TextView bankTv;
        public TextView singlelimit;
        public TextView daylimit;
    }

    /**
     * Receives the chosen bank's code and name after dismiss has been called.
     */
    public interface OnBankSelectListener {
        public void onBankSelect(String bankCode,String bankName);
    }

}
