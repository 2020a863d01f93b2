/*
 * Holds a wallet's balance, status, danaId and url as plain fields with getters and setters. There
 * is no constructor, so a new instance starts with balance and status at 0 and both strings null.
 */
package com.ixnelin.switchmobile.model;

public class WalletModel {

    private long balance;
    private String danaId;
    private int status;
    private String url;

    public long getBalance() {
        return balance;
    }

    public String getDanaId() {
        return danaId;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setDanaId(String danaId) {
        this.danaId = danaId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
