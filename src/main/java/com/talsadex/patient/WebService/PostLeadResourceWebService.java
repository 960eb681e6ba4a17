/*
 * Submits a lead for this app's brand. It posts the IHHAPI_LeadResource given at construction to
 * "branded-apps/{brandId}/leads" and reads the reply as the same type. The outcome goes straight
 * to the constructor's listener.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Model.IHHAPI_LeadResource;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

import java.util.HashMap;

public class PostLeadResourceWebService extends WebService {

    private IHHAPI_LeadResource leadResource;
    private String wsUrl = "branded-apps/{brandId}/leads";

    public PostLeadResourceWebService(IHHAPI_LeadResource leadResource, WebServiceListener callbackListener) {
        super(callbackListener);
        this.leadResource = leadResource;

    }

    public void execute() {

        // The lead is both the request body and the expected response type; there are no query
        // parameters.
        wsImplementation.executePost(wsUrl, buildPathParams(),null, leadResource, IHHAPI_LeadResource.class , new WebServiceListener() {
            @Override
            public void onCompletion(Object object, AppError error) {

                callbackListener.onCompletion(object, error);
            }
        });

    }

    private HashMap<String, String> buildPathParams(){
        HashMap<String,String> map = new HashMap<>();
        // This key fills the {brandId} placeholder in wsUrl, so both must keep the same name.
        map.put("brandId", "com.talsadex.excelsiorpt.patient");
        return map;
    }
}
