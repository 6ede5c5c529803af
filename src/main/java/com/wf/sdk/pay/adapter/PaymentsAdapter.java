/*
 * Binds a list of Payment entries to rows that each show an icon, a label and a radio button, with
 * at most one row checked. Each row's icon and label come from mapping the payment id to a PayIcon
 * through PayUtils and then resolving resources by name. The checked row is the stored select
 * position, which starts at 0 and changes only through changeSelectPosition.
 */
package com.wf.sdk.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.bean.Payment;
import com.wf.sdk.pay.constants.PayIcon;
import com.wf.sdk.pay.utils.PayUtils;

import java.util.List;

/**
 * @description: 支付类型适配器
 */
public class PaymentsAdapter extends BaseAdapter {
    private static final String TAG = "PaymentsAdapter";
    /**
     * Position of the checked row; 0 means the first payment is checked before any choice is made.
     */
    private int mSelectPosition = 0;
    /**
     * Held by reference, not copied; getCount reads its current size on each call.
     */
    private List<Payment> mPayments;
    private Context context;

    public PaymentsAdapter(Context context, List<Payment> payments) {
        super();
        this.context = context;
        this.mPayments = payments;
    }

    @Override
    public int getCount() {
        return mPayments.size();
    }

    @Override
    public Object getItem(int position) {
        return mPayments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot in the list, not a particular payment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Payment mPayment = mPayments.get(position);
        ViewHolder viewHolder = null;
        // Inflates the row and caches its three child views only for a new row; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "item_pay_list"), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imgPayItemIcon = ResUtil.getViewByRootView(convertView, context, "iv_pay_icon");
            viewHolder.tvPayItemIconName = ResUtil.getViewByRootView(convertView, context, "tv_pay_name");
            viewHolder.rbPaySelect = ResUtil.getViewByRootView(convertView, context, "rb_pay_selected");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PayIcon payIcon = PayUtils.getIconType(mPayment.getId());
        viewHolder.imgPayItemIcon.setImageResource(PayIcon.getIconResId(context, payIcon));
        viewHolder.tvPayItemIconName.setText(PayIcon.getIconName(context, payIcon));
        // Both branches set the state explicitly because a recycled row may still be checked from
        // the position it showed before.
        if (mSelectPosition == position) {
            viewHolder.rbPaySelect.setChecked(true);
        } else {
            viewHolder.rbPaySelect.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView imgPayItemIcon;
        private TextView tvPayItemIconName;

        private RadioButton rbPaySelect;
    }

    /**
     * 更改选中项
     */
    public void changeSelectPosition(int position) {
        mSelectPosition = position;
        // Rebinds the visible rows so the old row is unchecked and the new one is checked.
        notifyDataSetChanged();
    }

}
