package com.telletix.entities;

/**
 * Specifies where consumers start when no committed offset exists
 */
public enum OffsetStart {
    /**
     * Names are passed verbatim as auto.offset.reset, so they must stay lowercase.
     */
    earliest,
    latest
}
