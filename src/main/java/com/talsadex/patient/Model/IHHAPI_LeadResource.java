/*
 * Gson reads and writes these fields by name, leaving null ones out when sending.
 */
package com.talsadex.patient.Model;

public class IHHAPI_LeadResource {

    public String id;
    public String name;
    public String email;
    public String phone;
}
