package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.CORBA.ServerObjectMgr;
import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb.IIOP.LOCATION_FORWARD;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

public class ServerLoader
   extends LoaderClass
{
   private Activator activator = null;
   private boolean   inProcess = true;

   public ServerLoader()
   {
      super();
   }

   /**
    * This specifies whether this loader should be considered as in
    * process or as a loader that requires a server marker to be specified
    * for the server.
    */
   public ServerLoader( boolean inProcess )
   {
      super( inProcess );
   }

   public void activator( Activator activator )
   {
      this.activator = activator;
   }

   /**
    * Returns null if there is no server name, no activator, or the daemon lookup fails. The marker
    * argument is not used.
    */
   public org.omg.CORBA.Object load(
      String         type,
      String marker,
      boolean getReplyOneway )
   {
      // Pattern "*" matches the launch key that ProcessManager registers for every launched
      // server.
      final String pattern = "*";
      final String host    = _CORBA.Orbix.myServer();

      if (host == null)
         return null;

      if (activator != null)
      {
         StringHolder serverHost = new StringHolder();
         StringHolder markerPatt = new StringHolder();
         StringHolder IIOPport   = new StringHolder();
         StringHolder implName   = new StringHolder();

         // May need to redirect clients to the correct port
         try
         {
            activator.IT_daemon().
            getImplementationDetails(
               host, pattern, null, serverHost, markerPatt, IIOPport,
               implName );
         }
         catch (SystemException e)
         {
            if (_CORBA.Orbix.diagOn())
               _CORBA.Orbix.log(
                  "Exception in ServerLoader.load: " + e, false );

            return null;
         }

         // If the daemon's port value cannot be parsed, targetPort stays at this process's listen
         // port and the request is served locally.
         int thisDaemionPort = _CORBA.Orbix.config().get_IIOP_LISTEN_PORT();
         int targetPort = thisDaemionPort;
         try
         {
            targetPort = Integer.parseInt( IIOPport.value );
         }
         catch (Exception e)
         {
            // do nothing
         }
         if (targetPort != thisDaemionPort)
         {
            if (_CORBA.Orbix.diagOn())
               _CORBA.Orbix.log(
                  "redirecting request to port "
                  + targetPort, false );
            // The client is redirected by throwing LOCATION_FORWARD to the same host on the
            // server's own port.
            throw new LOCATION_FORWARD( _CORBA.Orbix.myHost(), targetPort );
         }
         else
         {
            // The marker passed is null, so the object is always looked up by type.
            return getServerObject( type, null );
         }
      }
      return null;

   }

   /**
    * Looks up the server object by marker, or by type if no marker
    * is given.
    */
   private org.omg.CORBA.Object getServerObject
      (
         String					type,
         String               marker
      )
   {
      ServerObjectMgr sob = null;

      // Do we have it?
      if ((marker != null)
          && !(marker.equals( "null" ))
          && !(marker.equals( "" )))
      {
         sob = _CORBA.Orbix.objectTable().consultByMarker( marker, type );
      }
      else
         sob = _CORBA.Orbix.objectTable().consultByType( type );

      ObjectRef myObject = null;

      // If we have it, then return it
      if (sob != null)
      {
         myObject = _OrbixWeb.Object( sob.getObj() );
      }

      return myObject;
   }
}
