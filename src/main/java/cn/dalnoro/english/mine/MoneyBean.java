package cn.dalnoro.english.mine;

/**
 * Reply of balance: the account's shells under "balance".
 */
public class MoneyBean {

    private BalanceBean balance;

    public BalanceBean getBalance() {
        return balance;
    }

    public void setBalance(BalanceBean balance) {
        this.balance = balance;
    }

    public static class BalanceBean {
        /**
         * Shells that can be spent now.
         */
        private double usableAmount;

        public double getUsableAmount() {
            return usableAmount;
        }

        public void setUsableAmount(double usableAmount) {
            this.usableAmount = usableAmount;
        }
    }
}
