/*
 * Part of the stand-in servers: reads their data, plain text files under stubs/data,
 * one record a line, fields separated by ';', '#' starting a comment line.
 */
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class StubData
{
	private StubData()
	{
	}

	public static List<String[]> rows(String f_strName)
	{
		List<String[]> l_objRows = new ArrayList<String[]>();
		try
		{
			for(String l_strLine : Files.readAllLines(Paths.get("stubs/data", f_strName + ".txt"), StandardCharsets.UTF_8))
			{
				if(l_strLine.trim().length() > 0 && !l_strLine.startsWith("#"))
				{
					l_objRows.add(l_strLine.split(";", -1));
				}
			}
		}
		catch(IOException e)
		{
			throw new IllegalStateException("no stand-in data " + f_strName, e);
		}
		return l_objRows;
	}
}
