/*
 * Plain holder for one notification row, filled field by field through setters. It does no parsing
 * or checking, so jsonData and uuid stay raw strings.
 */
package com.dordalor.model;

/**
 * One row of the notification list. updatedAt is the text shown, already formatted (see
 * BooksDBHelper.getDate); read is the is_read flag.
 */
public class NotificationItem {
    /**
     * Both ids are plain ints that default to 0 when never set, so a real 0 cannot be told apart
     * from an unset value.
     */
    private int id;
    private int notificationId;
    private String title;
    private String updatedAt;
    /**
     * Raw JSON text kept as given; nothing in this class parses it.
     */
    private String jsonData;
    private String uuid;
    /**
     * Numeric type code kept as received; its meaning is left to whoever reads it.
     */
    private int notificationType;
    /**
     * False until setRead is called.
     */
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
