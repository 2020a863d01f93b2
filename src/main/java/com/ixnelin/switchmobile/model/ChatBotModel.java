/*
 * Holds a single chatbot URL string in a Serializable bean with a getter and setter.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class ChatBotModel implements Serializable {

    private String chatbotUrl;

    public String getChatbotUrl() {
        return chatbotUrl;
    }

    public void setChatbotUrl(String chatbotUrl) {
        this.chatbotUrl = chatbotUrl;
    }
}
