/*
 * Contract for mapping servers to hosts and host groups: every call reports a boolean outcome, and
 * lookups and listings return their results through stringSeqHolder out arguments.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;

/**
 * The locator: which hosts and host groups serve a server (Orbix.hosts, Orbix.hostgroups).
 */
public interface Locator
{
    /**
     * hosts is filled in by the implementation; hopcount and traversed arrive from the caller as
     * given.
     */
    public boolean lookUp(String name, stringSeqHolder hosts, byte hopcount, String traversed);

    public boolean addHostsToServer(String name, String[] hosts);

    public boolean addHostsToGroup(String group, String[] hosts);

    public boolean addGroupsToServer(String name, String[] groups);

    public boolean delHostsFromServer(String name, String[] hosts);

    public boolean delHostsFromGroup(String group, String[] hosts);

    public boolean delGroupsFromServer(String name, String[] groups);

    public boolean listHostsInServer(String name, stringSeqHolder hosts);

    public boolean listHostsInGroup(String group, stringSeqHolder hosts);

    public boolean listGroupsInServer(String name, stringSeqHolder groups);
}
