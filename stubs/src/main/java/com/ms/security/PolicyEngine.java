// Stand-in for the Microsoft VM's com.ms.security.PolicyEngine, which no registry serves.
// Outside that VM no permission is held back, so asserting one does nothing.
package com.ms.security;

public class PolicyEngine {
    public static void assertPermission(PermissionID id) {
    }
}
