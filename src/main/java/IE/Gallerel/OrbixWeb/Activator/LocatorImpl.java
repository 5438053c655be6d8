package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;
import IE.Gallerel.OrbixWeb.Features.Config;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import org.omg.CORBA.SystemException;

public class LocatorImpl implements
    Locator {

    public static String
        Orbix_Port = null,
        HOST_FILE = null,
        GROUP_FILE = null,
        COLON = ":";

    public static byte
        IT_MAXHOPS;

    LocatorImpl() {

	HOST_FILE= 
	    Config.getConfigItem("IT_LOCATOR_PATH") +
	    File.separatorChar +
	    "Orbix.hosts";

	GROUP_FILE=
	    Config.getConfigItem("IT_LOCATOR_PATH") +
	    File.separatorChar + 
	    "Orbix.hostgroups";

	// Parse the hop count from its decimal digits (at most three)
	String configStr = Config.getConfigItem("IT_LOCATOR_HOPS");
	String tmpStr = null;
	String numStr = null;
	byte[] bytes = configStr.getBytes();
	byte[] tmpBytes = new byte[bytes.length];

	if (bytes.length == 1) {
	    IT_MAXHOPS = 
		(new Integer((int)bytes[0] - (int)48)).byteValue();
	    
	}
	if (bytes.length == 2) {
	    int num1 = (int)bytes[0] - (int)48;
	    int num2 = (int)bytes[1] - (int)48;
	    IT_MAXHOPS = 
		(new Integer(num1*10 + num2)).byteValue();
	}
	if (bytes.length == 3) {
	    int num1 = (int)bytes[0] - (int)48;
	    int num2 = (int)bytes[1] - (int)48;
	    int num3 = (int)bytes[2] - (int)48;
	    IT_MAXHOPS = 
		(new Integer(num1*100 + num2*10 + num3)).byteValue();
	}
	if (bytes.length > 3) {
	    System.out.println("Error: IT_LOCATOR_HOPS must be less than 128");	    
	    DJException.throw_BAD_PARAM_Exception(10037, null);
	}
    }

/***************************************************************************
 *
 * public methods
 *
 ****************************************************************************/

    public boolean lookUp(String hostname, stringSeqHolder servers,
			  byte hopcount, String traversed) 
	throws SystemException {
	
	if ( hostname != null ) {

	    if ( checkRouteTag(traversed, _CORBA.Orbix.myHost()) == false ) {
		String myHost = _CORBA.Orbix.myHost();
		char[] myHostArr = null;
		while ( myHost.endsWith("\u0000") ) {
		    myHostArr = myHost.toCharArray();
		    myHost = "";
		    for ( int i=0; i < myHostArr.length - 1; i++ ) {
			myHost += 
			    new Character(myHostArr[i]).toString();
		    }
		}
		traversed += ";" + myHost;
	    }

	    if ( hopcount >= 0 ) {
		try {

		    // initialise local variables
		    boolean isEx1 = false, isEx2 = false;
		    String[] hostArr = null, groupArr = null, resultArr=null;
		    Vector randHosts = new Vector();
		    Random random = new Random();

		    // limit the hopcount to the configured maximum
		    if ( hopcount > IT_MAXHOPS ) {
			hopcount = IT_MAXHOPS;
		    }

		    // locate the requested data from the file
		    ThreeFieldLineFile tfHostList = new ThreeFieldLineFile(HOST_FILE, COLON);
		    ThreeFieldLine tfHostLine = tfHostList.withField1(hostname);

		    // retrieve the server names registered to the requested host
		    if ( tfHostLine!=null ) {

			try {
			    hostArr = DefImplFinder.splitString(tfHostLine.getField2(), ",");
			}
			catch (NullPointerException e) {
			    isEx1 = true;
			}
			
			try {
			    String[] groupNames = 
				DefImplFinder.splitString(tfHostLine.getField3(), ",");
			    
			    ThreeFieldLineFile tfGroupList = new ThreeFieldLineFile(GROUP_FILE, COLON);
			    
			    // Retrieve the host constituents of the specified host groups
			    String serverNames =  "";
			    for (int i=0; i < groupNames.length; i++ ) {
				ThreeFieldLine tfGroupLine = tfGroupList.withField1(groupNames[i]);
				if ( tfGroupLine == null )
				    continue;
				String g=tfGroupLine.getField2();
				if ( g == null || g.equals("") )
				    continue;
				if ( serverNames.length() > 0 )
				    serverNames += ",";
				serverNames += g;
			    }
			    if ( serverNames.equals("") )
				isEx2 = true;
			    else
				groupArr = DefImplFinder.splitString(serverNames, ",");
			}
			catch (NullPointerException e) {
			    isEx2 = true;
			}
			
			// Append the separate host arrays to each other.
			// If either is empty then return the full one.
			if ( isEx2==false && isEx1==false) {
			    resultArr=new String[hostArr.length + groupArr.length];
			    System.arraycopy(hostArr, 0, resultArr, 0, hostArr.length);
			    System.arraycopy(groupArr, 0, resultArr, hostArr.length, 
					     groupArr.length);
			}
			if ( isEx2==false && isEx1==true) {
			    resultArr=groupArr;
			}
			if ( isEx2==true && isEx1==false) {
			    resultArr=hostArr;
			}
			
			// Randomly return the server names
			if ( resultArr!=null ) {
			    String[] randServers = new String[resultArr.length];
			    int upperBound=resultArr.length;
			    for (int i=0; i < resultArr.length; i++ ) {
				randHosts.addElement(resultArr[i]);
			    }
			    for (int i=0; i < randServers.length; i++) {
				int rand=java.lang.Math.abs(random.nextInt())%upperBound--;
				randServers[i] = (String)randHosts.elementAt(rand);
				randHosts.removeElementAt(rand);
			    }
		    
			    servers.value = randServers;
			    return true;
			}
		    }
		    
		    // The requested host name was not listed therefore forward the
		    // request to the daemons listed under IT_daemon
		    else {
			
			try {

			    // Look up the daemons to forward to
			    ThreeFieldLine tfDaemonRecord = tfHostList.withField1("IT_daemon");
			    stringSeqHolder ssh = new stringSeqHolder();
			    IT_daemon daemon=null;

			    if ( tfDaemonRecord!=null ) {
				String[] remoteDaemons = 
				    DefImplFinder.splitString(tfDaemonRecord.getField2(), ",");
				if ( remoteDaemons!=null ) {
				
				    // forward this request on to all daemons listed
				    for (int i=0; i < remoteDaemons.length; i++) {
					// initialise local variables
					boolean isMatch = false;
					// call the listed daemon 
					// only if not already visited
					if ( checkRouteTag(traversed, remoteDaemons[i]) ==false ) {
					    daemon = 
						IT_daemonHelper.bind("", remoteDaemons[i]);
					
					    traversed += ";" + remoteDaemons[i];

					    isMatch = 
						daemon.lookUp(hostname, servers, (byte)(hopcount - 1), traversed);
					}
					
					// if found return true
					if ( isMatch == true )
					    return true;
				    }
				}
			    }
			    
			} // end try
			catch (NullPointerException e) {
			}
		    }
		
		}
		catch (IOException e) {
		    System.out.println("Failed to access either " + HOST_FILE + " or " + GROUP_FILE );
		}
	    }

	} 
	else {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}
	
	// there are no results for the requested key	
	servers.value = new String[0];
	return false;
    }

    public boolean addHostsToServer(String serverName, String[] hostnameArr) throws SystemException{
	if ( serverName!=null && hostnameArr!=null ) {
	    
	    try {
		
		ThreeFieldLineFile tfHostList = new ThreeFieldLineFile(HOST_FILE, COLON);
		ThreeFieldLine tfHostLine = tfHostList.withField1(serverName);
		String[] currHostArr=null;
		
		if ( tfHostLine!=null ) {
		    String[] newHostArr;
		    // a BAD_OPERATION exception is thrown if
		    // a hostname is already listed for the server
		    try { // for the NullPointerException
			currHostArr = 
			    DefImplFinder.splitString(tfHostLine.getField2(), ",");
			for (int i=0; i < hostnameArr.length; i++ ) {
			    for (int j=0; j < currHostArr.length; j++ ) {
				if ( hostnameArr[i].equals(currHostArr[j]) ) {
				    // The new entry already exists so throw the exception
				    DJException.throw_BAD_OPERATION_Exception(10521,
									      hostnameArr[i]);
				}
			    }
			}
			
			newHostArr=new String[currHostArr.length+hostnameArr.length];
			System.arraycopy(currHostArr, 0, newHostArr, 0, currHostArr.length);
			System.arraycopy(hostnameArr, 0, newHostArr, currHostArr.length, hostnameArr.length);
		    }
		    catch (NullPointerException npe) {
			newHostArr = new String[hostnameArr.length];
			System.arraycopy(hostnameArr, 0, newHostArr, 0, newHostArr.length);
		    }
		    tfHostLine.setField2(DefImplFinder.joinString(newHostArr,',', false, false)) ;
		    tfHostList.write(HOST_FILE);
		    return true;
		}
		
		else {
		    // a BAD_OPERATION exception is thrown if the server does
		    // not exist in the host list 
		    DJException.throw_BAD_OPERATION_Exception(10523, serverName);
		}
	    }
	    catch (IOException e) {
		System.out.println("Could not access "+HOST_FILE);
	    }
	    
	}
	else {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	
	return false;
    }

    public boolean addHostsToGroup(String groupName, String[] hostnameArr) throws SystemException{
	if ( groupName!=null && hostnameArr!=null ) {
	    
	    try {
		
		ThreeFieldLineFile tfGroupList = new ThreeFieldLineFile(GROUP_FILE, COLON);
		ThreeFieldLine tfGroupLine = tfGroupList.withField1(groupName);
		String[] currGroupArr=null;
		
		if ( tfGroupLine!=null ) {
		    String[] newGroupArr;
		    // a BAD_OPERATION exception is thrown if
		    // a hostname already exists in the group 
		    try { // for the NullPointerException
			currGroupArr = 
			    DefImplFinder.splitString(tfGroupLine.getField2(), ",");
			for (int i=0; i < hostnameArr.length; i++ ) {
			    for (int j=0; j < currGroupArr.length; j++ ) {
				if ( hostnameArr[i].equals(currGroupArr[j]) ) {
				    // The new entry already exists so throw the exception
				    DJException.throw_BAD_OPERATION_Exception(10521,
									      hostnameArr[i]);
				}
			    }
			}
			
			newGroupArr=new String[currGroupArr.length+hostnameArr.length];
			System.arraycopy(currGroupArr, 0, newGroupArr, 0, currGroupArr.length);
			System.arraycopy(hostnameArr, 0, newGroupArr, currGroupArr.length, hostnameArr.length);
		    }
		    catch (NullPointerException npe) {
			newGroupArr = new String[hostnameArr.length];
			System.arraycopy(hostnameArr, 0, newGroupArr, 0, newGroupArr.length);
		    }
		    tfGroupLine.setField2(DefImplFinder.joinString(newGroupArr, ',', false, false));
		    tfGroupList.write(GROUP_FILE);
		    
		    return true;
		}
		
		else {
		    // a BAD_OPERATION exception is thrown if the group does
		    // not exist in the group list 
		    DJException.throw_BAD_OPERATION_Exception(10525, groupName);
		}
	    }
	    catch (IOException e) {
		System.out.println("Could not access "+GROUP_FILE);
	    }
	    
	}
	else {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	
	return false;
    }
    
    public boolean addGroupsToServer(String serverName, String[] groupnameArr) throws SystemException{
	if ( serverName!=null && groupnameArr!=null ) {
	    
	    try {
		
		ThreeFieldLineFile tfHostList = new ThreeFieldLineFile(HOST_FILE, COLON);
		ThreeFieldLine tfHostLine = tfHostList.withField1(serverName);
		String[] currGroupArr=null;
		
		if ( tfHostLine!=null ) {
		    String[] newGroupArr;
		    // a BAD_OPERATION exception is thrown if
		    // a group is already listed for the server
		    try { // for the NullPointerException
			currGroupArr = 
			    DefImplFinder.splitString(tfHostLine.getField3(), ",");
			for (int i=0; i < groupnameArr.length; i++ ) {
			    for (int j=0; j < currGroupArr.length; j++ ) {
				if ( groupnameArr[i].equals(currGroupArr[j]) ) {
				    // The new entry already exists so throw the exception
				    DJException.throw_BAD_OPERATION_Exception(10522,
									      groupnameArr[i]);
				}
			    }
			}	    
			newGroupArr=new String[currGroupArr.length+groupnameArr.length];
			System.arraycopy(currGroupArr, 0, newGroupArr, 0, currGroupArr.length);
			System.arraycopy(groupnameArr, 0, newGroupArr, currGroupArr.length, groupnameArr.length);
		    }
		    catch (NullPointerException npe) {
			newGroupArr = new String[groupnameArr.length];
			System.arraycopy(groupnameArr, 0, newGroupArr, 0, newGroupArr.length);
		    }
		    tfHostLine.setField3(DefImplFinder.joinString(newGroupArr, ',', false, false)) ;
		    tfHostList.write(HOST_FILE);
		    
		    return true;
		}
		
		else {
		    // a BAD_OPERATION exception is thrown if the server does
		    // not exist in the host list 
		    DJException.throw_BAD_OPERATION_Exception(10523, serverName);
		}
	    }
	    catch (IOException e) {
		System.out.println("Could not access "+HOST_FILE);
	    }
	}
	else {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	
	return false;
    }
    
    
    public boolean delHostsFromServer(String serverName, String[] hostnameArr) throws SystemException {
	if ( serverName!=null && hostnameArr!=null ) {
	    
	    try {
		
		ThreeFieldLineFile tfHostList = new ThreeFieldLineFile(HOST_FILE, COLON);
		ThreeFieldLine tfHostLine = tfHostList.withField1(serverName);
		String[] currHostArr = null;
		
		if ( tfHostLine!=null ) {
		    String newHostLine = null;
		    // a NullPointerException will be thrown if there were no hostnames
		    // present for the server
		    try {
			currHostArr = DefImplFinder.splitString(tfHostLine.getField2(), ",");
			newHostLine = null;
			Vector keptHosts = new Vector();
			int oldIndex = 0;
			boolean isMatch=false;
			for (oldIndex=0; oldIndex < currHostArr.length; oldIndex++ ) {
			    isMatch=false;
			    for (int i=0; i < hostnameArr.length; i++ ) {
				if ( currHostArr[oldIndex].equals(hostnameArr[i]) ) {
				    isMatch=true;
				}
			    }
			    if ( isMatch==false ) { // copy
				keptHosts.addElement(currHostArr[oldIndex]);
			    }
			}
			String[] newHostArr = new String[keptHosts.size()];
			keptHosts.copyInto(newHostArr);
			newHostLine = DefImplFinder.joinString(newHostArr, ',', false, false);
		    }
		    catch (NullPointerException npe) {
		    }
		    tfHostLine.setField2(newHostLine);
		    tfHostList.write(HOST_FILE);		
		    return true;
		}
		
		else {
		    // a BAD_OPERATION exception is thrown if the server does
		    // not exist in the host list 
		    DJException.throw_BAD_OPERATION_Exception(10523, serverName);
		}
	    }
	    catch (IOException e) {
		System.out.println("Could not access "+HOST_FILE);
	    }
	}
	else {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	
	return false;
    }
    
    public boolean delHostsFromGroup(String groupName, String[] hostnameArr) throws SystemException {
	if ( groupName!=null && hostnameArr!=null ) {
	    
	    try {
		
		ThreeFieldLineFile tfGroupList = new ThreeFieldLineFile(GROUP_FILE, COLON);
		ThreeFieldLine tfGroupLine = tfGroupList.withField1(groupName);
		String[] currGroupArr = null;
		
		if ( tfGroupLine!=null ) {
		    String newGroupLine = null;
		    // a NullPointerException will be thrown if there were no hostnames
		    // present in the group
		    try {
			currGroupArr = DefImplFinder.splitString(tfGroupLine.getField2(), ",");
			Vector keptHosts = new Vector();
			int oldIndex = 0;
			boolean isMatch=false;
			for (oldIndex=0; oldIndex < currGroupArr.length; oldIndex++ ) {
			    isMatch=false;
			    for (int i=0; i < hostnameArr.length; i++ ) {
				if ( currGroupArr[oldIndex].equals(hostnameArr[i]) )
				    isMatch=true;
			    }
			    if ( isMatch==false ) {
				// Not found therefore copy to the new array
				keptHosts.addElement(currGroupArr[oldIndex]);
			    }
			}
			String[] newGroupArr = new String[keptHosts.size()];
			keptHosts.copyInto(newGroupArr);
			newGroupLine = DefImplFinder.joinString(newGroupArr, ',', false, false);
		    }
		    catch (NullPointerException npe) {
		    }
		    tfGroupLine.setField2(newGroupLine);
		    tfGroupList.write(GROUP_FILE);
		    return true;
		}
		
		else {
		    // a BAD_OPERATION exception is thrown 
		    // if the group does not exist.
		    DJException.throw_BAD_OPERATION_Exception(10525, groupName);
		}
	    }
	    catch (IOException e) {
		System.out.println("Could not access "+GROUP_FILE);
	    }
	}
	else {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	
	return false;
    }

    public boolean delGroupsFromServer(String serverName, String[] groupnameArr) throws SystemException{
	if ( serverName!=null && groupnameArr!=null ) {
	    
	    try {
		
		ThreeFieldLineFile tfHostList = new ThreeFieldLineFile(HOST_FILE, COLON);
		ThreeFieldLine tfHostLine = tfHostList.withField1(serverName);
		String[] currGroupArr=null;

		if ( tfHostLine!=null ) {
		    String newGroupLine = null;
		    // a NullPointerException will be thrown if there were no hostgroups
		    // present for the server
		    try {
			currGroupArr = DefImplFinder.splitString(tfHostLine.getField3(), ",");
			Vector keptGroups = new Vector();
			int oldIndex = 0;
			boolean isMatch=false;

			for (oldIndex=0; oldIndex < currGroupArr.length; oldIndex++ ) {
			    isMatch=false;
			    for (int i=0; i < groupnameArr.length; i++ ) {
				if ( currGroupArr[oldIndex].equals(groupnameArr[i]) )
				    isMatch=true;
			    }
			    if ( isMatch==false ) {
				// Not found therefore copy across
				keptGroups.addElement(currGroupArr[oldIndex]);
			    }
			}
			String[] newGroupArr = new String[keptGroups.size()];
			keptGroups.copyInto(newGroupArr);
			newGroupLine = DefImplFinder.joinString(newGroupArr, ',', false, false);
		    }
		    catch (NullPointerException npe) {
		    }
		    tfHostLine.setField3(newGroupLine);
		    tfHostList.write(HOST_FILE);
		    return true;
		}
		
		else {
		    // a BAD_OPERATION exception is thrown if the server does
		    // not exist in the host list 
		    DJException.throw_BAD_OPERATION_Exception(10523, serverName);
		}
	    }
	    catch (IOException e) {
		System.out.println("Could not access "+HOST_FILE);
	    }
	}
	else {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	
	return false;
    }

    public boolean listHostsInServer(String hostname, stringSeqHolder hostnameArr) 
	throws SystemException{
	if ( hostname != null ) {
	    
	    try {
		
		ThreeFieldLineFile tfHostList = new ThreeFieldLineFile(HOST_FILE, COLON);
		ThreeFieldLine tfHostLine = 
		    tfHostList.withField1(hostname);
		
		if ( tfHostLine!=null ) {
		    try {
			String[] hostArr = 
			    DefImplFinder.splitString(tfHostLine.getField2(), ",");
			hostnameArr.value = hostArr;
			return true;
		    }
		    catch (NullPointerException npe) {
			hostnameArr.value = null;
		    }
		}
		
		else {
		    // a BAD_OPERATION exception is thrown if the server does
		    // not exist in the host list 
		    DJException.throw_BAD_OPERATION_Exception(10523, hostname);
		}
		
	    }
	    catch (IOException e) {
		System.out.println("Could not access "+HOST_FILE);
	    }
	}
	else {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	
	return false;
    }
    
    public boolean listHostsInGroup(String groupName, stringSeqHolder hostnameArr) 
	throws SystemException{
	if ( groupName != null ) {
	    
	    try {
		ThreeFieldLineFile tfGroupList = new ThreeFieldLineFile(GROUP_FILE, COLON);
		ThreeFieldLine tfGroupLine = 
		    tfGroupList.withField1(groupName);
		
		if ( tfGroupLine!=null ) {
		    try {
			String[] hostArr = 
			    DefImplFinder.splitString(tfGroupLine.getField2(), ",");
			hostnameArr.value = hostArr;
			return true;
		    }
		    catch (NullPointerException npe) {
			hostnameArr.value = null;
		    }
		}
		
		else {
		    // a BAD_OPERATION exception is thrown 
		    // if the group does not exist in the group list 
		    DJException.throw_BAD_OPERATION_Exception(10525, groupName);
		}
		
	    }
	    catch (IOException e) {
		System.out.println("Could not access "+GROUP_FILE);
	    }
	}
	else {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	
	
	return false;
    }

    public boolean listGroupsInServer(String hostname, stringSeqHolder groupnameArr) 
	throws SystemException{
	if ( hostname != null ) {
	    
	    try {
		
		ThreeFieldLineFile tfHostList = new ThreeFieldLineFile(HOST_FILE, COLON);
		ThreeFieldLine tfHostLine = 
		    tfHostList.withField1(hostname);
		
		if ( tfHostLine!=null ) {
		    try {
			String[] groupArr = 
			    DefImplFinder.splitString(tfHostLine.getField3(), ",");
			groupnameArr.value = groupArr;
			return true;
		    }
		    catch (NullPointerException npe) {
			groupnameArr.value=null;
		    }
		}
		
		else {
		    // a BAD_OPERATION exception is thrown if the server does
		    // not exist in the host list 
		    DJException.throw_BAD_OPERATION_Exception(10523, hostname);
		}
		
	    }
	    catch (IOException e) {
		System.out.println("Could not access "+HOST_FILE);
	    }
	}
	else {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	
	return false;
    }
    
/***************************************************************************
 *
 * private methods
 *
 ****************************************************************************/
    private boolean checkRouteTag(String tagStr, String hostname) throws SystemException {
	
	try {
	    char[] hostnameArr=null;
	    while ( hostname.endsWith("\u0000") ) {
		hostnameArr = hostname.toCharArray();
		hostname = "";
		for ( int i=0; i < hostnameArr.length - 1; i++ ) {
		    hostname += 
			new Character(hostnameArr[i]).toString();
		}
	    }
	    
	    String[] tags = DefImplFinder.splitString(tagStr, ";");
	    if ( tagStr.equals("") )
		return false;
	    for (int i=0;i < tags.length; i++ )
		if ( tags[i].equals(hostname) )
		    return true;
	    return false;
	}
	catch (NullPointerException e) {
	    return true;
	}
    }

}
