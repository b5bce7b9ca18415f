// Stand-in for the Easemob chat SDK 2.x (not served by any registry): a chat group held in
// memory by EMGroupManager, with its id and its members' user names.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String id;
    private final List<String> members = new ArrayList<String>();

    EMGroup(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized int getAffiliationsCount() {
        return members.size();
    }

    synchronized void addMember(String username) {
        if (!members.contains(username)) {
            members.add(username);
        }
    }

    synchronized void removeMember(String username) {
        members.remove(username);
    }
}
