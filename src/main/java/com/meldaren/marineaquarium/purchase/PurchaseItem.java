package com.meldaren.marineaquarium.purchase;

import android.content.Context;

/**
 * Describes one sellable item. The tier is one of the PurchaseManager2 TIER values, or -1 for the
 * standard product.
 */
public class PurchaseItem {
	private String displayName = "";

	/**
	 * Every PurchaseItem knows the current Context, in case it needs to get
	 * resources.
	 */
	private static Context appContext = null;

	/**
	 * All available items are defined in PurchaseManager2.
	 */
	private String productId = "";
	private int tier;
	private String sku;
	private int iconResId;
	private int price;
	private int titleResId;

	/**
	 * The constructor requires attributes which uniquely define a specific
	 * item, which are independent of the running purchase state.
	 * 
	 * @param context
	 * @param _displayName
	 * @param _productId
	 *            , used for lookup
	 * @param _iconResId
	 * @param _price
	 */
	public PurchaseItem(Context context,
			String _displayName,
			int _titleResId,
			String _productId,
			int _iconResId,
			int _tier,
			int _price,
			String _sku) {
		super();
		// The context is static, so each new item replaces the one used by every item.
		appContext = context;
		displayName = _displayName;
		titleResId = _titleResId;
		productId = _productId;
		tier = _tier;
		iconResId = _iconResId;
		price = _price;
		sku = _sku;
	}

	/**
	 * The display name is not localized.
	 * 
	 * @return the display name
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Localized item title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return appContext.getResources()
				.getString(titleResId);
	}

	/**
	 * Product identifier of the item.
	 * 
	 * @return the productId
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * @return the iconResId
	 */
	public int getIconResId() {
		return iconResId;
	}

	/**
	 * Looks up a drawable named after the product id plus "_thumb", for example
	 * "yellow_tang_thumb". Returns 0 when no such resource exists.
	 */
	public int getThumbnailResId() {
		String resourceName = productId + "_thumb";
		return appContext.getResources()
				.getIdentifier(resourceName,
						"drawable",
						appContext.getPackageName());
	}

	/**
	 * @return the price
	 */
	public int getPrice() {
		return price;
	}

	public String getSku() {
		return sku;
	}
}
