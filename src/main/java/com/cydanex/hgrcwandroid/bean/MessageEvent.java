package com.cydanex.hgrcwandroid.bean;

/**
 * EventBus event: Type says what happened, message and count carry its data (e.g. 3 = unread
 * count changed, 8 = postings changed, 10 = block list changed, 14 = input words changed).
 */
public class MessageEvent {
    public int Type;
    public String message;
    public int count;

    public MessageEvent(String message, int Type) {
        this.message = message;
        this.Type = Type;
    }

    public static MessageEvent getInstance(String message, int Type) {
        return new MessageEvent(message, Type);
    }

    public static MessageEvent getInstance(String message, int Type, int count) {
        MessageEvent event = new MessageEvent(message, Type);
        event.count = count;
        return event;
    }

    @Override
    public String toString() {
        return "MessageEvent{Type=" + Type + ", message='" + message + "', count=" + count + "}";
    }
}
