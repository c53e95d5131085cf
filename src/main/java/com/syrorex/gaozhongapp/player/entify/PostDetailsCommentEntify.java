package com.syrorex.gaozhongapp.player.entify;

/**
 * A comment on a community post: the same object as AudioTextCommentEntify (same JSON, same members).
 */
public class PostDetailsCommentEntify extends AudioTextCommentEntify {
}
