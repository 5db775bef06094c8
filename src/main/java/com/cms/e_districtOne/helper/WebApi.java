package com.cms.e_districtOne.helper;

/**
 * The one address of the web API. Every call is base() + "/api/Group/Name"; the system property
 * "eadangal.api.base" points the app at another server, such as the stand-in on 127.0.0.1.
 */
public class WebApi {

    public static String base() {
        return System.getProperty("eadangal.api.base", "https://tnesevai.tn.gov.in/eadangalwebapi");
    }
}
