// Stand-in for the push SDK's class com.igexin.push.config.SDKUrlConfig,
// written for this project from its callers.
package com.igexin.push.config;

public class SDKUrlConfig {
    /** BI upload service URL; points at this machine by default. */
    public static String biUploadServiceUrl = "http://localhost:8686/bi";

    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }
}
