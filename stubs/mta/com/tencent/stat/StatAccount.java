package com.tencent.stat;

/**
 * Stand-in for Tencent MTA's account of the user the reports belong to.
 */
public class StatAccount {

    private final String account;

    public StatAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
