/*
 * IOException that carries, next to its message, the decoded JSON text of a response the server
 * marked as failed, so a subscriber can read the server's reply from the error; jsonContent stays
 * null unless it is passed in or set.
 */
package com.obdefen.cskc.utils.retrofit;

import java.io.IOException;

public class ErrorCallBackException extends IOException {
    private String jsonContent;

    public ErrorCallBackException() {
    }

    public ErrorCallBackException(String message) {
        super(message);
    }

    public ErrorCallBackException(String message, String jsonContent) {
        super(message);
        this.jsonContent = jsonContent;
    }

    public ErrorCallBackException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }
}
