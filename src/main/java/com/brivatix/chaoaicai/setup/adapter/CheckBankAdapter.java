/*
 * Feeds a list view with one row per BankTipInfo, showing a bank icon chosen from the bank code
 * and the bank's name. Rows are recycled: getView inflates the row layout only when no old view is
 * offered, and otherwise reuses the ViewHolder stored in the view's tag. It then rebinds the icon
 * and name for the position. The list passed to the constructor is kept as given, so count and
 * items follow later changes to it once the adapter is notified.
 */
package com.brivatix.chaoaicai.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.BankTipInfo;

import java.util.List;

public class CheckBankAdapter extends BaseAdapter {
    private Context mContext;
    private List<BankTipInfo> mBankTipInfos;

    public CheckBankAdapter(Context context, List<BankTipInfo> banks) {
        this.mContext = context;
        this.mBankTipInfos = banks;
    }

    @Override
    public int getCount() {
        // The list must be non-null before the list view asks for rows, because the constructor
        // does not check it.
        return mBankTipInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mBankTipInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Inflated with attachToRoot false so the parent's layout params apply without adding
            // the row twice; the list view attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chenk_bank_adpter, parent, false);
            // 银行图标
            mHolder.titleImg = (ImageView) convertView.findViewById(R.id.itemImage);
            // 银行名称
            mHolder.totalAmout = (TextView) convertView.findViewById(R.id.itemName);
            // Caching the holder avoids calling findViewById on every rebind of a recycled row.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Codes outside the switch and codes that StringUtils.isNotEmpty rejects both end on the
        // same fallback drawable, so every branch sets an image and a recycled row never keeps its
        // previous bank's icon.
        if (StringUtils.isNotEmpty(mBankTipInfos.get(position).getBankCode())) {
            // Matching is exact and case-sensitive; for example "CCB" picks ccbc while "ccb" falls
            // to the default.
            switch (mBankTipInfos.get(position).getBankCode()) {
                case "ABC":
                    mHolder.titleImg.setImageResource(R.drawable.abcc);
                    break;
                case "BOC":
                    mHolder.titleImg.setImageResource(R.drawable.bocc);
                    break;
                case "CCB":
                    mHolder.titleImg.setImageResource(R.drawable.ccbc);
                    break;
                case "CMB":
                    mHolder.titleImg.setImageResource(R.drawable.cmbcb);
                    break;
                case "SPDB":
                    mHolder.titleImg.setImageResource(R.drawable.spdb);
                    break;
                case "CEB":
                    mHolder.titleImg.setImageResource(R.drawable.cebc);
                    break;
                case "PINGAN":
                    mHolder.titleImg.setImageResource(R.drawable.pinganc);
                    break;
                case "HXB":
                    mHolder.titleImg.setImageResource(R.drawable.hxbc);
                    break;
                case "CIB":
                    mHolder.titleImg.setImageResource(R.drawable.cibc);
                    break;
                case "CITIC":
                    mHolder.titleImg.setImageResource(R.drawable.citicc);
                    break;
                case "PSBC":
                    mHolder.titleImg.setImageResource(R.drawable.psbc);
                    break;
                case "CMBC":
                    mHolder.titleImg.setImageResource(R.drawable.cmbcc);
                    break;
                case "GDB":
                    mHolder.titleImg.setImageResource(R.drawable.gdbc);
                    break;
                case "ICBC":
                    mHolder.titleImg.setImageResource(R.drawable.icbcc);
                    break;
                case "CZB":
                    mHolder.titleImg.setImageResource(R.drawable.czb);
                    break;
                case "BOCOM":
                    mHolder.titleImg.setImageResource(R.drawable.bocom);
                    break;
                case "HZCB":
                    mHolder.titleImg.setImageResource(R.drawable.hzcb);
                    break;
                case "BOS":
                    mHolder.titleImg.setImageResource(R.drawable.bos);
                    break;
                case "BCCB":
                    mHolder.titleImg.setImageResource(R.drawable.bccb);
                    break;
                default:
                    mHolder.titleImg.setImageResource(R.drawable.cac_nonetwork);
                    break;
            }
        } else {
            mHolder.titleImg.setImageResource(R.drawable.cac_nonetwork);
        }
        if (mBankTipInfos.get(position).getBankName() != null) {
            mHolder.totalAmout.setText(mBankTipInfos.get(position).getBankName());
        }
        return convertView;
    }

    /**
     * Holds the two child views of a row so rebinding can reach them directly; it is stored as the
     * row's tag.
     */
    class ViewHolder {
        ImageView titleImg;
        TextView totalAmout;
    }
}
