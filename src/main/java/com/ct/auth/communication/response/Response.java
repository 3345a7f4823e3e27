package com.ct.auth.communication.response;

/** Base type of the auth responses; AuthLoginUrlResponse adds nothing to it. */
public class Response {
}
