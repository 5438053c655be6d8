/*
 * Both constructors index the quadruples by name; the command line form also parses argv into
 * values at once, while the applet form defers to the applet on each lookup. getParameter layers
 * the three sources, and the typed getters and setParameter build on it. usage and the unknown
 * list are filled only while parsing argv.
 */
package com.drabevan.jwc;

import java.applet.Applet;
import java.util.Hashtable;

/**
 * The named settings of a client, taken from the command line or from the applet's
 * &lt;param&gt; values. The known names come as a flat array of quadruples
 * {name, "1" (takes a value) or "0" (a switch), default value, description}.
 *
 * On the command line an option is "-name value", and a switch is "-name", which sets it to
 * "true"; a switch may be followed by "true" or "false". "-help" or "-?" asks for the list of
 * options. An unset value is "", never null.
 */
public class Parameters
{
	/**
	 * Known names, in the order given, with their quadruple index.
	 */
	private String[] knownargs;
	/**
	 * Maps each known name to the index of its quadruple in knownargs, so its flag, default and
	 * description sit at +1, +2 and +3.
	 */
	private Hashtable index = new Hashtable();

	/**
	 * Values set on the command line or through setParameter; they hide the applet's.
	 */
	private Hashtable values = new Hashtable();

	private Applet applet;
	private boolean usage = false;
	private StringBuffer unknown = new StringBuffer();

	/**
	 * Applet form: values are read from the applet when asked for, because its stub is not yet
	 * there while the applet is being constructed.
	 */
	public Parameters(String[] knownargs, Applet applet)
	{
		setKnown(knownargs);
		this.applet = applet;
	}

	/**
	 * Command line form. A usage request prints the options at once; unknown options are
	 * collected for getUnknownOptions().
	 */
	public Parameters(String[] knownargs, String[] argv)
	{
		setKnown(knownargs);
		for (int i = 0; argv != null && i < argv.length; i++)
		{
			String arg = argv[i];
			if (arg.equals("-help") || arg.equals("-?"))
			{
				usage = true;
				continue;
			}
			// Names match as written first, then in lower case: with a known "port", "-PORT 8080"
			// sets port to "8080".
			Integer k = arg.startsWith("-") ? (Integer) index.get(arg.substring(1)) : null;
			if (k == null && arg.startsWith("-"))
				k = (Integer) index.get(arg.substring(1).toLowerCase());
			// Arguments without a leading dash also land in the unknown list.
			if (k == null)
			{
				addUnknown(arg);
				continue;
			}
			String name = knownargs[k.intValue()];
			// Flag "1" takes the next argument as the value; otherwise the name is a switch, and a
			// following true or false becomes its value, lower-cased, so "-trace FALSE" stores
			// "false".
			if (knownargs[k.intValue() + 1].equals("1"))
			{
				// An option that needs a value but is last on the line is reported.
				if (i + 1 < argv.length)
					values.put(name, argv[++i]);
				else
					addUnknown(arg);
			}
			else if (i + 1 < argv.length &&
					 (argv[i + 1].equalsIgnoreCase("true") || argv[i + 1].equalsIgnoreCase("false")))
				values.put(name, argv[++i].toLowerCase());
			else
				values.put(name, "true");
		}
		if (usage)
			displayAvailableParameters();
	}

	private void setKnown(String[] knownargs)
	{
		this.knownargs = knownargs;
		// A trailing group of fewer than four strings is ignored.
		for (int i = 0; i + 3 < knownargs.length; i += 4)
			index.put(knownargs[i], new Integer(i));
	}

	private void addUnknown(String arg)
	{
		if (unknown.length() > 0)
			unknown.append(' ');
		unknown.append(arg);
	}

	/**
	 * Returns the value: one set here, else the applet's, else the default; "" when none.
	 */
	public String getParameter(String name)
	{
		String value = (String) values.get(name);
		if (value != null)
			return value;
		if (applet != null)
		{
			try
			{
				// An applet with no such parameter gives null, which falls through to the default.
				value = applet.getParameter(name);
			}
			catch (Exception e)
			{
				// No stub yet: the default stands.
			}
			if (value != null)
				return value;
		}
		Integer k = (Integer) index.get(name);
		return (k == null) ? "" : knownargs[k.intValue() + 2];
	}

	/**
	 * Returns the value as an int; 0 when it is empty or not a number.
	 */
	public int getParameterAsInt(String name)
	{
		try
		{
			// An empty value fails to parse and so yields 0.
			return Integer.parseInt(getParameter(name).trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public boolean getParameterAsBoolean(String name)
	{
		return getParameter(name).trim().equalsIgnoreCase("true");
	}

	/**
	 * Sets a known name's value (null counts as ""). Returns false for an unknown name.
	 */
	public boolean setParameter(String name, String value)
	{
		// Only names from the quadruples can be set; values set here hide the applet's.
		if (!index.containsKey(name))
			return false;
		values.put(name, (value == null) ? "" : value);
		return true;
	}

	public boolean seenUsage()
	{
		return usage;
	}

	/**
	 * Returns the unknown options, separated by spaces; "" when there are none.
	 */
	public String getUnknownOptions()
	{
		return unknown.toString();
	}

	/**
	 * Prints the known options with their descriptions and defaults.
	 */
	public void displayAvailableParameters()
	{
		System.out.println("Options:");
		for (int i = 0; i + 3 < knownargs.length; i += 4)
		{
			String option = "  -" + knownargs[i] + (knownargs[i + 1].equals("1") ? " <value>" : "");
			StringBuffer line = new StringBuffer(option);
			// Pads the option to 26 characters so the descriptions line up; a longer option pushes
			// its description right.
			while (line.length() < 26)
				line.append(' ');
			line.append(' ').append(knownargs[i + 3]);
			if (knownargs[i + 2].length() > 0)
				line.append(" (default ").append(knownargs[i + 2]).append(')');
			System.out.println(line);
		}
		System.out.println("  -help, -?                This list");
	}
}
