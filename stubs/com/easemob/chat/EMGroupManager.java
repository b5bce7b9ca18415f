// Stand-in for the Easemob chat SDK 2.x (not served by any registry): chat groups kept in memory
// in this process. One map stands for the chat server's groups (createPublicGroup,
// getGroupFromServer, addUsersToGroup, ...), another for the groups stored on the device
// (createOrUpdateLocalGroup, getGroup, getAllGroups). A group id the server map does not hold is
// answered with an EaseMobException, as from a server that does not know the group.
package com.easemob.chat;

import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    private final Map<String, EMGroup> serverGroups = new HashMap<String, EMGroup>();
    private final Map<String, EMGroup> localGroups = new HashMap<String, EMGroup>();
    private long lastId = System.currentTimeMillis();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return instance;
    }

    /**
     * Makes a group owned by the logged-in user, with the given members. An application to join it
     * waits for the owner (needApprovalRequired), who never answers on this machine.
     */
    public synchronized EMGroup createPublicGroup(String groupName, String desc, String[] members,
            boolean needApprovalRequired) throws EaseMobException {
        String owner = EMChatManager.getInstance().getCurrentUser();
        if (owner == null) {
            throw new EaseMobException("not logged in to the chat");
        }
        EMGroup group = new EMGroup(String.valueOf(++lastId));
        group.addMember(owner);
        if (members != null) {
            for (String member : members) {
                group.addMember(member);
            }
        }
        serverGroups.put(group.getId(), group);
        return group;
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        EMGroup group = serverGroups.get(groupId);
        if (group == null) {
            throw new EaseMobException("group " + groupId + " not found");
        }
        return group;
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
        EMGroup group = getGroupFromServer(groupId);
        for (String member : newMembers) {
            group.addMember(member);
        }
    }

    public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        getGroupFromServer(groupId).removeMember(username);
    }

    /**
     * Only checks that the group exists: the user joins nothing and no application is kept,
     * whereas the SDK sends the application to the group's owner.
     */
    public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
        getGroupFromServer(groupId);
    }

    /** Hands back the server's groups that the logged-in user is a member of. */
    public synchronized void asyncGetGroupsFromServer(EMValueCallBack<List<EMGroup>> callback) {
        String user = EMChatManager.getInstance().getCurrentUser();
        List<EMGroup> joined = new ArrayList<EMGroup>();
        for (EMGroup group : serverGroups.values()) {
            if (group.getMembers().contains(user)) {
                joined.add(group);
            }
        }
        // Called back at once on the calling thread; the SDK calls back from its own thread once
        // the server answers.
        callback.onSuccess(joined);
    }

    public synchronized void createOrUpdateLocalGroup(EMGroup group) {
        localGroups.put(group.getId(), group);
    }

    public synchronized EMGroup getGroup(String groupId) {
        return localGroups.get(groupId);
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(localGroups.values());
    }

    /** The device's groups live in memory for the whole process: there is nothing to load. */
    public void loadAllGroups() {
    }
}
