/*
 * Holds two numeric permission ids and a fixed list that groups them; the private constructor
 * keeps the class from being instantiated.
 */
package com.telletix.msp.ncentral.eventproduction.api.entity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RolePermissionConstants {

    private RolePermissionConstants() {}

    public static final int NCENTRAL_REPORTS_ADVANCED_READ_ONLY = 922;

    public static final int NCENTRAL_REPORTS_ADVANCED_ALL = 923;

    /**
     * Mutating calls on this list throw UnsupportedOperationException; the order is ALL (923) then
     * READ_ONLY (922).
     */
    public static final List<Integer> NCENTRAL_REPORTS_ADVANCED_PERMISSIONS = Collections.unmodifiableList(
            Arrays.asList(
                    NCENTRAL_REPORTS_ADVANCED_ALL,
                    NCENTRAL_REPORTS_ADVANCED_READ_ONLY
            )
    );
}
