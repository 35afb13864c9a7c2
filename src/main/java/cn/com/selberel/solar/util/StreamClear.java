/*
 * Runs as a thread that reads a stream line by line, printing and flushing each line to standard
 * output until the stream ends, and then closes it.
 */
package cn.com.selberel.solar.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamClear extends Thread
{
	InputStream stream;

	StreamClear(InputStream stream)
	{
		this.stream = stream;
	}

	@Override
	public void run()
	{
		BufferedReader buff = null;
		String line = null;
		try
		{
			InputStreamReader reader = new InputStreamReader(stream);
			buff = new BufferedReader(reader);
			while ((line = buff.readLine()) != null) {
				System.out.println(line);
				System.out.flush();
			}
		} catch (Exception e)
		{
			// A read error ends the loop early, but the finally block still closes both the stream
			// and the reader.
			e.printStackTrace();
		} finally {
			try {
				if (this.stream != null) {
					this.stream.close();
				}

				if (buff != null) {
					buff.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
