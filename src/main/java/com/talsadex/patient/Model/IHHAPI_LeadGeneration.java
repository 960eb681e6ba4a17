/*
 * Plain fields that Gson fills by matching JSON keys; absent keys stay null.
 */
package com.talsadex.patient.Model;

public class IHHAPI_LeadGeneration {

    public String id;
    public String name;
}
