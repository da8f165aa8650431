package com.sohu.changyan.model;

import java.io.Serializable;

/**
 * 评论附件 (an element of CYComment.attachments; nothing reads its fields).
 */
public class CYAttachment implements Serializable {
}
