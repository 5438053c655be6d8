// Stand-in for the Microsoft VM's com.ms.security.PermissionID, which no registry serves.
package com.ms.security;

public final class PermissionID {
    public static final PermissionID NETIO = new PermissionID();
    public static final PermissionID PRINTING = new PermissionID();
    public static final PermissionID UI = new PermissionID();
    public static final PermissionID PROPERTY = new PermissionID();

    private PermissionID() {
    }
}
