/*
 * Saves and loads raw byte arrays as private app files, adding ".dat" to each name so both methods
 * address the same file. Failures are printed and swallowed rather than thrown.
 */
package org.dorsaza.db;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用于整个应用数据二进制文件的保存与读取的操作
 */
public class DBFileManager
{
	public static void saveDBFile(String filename, byte[] buffer, Context context)
	{
		FileOutputStream fos = null;
		try
		{
			// MODE_PRIVATE replaces any existing file of this name instead of appending to it.
			fos = context.openFileOutput(filename+".dat", Context.MODE_PRIVATE);
			fos.write(buffer);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.flush();
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public static byte[] loadDBFile(String fileName, Context context)
	{
		File file = context.getFileStreamPath(fileName+".dat");
		// A missing file returns null, the same result as a failed read, so callers cannot tell
		// the two cases apart.
		if(!file.exists())
		{
			return null;
		}
		byte[] buffer = null;
		FileInputStream fis = null;
		try
		{
			fis = context.openFileInput(fileName+".dat");
			// available() sets the buffer size; if fewer bytes arrive before end of file, the rest
			// of the buffer stays zero.
			buffer = new byte[fis.available()];
			// 按偏移读取，直到填满缓冲区或到达文件末尾
			int offset = 0;
			int count;
			while (offset < buffer.length && (count = fis.read(buffer, offset, buffer.length - offset)) != -1)
			{
				offset += count;
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			buffer = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			buffer = null;
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}

}
