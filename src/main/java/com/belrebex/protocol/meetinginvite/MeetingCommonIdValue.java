package com.belrebex.protocol.meetinginvite;

/**
 * One id/value option of a meeting form's multi-select control, wrapped with its selection state by
 * MeetingMultiSelectModel. No reader in the app takes a field from it yet.
 */
public class MeetingCommonIdValue {
}
