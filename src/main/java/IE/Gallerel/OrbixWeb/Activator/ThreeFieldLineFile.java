/*
 * Loads a delimited text file into a table keyed by each line's first field, so callers can look a
 * line up by that field and write the table back out; ThreeFieldLine parses each line.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keyed by first field.
 */
public class ThreeFieldLineFile
{
   public
   ThreeFieldLineFile
      (
         String fileName,
         String delim
      ) throws IOException
   {
      String line;
      lines = new Hashtable();

      BufferedReader reader =  new BufferedReader
                               (
                                  new FileReader( fileName )
                               );
      String name;
      // Counting starts at one, so a bad third line is reported as "fileName:3 Syntax error."
      int lineNum = 1;
      line = reader.readLine();

      while (line != null)
      {
         ThreeFieldLine holder = null;

         try
         {
            holder = new ThreeFieldLine( line, delim );
         }
         catch (NoSuchFieldException e)
         {
            throw new IOException(  fileName + ":" + lineNum +
                                    " Syntax error." );
         }
         name = holder.getField1();
         // Lines whose first field is null are skipped and never stored.
         if (name!=null)
         {
            // put returns the earlier entry for the key; a non-null one means a duplicate and
            // raises IOException, while null makes equals throw NullPointerException, which is
            // caught as a first occurrence.
            Object entry = lines.put( name, holder);
            try { if (!entry.equals(null))
            throw new IOException("Syntax Error! Can`t specify the same entry on two different lines."); }
            catch (NullPointerException npe){}
         }
         line = reader.readLine();
         lineNum++;
      }
      reader.close();
   }
   public ThreeFieldLine
      withField1(String field1)
   {
      if (field1==null)
         return null;
      return (ThreeFieldLine) lines.get( field1 );
   }
   public void
      write(String fileName) throws IOException
   {
      FileWriter writer = new FileWriter( fileName );
      // Hashtable order is unspecified, so lines may come out in a different order from the file;
      // no separator is added between them here.
      for (Enumeration each = lines.elements(); each.hasMoreElements();)
      {
         Object line = each.nextElement();
         writer.write( line.toString() );
      }
      writer.close();
   }
   private Hashtable lines;
} // class ThreeFieldLineFile
