/*
 * Callback that hands over the text of a submitted comment.
 */
package com.pelvovex.app.listener;

/**
 *     desc   : 评论内容监听
 */

public interface CommentListener {
    void submitComment(String comment);
}
