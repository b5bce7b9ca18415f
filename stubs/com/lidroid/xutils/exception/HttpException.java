// Stand-in for xUtils 2 (not served by any registry): a failed request, handed to
// RequestCallBack.onFailure (an error status, or the I/O error that stopped it).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
