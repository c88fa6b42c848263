package com.cysadex.im.frontend;

/**
 * Enumeration of all of the ways a chat screen can be shown, and therefore also the list of ways
 * that a human can initiate a chat. The name of the enum entries describes the state of the human
 * contact(s) involved in the chat.
 */
public enum ChatEntryPoint
{
  /**
   * A group chat.
   */
  GROUP_CHAT,

  /**
   * A one-to-one chat with no contact.
   */
  ONE_TO_ONE_NO_CONTACT,

  /**
   * A one-to-one chat with multiple contacts.
   */
  ONE_TO_ONE_WITH_MULTIPLE_CONTACTS,

  /**
   * Chat to a contact.
   */
  ONE_TO_ONE_WITH_CONTACT,

  /**
   * Chat entry point from a roster request.
   */
  ROSTER_REQUEST,

  /**
   * Chat to recipients from the message composer.
   */
  MESSAGE_COMPOSER,

  /**
   * Group MMS.
   */
  GROUP_MMS,
}
