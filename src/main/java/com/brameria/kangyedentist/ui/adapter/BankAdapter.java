/*
 * Binds BankCardBean items to single-text rows that show the bank name followed by the card
 * number's last four characters in parentheses. The text is rebuilt on every bind, so recycled
 * rows never keep an old card.
 */
package com.brameria.kangyedentist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.kangyedentist.R;
import com.brameria.kangyedentist.bean.BankCardBean;

import java.util.List;

public class BankAdapter extends MyBaseAdapter {
    private List<BankCardBean> list;

    public BankAdapter(Context context, List<?> list) {
        super(context, list);
        this.list = (List<BankCardBean>) list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.k_item_bank, null);
            // In the k_item_bank layout, the name text uses the id tv_name.
            holder.tv_bankName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankCardBean bean = list.get(position);
        // Numbers of four or more characters are cut to their last four, so 12345678 shows as
        // Bank(5678); shorter numbers are shown whole inside the parentheses.
        if (bean.cardNum.length() >= 4) {
            holder.tv_bankName.setText(bean.bankName + "(" + bean.cardNum.substring(bean.cardNum.length() - 4, bean.cardNum.length()) + ")");
        } else {
            holder.tv_bankName.setText(bean.bankName + "(" + bean.cardNum + ")");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_bankName;

    }

}
