// Small replacement for the NoHttp library (not served by any registry): the HTTP methods used.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET
}
