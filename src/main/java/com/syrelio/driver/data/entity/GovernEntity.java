/*
 * Gson models for the unread-message count and invite-flag replies; fields are filled by name,
 * with no setters.
 */
package com.syrelio.driver.data.entity;

public class GovernEntity {

    public static class MessageBean {
        private int unreadCount;

        public int getUnreadCount() {
            return unreadCount;
        }
    }

    public static class InviteBean {
        private boolean isOpen;

        public boolean isIsOpen() {
            return isOpen;
        }
    }
}
