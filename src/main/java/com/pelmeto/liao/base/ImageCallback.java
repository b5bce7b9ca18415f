/*
 * Implemented by callers that save an image and need to know the outcome.
 */
package com.pelmeto.liao.base;

/**
 * Result of saving an image: where it went, or a message on failure.
 */
public interface ImageCallback {
    void saveSuccess(String url);

    void saveFailur(String msg);
}
