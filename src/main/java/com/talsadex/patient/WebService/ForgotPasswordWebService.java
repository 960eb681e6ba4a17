/*
 * Sends a password-reset request for a patient account. The constructor builds the request body
 * from the given username or email, a fixed application key and a fixed brand identifier. execute
 * posts it to the relative "passwords" endpoint and hands the result to completed for the listener
 * given at construction.
 */
package com.talsadex.patient.WebService;

import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.Common.WebServiceListener;

public class ForgotPasswordWebService extends WebService {



    public static final String DEBUG_TAG = "ForgotPasswordWebService";
    public String wsUrl = "passwords";

    public static final String FORGOT_PASSWORD_KEY_PATIENT = "patient";
    public ForgotPasswordRequest forgotPasswordRequest;


    public interface ForgotPasswordWebServiceListener extends WebServiceListener {
    }

    public ForgotPasswordWebService(String usernameOrEmail, ForgotPasswordWebServiceListener callbackListener) {
        super(callbackListener);
        // Whatever the user typed, username or email, goes into the email field, and the
        // application field is always "patient".
        forgotPasswordRequest = new ForgotPasswordRequest(usernameOrEmail, FORGOT_PASSWORD_KEY_PATIENT, "com.talsadex.excelsiorpt.patient");

    }

    @Override
    public void execute() {

        // Only the request body is sent: there are no path or query parameters and no response
        // class to map the reply into.
        wsImplementation.executePost(wsUrl, null, null, forgotPasswordRequest, null, new WebServiceListener() {
            @Override
            public void onCompletion(Object object, AppError error) {

                completed(object, error);

            }
        });


    }

    private class  ForgotPasswordRequest{

        String email;
        String application;
        String brandId;

        public ForgotPasswordRequest(String email, String application, String brandId) {
            this.email = email;
            this.application = application;
            this.brandId = brandId;
        }
    }
}
