/*
 * Builds a fixed, ordered table of fourteen banks, each pairing a display name, a short code and a
 * drawable resource id, and hands it out through one eagerly created shared instance. The
 * constructor fills the list once, and getBanks returns that same mutable list, so a change made
 * by any caller is seen by every later caller of getInstance.
 */
package com.brivatix.chaoaicai.setup.adapter;

import com.brivatix.chaoaicai.R;

import java.util.ArrayList;

public class BankHolder {
    /**
     * Created during class initialisation, so getInstance never returns null and needs no lazy
     * setup.
     */
    private static BankHolder bankHolder = new BankHolder();
    private ArrayList<Bank> banks = new ArrayList<Bank>();

    public static BankHolder getInstance() {
        return bankHolder;
    }

    /**
     * Public, so separate holders can still be built; each one fills its own fresh list in the
     * same order.
     */
    public BankHolder() {
        Bank b1 = new Bank("中国工商银行", "ICBC", R.drawable.icbc);
        banks.add(b1);
        Bank b2 = new Bank("中国农业银行", "ABC", R.drawable.abc);
        banks.add(b2);
        Bank b3 = new Bank("中国银行", "BOC", R.drawable.boc);
        banks.add(b3);
        Bank b4 = new Bank("中国建设银行", "CCB", R.drawable.ccb);
        banks.add(b4);
        Bank b5 = new Bank("招商银行", "CMB", R.drawable.cmb);
        banks.add(b5);
        Bank b6 = new Bank("浦发银行", "SPDB", R.drawable.spdb);
        banks.add(b6);
        Bank b7 = new Bank("光大银行", "CEB", R.drawable.ceb);
        banks.add(b7);
        Bank b8 = new Bank("平安银行", "PINGAN", R.drawable.pingan);
        banks.add(b8);
        Bank b9 = new Bank("华夏银行", "HXB", R.drawable.hxb);
        banks.add(b9);
        Bank b10 = new Bank("兴业银行", "CIB", R.drawable.cib);
        banks.add(b10);
        Bank b11 = new Bank("中信银行", "CITIC", R.drawable.citic);
        banks.add(b11);
        Bank b12 = new Bank("邮政储蓄银行", "PSBC", R.drawable.psbc);
        banks.add(b12);
        Bank b13 = new Bank("中国民生银行", "CMBC", R.drawable.cmbc);
        banks.add(b13);
        Bank b14 = new Bank("广发银行", "GDB", R.drawable.gdb);
        banks.add(b14);
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<Bank> getBanks() {
        return banks;
    }

    /**
     * Non-static inner class, so creating a Bank needs an enclosing BankHolder instance.
     */
    public class Bank {

        private String bankName;
        private String bankSX;
        private int bankPic;

        public Bank(String bankName, String bankSX, int bankPic) {
            this.bankName = bankName;
            this.bankSX = bankSX;
            this.bankPic = bankPic;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankSX() {
            return bankSX;
        }

        public void setBankSX(String bankSX) {
            this.bankSX = bankSX;
        }

        public int getBankPic() {
            return bankPic;
        }

        public void setBankPic(int bankPic) {
            this.bankPic = bankPic;
        }

    }

}
