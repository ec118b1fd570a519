// Stand-in for the Easemob/Hyphenate chat SDK (com.hyphenate), written for this project.
package com.hyphenate.chat;

/**
 * Options given to EMClient.init.
 */
public class EMOptions {
    private boolean acceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        // The value is stored but never read here. In the SDK, true makes friend invitations
        // accepted automatically.
        this.acceptInvitationAlways = acceptInvitationAlways;
    }
}
