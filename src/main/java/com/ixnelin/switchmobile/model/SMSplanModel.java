/*
 * Holds one SMS plan's usage figures: the end of validity, the used count, the remaining count and
 * a percentage. All four are kept as the strings supplied, so any arithmetic or date comparison
 * must parse them first.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

/**
 * Being Serializable lets an instance be written out inside ServiceplanInfoModel, which holds one
 * in smsplandto.
 */
public class SMSplanModel implements Serializable {

        private String validtill;
        private String percentage;
        private String usedSms;
        private String remainingSms;

        public String getPercentage() {
            return percentage;
        }

        public String getRemainingSms() {
            return remainingSms;
        }

        public String getUsedSms() {
            return usedSms;
        }

        public String getValidtill() {
            return validtill;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public void setRemainingSms(String remainingSms) {
            this.remainingSms = remainingSms;
        }

        public void setUsedSms(String usedSms) {
            this.usedSms = usedSms;
        }

        public void setValidtill(String validtill) {
            this.validtill = validtill;
        }
    }
