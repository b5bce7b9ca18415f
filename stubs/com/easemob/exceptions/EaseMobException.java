// Stand-in for the Easemob chat SDK 2.x (not served by any registry): the checked exception of
// the chat calls (an unknown group, a group made without a logged-in user, a missing attribute).
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
