/*
 * Holds wallet-related data: a wallet bean, lists of bills, bank cards, banks, cash entries and
 * transfer records, and two int fields. Any field not filled stays at its Java default, null for
 * the objects and lists and 0 for the two ints.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.BankBean;
import com.brameria.kangyedentist.bean.BankCardBean;
import com.brameria.kangyedentist.bean.BillBean;
import com.brameria.kangyedentist.bean.CashBean;
import com.brameria.kangyedentist.bean.MyPurseBean;
import com.brameria.kangyedentist.bean.TransferRecordsBean;

import java.util.List;

public class MyPurseResponse extends BaseResponse {

    public int settting;
    public MyPurseBean wallet;
    public List<BillBean> bills;
    public List<BankCardBean> cards;
    public int isRight;
    public List<BankBean> banks;
    public List<CashBean> list;
    public List<TransferRecordsBean> records;

}
