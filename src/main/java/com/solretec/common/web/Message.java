/*
 * Carries a response's type, text and optional result; the factory methods set the type and format
 * the text.
 */
package com.solretec.common.web;

import com.solretec.common.base.pojo.message.MessageConstants;

import java.text.MessageFormat;

/**
 * 消息：类型、内容和结果
 */
public class Message {

    private MessageConstants.Type type;
    private String content;
    private Object result;

    public Message() {
    }

    public Message(MessageConstants.Type type, String content, Object... args) {
        this.type = type;
        // MessageFormat runs only when arguments are given: success("Deleted {0} rows", 3) gives
        // "Deleted 3 rows", text with braces or quotes passes unchanged without arguments, and
        // numbers are grouped, 1234 becoming "1,234".
        this.content = args.length == 0 ? content : MessageFormat.format(content, args);
    }

    public static Message success(String content, Object... args) {
        return new Message(MessageConstants.Type.success, content, args);
    }

    public static Message warn(String content, Object... args) {
        return new Message(MessageConstants.Type.warn, content, args);
    }

    public Message addResult(Object result) {
        this.result = result;
        // Returns the same message for chaining, as in Message.success("ok").addResult(data).
        return this;
    }

    public MessageConstants.Type getType() { return type; }
    public void setType(MessageConstants.Type type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Object getResult() { return result; }
    public void setResult(Object result) { this.result = result; }
}
