// Stand-in for the Easemob/Hyphenate chat SDK (com.hyphenate), written for this project.
package com.hyphenate.chat;

/**
 * Groups of the logged-in account (returned by EMClient.groupManager()). This chat service has
 * no groups.
 */
public class EMGroupManager {

    /**
     * There are no groups to load.
     */
    public void loadAllGroups() {
    }
}
