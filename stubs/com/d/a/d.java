package com.d.a;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the store SDK's list result: one page of a list the store server sent. Each row
 * is a map of text fields; info holds the fields of the list as a whole.
 */
public class d
{
	public final int code;
	public final int total;
	public final ArrayList<HashMap<String, String>> rows;
	public final HashMap<String, String> info;

	public d(int code, int total, ArrayList<HashMap<String, String>> rows, HashMap<String, String> info)
	{
		this.code = code;
		this.total = total;
		this.rows = rows;
		this.info = info;
	}
}
