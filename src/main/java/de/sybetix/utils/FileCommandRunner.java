/*
 * Polls a directory for files with a given suffix and passes the first line of each to perform,
 * newest file first, with a two-second pause between rounds. A successful command has its file
 * deleted, and a failed one has ".err" appended to the file name. run only returns when something
 * outside the handling of a single file throws, so it needs its own thread.
 */
package de.sybetix.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;


public abstract class FileCommandRunner
{
	class FileComparator implements Comparator<File>
	{
		/**
		 * Orders by descending modification time, so the newest file comes first.
		 */
		public int compare(File f1, File f2)
		{
			long m1 = f1.lastModified();
			long m2 = f2.lastModified();
			
			if (m1 > m2)
			{
				return -1;
			}
			else if (m1 == m2)
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}
	}
	
	class FileFilter implements FilenameFilter
	{	
		public boolean accept(File dir, String name)
		{
			return name.endsWith(suffix);
		}
	}
	
	private File dir 		= null;
	private String suffix	= null;

	public FileCommandRunner(String dirname, String suffix) throws SybetixException
	{
		super();
		
		try
		{
			dir = new File(dirname);
			if (!dir.exists())
			{
				throw new SybetixException(String.format("Directory %s does not exist!", dir));
			}
			if (!dir.isDirectory())
			{
				throw new SybetixException(String.format("%s is not a directory!", dir));
			}
	
			this.suffix = suffix;
		}
		catch (Exception ex)
		{
			throw SybetixException.convert(ex);
		}
	}
	
	public void run()
	{	
		while (true)
		{
			try
			{	
				File[] files = dir.listFiles(new FileFilter());
				Arrays.sort(files, new FileComparator());
				
				for (File f : files)
				{
					String line 	= null;
					try
					{
						LineReader reader = new LineReader(f.getAbsolutePath());
						try
						{
							line = reader.readLine();
						}
						finally
						{
							reader.close();
						}
					}
					catch (Exception ex)
					{
						// The unreadable file stays in place and is read again in the next round.
						Logger.error(String.format("Cannot read command in %s!", f.getAbsolutePath()), ex);
						continue;
					}
					
					// An empty file gives null and is left untouched, so it is checked again every
					// round.
					if (line != null)
					{
						try
						{
							perform(line);
							f.delete();
						}
						catch (Exception ex)
						{
							// The new name ends in .err, so the file no longer matches the filter
							// unless the suffix matches that ending.
							f.renameTo(new File(f.getAbsoluteFile() + ".err"));
							Logger.error(String.format("Cannot execute command in %s!", f.getAbsolutePath()), ex);
						}
					}
				}
				
				// Waiting on a fresh private object works as a two-second sleep. An interrupt ends
				// the loop through the catch below.
				Object o = new Object();
				synchronized(o)
				{
					o.wait(2000);
				}
			}
			catch (Exception ex)
			{
				Logger.error(SybetixException.convert(ex));
				break;
			}
		}
	}
	
	public abstract void perform(String command) throws SybetixException;
}
