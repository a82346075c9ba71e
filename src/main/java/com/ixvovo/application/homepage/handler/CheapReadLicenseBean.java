/*
 * Plain holder for the license reply: an error code and the license text.
 */
package com.ixvovo.application.homepage.handler;

/**
 * get_license.cgi 返回的JSON：{"error":0,"license":"76..."}
 */
public class CheapReadLicenseBean {

    public int error;

    public String license;
}
