// Stand-in for the Easemob/Hyphenate chat SDK (com.hyphenate), written for this project.
package com.hyphenate.chat;

/**
 * The content of a message. Screens read it only through toString(), whose form each body
 * type fixes.
 */
public abstract class EMMessageBody {
}
