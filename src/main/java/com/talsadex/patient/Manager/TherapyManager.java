/*
 * A single shared instance asks GetTherapiesWebService for the list and, on success, replaces its
 * stored array before telling the caller; the reply arrives on the main thread, where the swap
 * happens.
 */
package com.talsadex.patient.Manager;

import com.talsadex.patient.Model.Therapy;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.WebService.Common.WebServiceListener;
import com.talsadex.patient.WebService.GetTherapiesWebService;

/**
 * Downloads the patient's therapies and keeps the last list that arrived.
 */
public class TherapyManager {

    private static final TherapyManager sharedInstance = new TherapyManager();
    /**
     * Starts empty rather than null, so callers can iterate it before any download succeeds.
     */
    private Therapy[] therapies = new Therapy[0];

    public interface TherapyManagerListener {
        void onCompletion(AppError error);
    }

    public static TherapyManager getSharedInstance() {
        return sharedInstance;
    }

    public Therapy[] getTherapies() {
        return therapies;
    }

    public void downloadTherapyData(final TherapyManagerListener listener) {
        new GetTherapiesWebService(new WebServiceListener() {
            @Override
            public void onCompletion(Object object, AppError error) {
                // A failed download leaves the previous array in place, the very same instance,
                // and the listener still hears of the error.
                if (error == null) {
                    therapies = (Therapy[]) object;
                }
                listener.onCompletion(error);
            }
        }).execute();
    }
}
