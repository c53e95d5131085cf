package com.syrorex.gaozhongapp.ui.entify;

import com.syrorex.gaozhongapp.player.entify.AudioTextCommentEntify;

/**
 * A comment with its replies on the comment-details screen: the same object as AudioTextCommentEntify
 * (same JSON from the same endpoints, same members).
 */
public class CommentDetailsEntify extends AudioTextCommentEntify {
}
