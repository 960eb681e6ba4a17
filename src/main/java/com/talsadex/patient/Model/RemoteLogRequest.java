/*
 * Gson serializes the private field directly, so the accessors don't shape the JSON.
 */
package com.talsadex.patient.Model;

public class RemoteLogRequest {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
