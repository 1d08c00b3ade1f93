/*
 * Base for controllers, holding a shared success and error message; each constant is one instance
 * used by every subclass.
 */
package com.solretec.common.web.controller;

import com.solretec.common.base.pojo.message.MessageConstants;
import com.solretec.common.web.Message;

public abstract class BaseController {

    protected static final Message SUCCESS_MSG = new Message(MessageConstants.Type.success, "操作成功");

    protected static final Message ERROR_MSG = new Message(MessageConstants.Type.error, "操作失败");
}
