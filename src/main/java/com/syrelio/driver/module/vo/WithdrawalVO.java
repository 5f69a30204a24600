package com.syrelio.driver.module.vo;

public class WithdrawalVO {
    public String driverName;
    public double balance;
    /**
     * 1: a flat fee of poundageMoney; otherwise percent of the amount.
     */
    public int poundageType;
    public double poundageMoney;
    public double percent;
}
