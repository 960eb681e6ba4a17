/*
 * Gson fills these from the reply; a numeric id arrives as its text.
 */
package com.talsadex.patient.Model;

public class RemoteLogResource {

    public String id;
    public String text;
}
