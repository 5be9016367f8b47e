package com.d.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Stands in for the payment store server behind the payment popup. It offers two payment methods
 * (credit card; prepaid card, chosen from the user's card list), sends list pages and takes
 * purchases. Every purchase is answered UNPAID unless a test's own call to approve(itemId) paid
 * for it first; each approval pays for one purchase.
 */
public final class StoreServer
{
	public static final int PAID = 0;
	public static final int UNPAID = 9000;
	public static final int NO_SUCH_LIST = 9001;

	/** The list of the user's prepaid cards. */
	public static final int LIST_PREPAID_CARDS = 102;

	private static final HashMap<String, HashMap<String, String>> prices = new HashMap<String, HashMap<String, String>>();
	private static final HashMap<Integer, ArrayList<HashMap<String, String>>> lists = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
	private static final HashSet<String> approved = new HashSet<String>();

	static
	{
		lists.put(LIST_PREPAID_CARDS, new ArrayList<HashMap<String, String>>());
	}

	private StoreServer()
	{
	}

	/** A test's call: the next purchase of the item is paid. */
	public static synchronized void approve(String itemId)
	{
		approved.add(itemId);
	}

	/**
	 * Sets the item's price, its currency unit and how the client shows it; an item never priced
	 * costs $0.99.
	 */
	public static synchronized void setPrice(String itemId, String price, String currency, boolean decimal, boolean unitFirst, boolean grouping)
	{
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("price", price);
		info.put("currency", currency);
		info.put("decimal", decimal ? "1" : "0");
		info.put("unitFirst", unitFirst ? "1" : "0");
		info.put("grouping", grouping ? "1" : "0");
		prices.put(itemId, info);
	}

	/** Adds an entry to a list of the user's, for example a registered prepaid card. */
	public static synchronized void addListEntry(int type, String key, String label)
	{
		lists.get(type).add(row(key, label));
	}

	/** The payment methods for the item, each row with the item's price; info tells how to show prices. */
	public static synchronized d paymentMethods(String appId, String itemId)
	{
		HashMap<String, String> info = prices.get(itemId);
		if (null == info)
		{
			setPrice(itemId, "0.99", "$", true, true, true);
			info = prices.get(itemId);
		}
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		rows.add(method(info, "credit_card", "Credit card", "The price is charged to your registered credit card.", 0));
		rows.add(method(info, "prepaid_card", "Prepaid card", "The price is deducted from the prepaid card you choose.", LIST_PREPAID_CARDS));
		return new d(PAID, rows.size(), rows, info);
	}

	/** Entries from to to (1-based, inclusive) of a list, with the list's size. */
	public static synchronized d list(String appId, int type, int from, int to)
	{
		ArrayList<HashMap<String, String>> all = lists.get(type);
		if (null == all)
		{
			return new d(NO_SUCH_LIST, 0, new ArrayList<HashMap<String, String>>(), new HashMap<String, String>());
		}
		int end = Math.min(to, all.size());
		int start = Math.min(Math.max(from, 1) - 1, end);
		return new d(PAID, all.size(), new ArrayList<HashMap<String, String>>(all.subList(start, end)), new HashMap<String, String>());
	}

	/**
	 * Buys the item with the method (and the chosen list entry, if the method has a list). The
	 * client's mode is taken for every purchase alike.
	 */
	public static synchronized e purchase(String appId, String itemId, String method, String choice, int mode)
	{
		if (!approved.remove(itemId))
		{
			return new e(UNPAID);
		}
		return new e(PAID);
	}

	private static HashMap<String, String> row(String key, String label)
	{
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("key", key);
		row.put("label", label);
		return row;
	}

	private static HashMap<String, String> method(HashMap<String, String> info, String key, String label, String message, int list)
	{
		HashMap<String, String> row = row(key, label);
		row.put("message", message);
		row.put("price", info.get("price"));
		row.put("currency", info.get("currency"));
		row.put("available", "1");
		row.put("list", String.valueOf(list));
		return row;
	}
}
