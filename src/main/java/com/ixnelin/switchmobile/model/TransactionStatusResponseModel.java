/*
 * Holds the result of a payment transaction check: its id, item, payment code and PaymentStatus,
 * plus a nested content object made of string lists, all exposed through plain getters and
 * setters.
 */
package com.ixnelin.switchmobile.model;

import com.ixnelin.switchmobile.utills.PaymentStatus;

import java.util.ArrayList;
import java.util.List;

public class TransactionStatusResponseModel {
    /**
     * The field and its type share the name content; the type is the inner class declared below.
     */
    private content content;
    private String item;
    private String paymentCode;
    private PaymentStatus status;
    private long transactionId;

    /**
     * A non-static inner class, so each instance is tied to an enclosing
     * TransactionStatusResponseModel and is created from one, for example outer.new content().
     */
    public class content {
        /**
         * Each list starts empty rather than null, so a getter returns an empty list until a
         * setter replaces it; a setter given null makes that getter return null.
         */
        List<String> revenue = new ArrayList<>();
        List<String> quantity = new ArrayList<>();
        List<String> price = new ArrayList<>();
        List<String> contentId = new ArrayList<>();

        public List<String> getContentId() {
            return contentId;
        }

        public List<String> getPrice() {
            return price;
        }

        public List<String> getQuantity() {
            return quantity;
        }

        public List<String> getRevenue() {
            return revenue;
        }

        public void setContentId(List<String> contentId) {
            this.contentId = contentId;
        }

        public void setPrice(List<String> price) {
            this.price = price;
        }

        public void setQuantity(List<String> quantity) {
            this.quantity = quantity;
        }

        public void setRevenue(List<String> revenue) {
            this.revenue = revenue;
        }
    }

    public content getContent() {
        return content;
    }

    public String getItem() {
        return item;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public PaymentStatus getStatus() {
        return status;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setContent(content content) {
        this.content = content;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setStatus(PaymentStatus status) {
        this.status = status;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }
}
