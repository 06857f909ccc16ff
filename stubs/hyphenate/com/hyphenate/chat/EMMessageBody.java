package com.hyphenate.chat;

import org.json.JSONObject;

/**
 * Stand-in for the chat SDK's (Hyphenate/Easemob) message body. Its string form is the text in the
 * form the app parses, {@code txt:"..."}.
 */
public class EMMessageBody {
    private final String text;

    EMMessageBody(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "txt:" + JSONObject.quote(text);
    }
}
