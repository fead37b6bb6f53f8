/*
 * Reads and writes text files by name in the app's private internal storage. readFile joins lines
 * without their line breaks, so a file holding "a\nb" reads back as "ab". It returns null when the
 * file cannot be opened or read. writeFile replaces the whole file, because MODE_PRIVATE does not
 * append, and returns without notice if writing fails.
 */
package com.aldetor.cert.sign.ui;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileStore {
	
	public static String readFile(Context ctx, String path) {
		StringBuilder builder = null;
		InputStream input = null;
		
		try {
			input = ctx.openFileInput(path);
			if (input != null) {
				InputStreamReader reader = new InputStreamReader(input);
				BufferedReader breader = new BufferedReader(reader);
				String line;
				builder = new StringBuilder();
				while((line=breader.readLine()) != null) {
					builder.append(line);
				}
				input.close();
				return builder.toString();
			} else {
				return "";
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static void writeFile(Context ctx, String path, String contents) {
		try {
			OutputStreamWriter writer = new OutputStreamWriter(ctx.openFileOutput(path, Context.MODE_PRIVATE));
			writer.write(contents);
			writer.close();
		} catch (IOException e) {
		}
	}

}
