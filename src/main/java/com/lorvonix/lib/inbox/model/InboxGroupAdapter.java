package com.lorvonix.lib.inbox.model;

import com.lorvonix.lib.inbox.InboxAdapter;

/** Adapter of one group's messages. */
public class InboxGroupAdapter extends InboxAdapter {
}
