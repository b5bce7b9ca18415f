// Stand-in for the Easemob chat SDK 2.x (not served by any registry): the contact list, kept in
// memory. No other chat user exists on this machine to answer a friend request, so addContact
// takes the request as accepted and puts the user in the list.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    private static final EMContactManager instance = new EMContactManager();

    private final List<String> contacts = new ArrayList<String>();

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return instance;
    }

    public synchronized void addContact(String username, String reason) throws EaseMobException {
        if (!contacts.contains(username)) {
            contacts.add(username);
        }
    }

    /**
     * Only names added in this process are listed; the SDK reads the list from the chat server.
     */
    public synchronized List<String> getContactUserNames() throws EaseMobException {
        return new ArrayList<String>(contacts);
    }
}
