/*
 * Defines, as an enum, the severity levels a message can carry.
 */
package com.solretec.common.base.pojo.message;

/**
 * 消息常量
 */
public class MessageConstants {

    /** 消息类型 */
    public enum Type {
        success, warn, error
    }
}
