/*
 * One array element of the therapies reply, with fields filled by Gson.
 */
package com.talsadex.patient.Model;

public class Therapy {

    public String id;
    public String name;
}
