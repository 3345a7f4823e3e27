/*
 * Response type for a login-URL reply; it declares no members of its own.
 */
package com.ct.auth.communication.response;

public class AuthLoginUrlResponse extends Response {


}
