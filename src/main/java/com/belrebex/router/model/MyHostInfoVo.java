package com.belrebex.router.model;

/**
 * The server address a mini-app page asks for (getappconfig): the HTTP base URL without a trailing
 * slash and the long-connection port. Field names are the JSON keys the page reads.
 */
public class MyHostInfoVo {
    public String url_host;
    public int allot_port;
}
